/*
 * Shows vCard field keys as a scrollable, multi-select list of labels whose name is the key and
 * whose text is its localized string. initializeFields clears the model and loads a fixed set of
 * 31 keys in alphabetical order, and addItemToList, removeSelectedItem and clear edit that same
 * model. getSelectedValues and getAllValues read it back. Only JLabel items should be added,
 * because VCardSetPreferencePanel.getResult casts each element to JLabel.
 */
package org.jivesoftware.sparkimpl.preference.vcard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.ui.components.renderer.JLabelIconRenderer;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

public class VCardFieldPickerList extends JPanel
{
/**
 * Holds the items in display order; the JList on the next line renders this same model, so there
 * is no second copy to keep in sync.
 */
private DefaultListModel model = new DefaultListModel();
private JList list = new JList(model);

public VCardFieldPickerList()
{
    setOpaque(false);
    setMaximumSize(new Dimension(140,270));
    setPreferredSize(new Dimension(140,270));
    list.setOpaque(false);
    list.setCellRenderer(new JLabelIconRenderer());
    // Ctrl- and Shift-clicks can pick several ranges, so getSelectedValues may return many labels
    // at once.
    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    setLayout(new BorderLayout());
    add(new CustomScrollPane(list),BorderLayout.CENTER);
}

public void initializeFields()
{
    List<String> allFields = new ArrayList<String>();
    allFields.add("age");
    allFields.add("birth");
    allFields.add("birthday");
    allFields.add("blog");
    allFields.add("blood");
    allFields.add("cell");
    allFields.add("city");
    allFields.add("constellation");
    allFields.add("englishname");
    allFields.add("fax");
    allFields.add("genda");
    allFields.add("hobby");
    allFields.add("impress");
    allFields.add("industry");
    allFields.add("introduce");
    allFields.add("jabberid");
    allFields.add("mail");
    allFields.add("nickname");
    allFields.add("orgname");
    allFields.add("orgunit");
    allFields.add("phone");
    allFields.add("position");
    allFields.add("profession");
    allFields.add("province");
    allFields.add("realname");
    allFields.add("school");
    allFields.add("signature");
    allFields.add("state");
    allFields.add("street");
    allFields.add("town");
    allFields.add("zipcode");

    // Clearing first makes a repeated call reload the 31 keys instead of adding a second copy of
    // each.
    model.clear();
    
   
    for ( String name : allFields)
    {
        JLabel label = new JLabel(Res.getString(name));
        // The key is kept in the label's name, which the saving code reads; the shown text is only
        // its localized form.
        label.setName(name);
        model.addElement(label);
    }
    allFields.clear();
}

/**
 * Mouse listeners go to the inner list, so clicks on the fields reach them.
 */
@Override
public synchronized void addMouseListener(MouseListener listener)
{
    list.addMouseListener(listener);
}

public Object[] getSelectedValues()
{
    return list.getSelectedValues();
}

public void removeSelectedItem()
{
    Object [] selectedValues = getSelectedValues();
    
    // Removal goes through the model's removeElement, which takes the first equal element; JLabel
    // keeps Object identity equality, so the selected label instance is the one removed.
    for ( Object item : selectedValues)
        model.removeElement(item);
}

public void addItemToList(Object object)
{
    model.addElement(object);
}

public void clear()
{
    model.clear();
}

public Object [] getAllValues()
{
    // Copies the model in index order, so the array matches what the user sees; an empty model
    // gives an empty array, not null.
    Object [] fields = new Object[model.size()];
    
    for ( int i = 0; i < fields.length; i ++)
    {
        fields[i] = model.getElementAt(i);
    }
    
    return fields;
}
}
