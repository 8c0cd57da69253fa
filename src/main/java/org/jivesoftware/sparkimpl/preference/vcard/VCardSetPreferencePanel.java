/*
 * Builds the vCard display setting page: an all-fields list on the left, Add and Remove buttons in
 * the middle, the chosen-fields list on the right, and a checkbox that turns the display on. The
 * lists and checkboxes are created in initializeDetailPanel, so load and getResult work only after
 * construction. load refills the left list with every field and fills the right list from the
 * saved setting. The user then moves labels between the lists, and getResult turns the right
 * list's label names and the checkbox into the map that VCardSetPreference commits.
 */
package org.jivesoftware.sparkimpl.preference.vcard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.HorizontalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContactItemHelper;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.ui.components.VerticalFlowLayout;

/**
 * The <code>VCardSetPreferencePanel</code> class provide the 
 * vcard display set and the select field of display
 * 
 */
public class VCardSetPreferencePanel extends AbstractPreferenceItem
{

private JCheckBox vcardDiaplayEnable;
private JCheckBox checkBox;
private VCardFieldPickerList vcardFiledPickerList;
private VCardFieldPickerList finalFieldsList;
private JPanel actionPanel = new JPanel();
private JPanel centerPanel = new JPanel();

private final static Logger logger_ = Logger.getLogger(VCardSetPreferencePanel.class);

public VCardSetPreferencePanel()
{
    super(Res.getString("supertitle.vcardset"));
    createLayout();
    setOpaque(false);
}

@Override
public void initializeDetailPanel()
{
    vcardDiaplayEnable = new JCheckBox(Res.getString("checkbox.vcard.display.enable"));
    checkBox = new JCheckBox(Res.getString("checkbox.privace.set.allow.modify"));
    vcardDiaplayEnable.setOpaque(false);
    checkBox.setSelected(true);
    checkBox.setOpaque(false);
    // This checkbox starts selected and hidden; only setEditableDisplay shows it, and getResult
    // does not read it.
    checkBox.setVisible(false);
    centerPanel.setLayout(new HorizontalLayout(5));
    centerPanel.setOpaque(false);
    
    getDetailPanel().setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP,5,15,true,false));
    getDetailPanel().setOpaque(false);
    
    vcardFiledPickerList = new VCardFieldPickerList();
    finalFieldsList = new VCardFieldPickerList();
    actionPanel.setOpaque(false);
    actionPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.MIDDLE,5,100,true,false));
    JButton addRosterToList = new JButton(Res.getString("add"));
    JButton removeRosterFromList = new JButton(Res.getString("remove"));
    actionPanel.add(addRosterToList);
    actionPanel.add(removeRosterFromList);
    
    // handle the items to right list
    vcardFiledPickerList.addMouseListener(new MouseAdapter(){
        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Only a double click moves the selection; single clicks just select, so several
            // fields can be gathered before moving.
            if ( e.getClickCount() == 2)
            {
                handleCopyItemsToList();
            }
        }
    });
    
    addRosterToList.addActionListener(new ActionListener(){

        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
           handleCopyItemsToList();
            
        }}
        
    );
    
    removeRosterFromList.addActionListener(new ActionListener(){

        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            // Moves the chosen labels back to the left list, where addItemToList appends them at
            // the end rather than in their earlier place.
            Object [] values = finalFieldsList.getSelectedValues();
            int no = values != null ? values.length : 0;
            for ( int i = 0; i < no; i ++)
            {
                vcardFiledPickerList.addItemToList(values[i]);
                finalFieldsList.removeSelectedItem();
            }
        }}
        
    );
    
    // initialize the view
    centerPanel.add(Box.createHorizontalStrut(2));
    centerPanel.add(vcardFiledPickerList);
    centerPanel.add(actionPanel);
    centerPanel.add(finalFieldsList);
    
    getDetailPanel().add(centerPanel);
    getDetailPanel().add(vcardDiaplayEnable);
    getDetailPanel().add(checkBox);
    
    GraphicUtils.makeSameSize(new  JComponent[] {vcardFiledPickerList,finalFieldsList});
}

protected void handleCopyItemsToList()
{
    // values is read before any removal, so every selected label is added to the right list once,
    // in the left list's order, even though removeSelectedItem drops the whole selection on the
    // first pass.
    Object [] values = vcardFiledPickerList.getSelectedValues();
    int no = values != null ? values.length : 0;

    for ( int i = 0; i < no; i ++)
    {
        finalFieldsList.addItemToList(values[i]);
        vcardFiledPickerList.removeSelectedItem();
    }
}

/**
 * Initialize the system value for daplayed fields
 *
 */
public void initializeSelectedValue()
{
    finalFieldsList.clear();
    // The saved field list comes from this user property; when it has no length the configured
    // default summary fields are used instead.
    String fields = ContactItemHelper.getInstance().getUserProperty("chat.default.vcard");
    if (!ModelUtil.hasLength(fields))
    {
        fields = ConfigrationMgr.getUserSummaryFields();
    }
    // Saved values end with a comma, but String.split drops trailing empty strings, so "age,city,"
    // yields just age and city.
    for ( String field : fields.split(","))
    {
        JLabel label = new JLabel(Res.getString(field));
        label.setName(field);
        finalFieldsList.addItemToList(label);
    }
    
    vcardDiaplayEnable.setSelected(VCardHelper.getInstance().isFieldVisible("chat.vcard.show", 
            ConfigrationMgr.getUserSummaryEnable()));
}

public void setEditableDisplay( boolean enable)
{
    checkBox.setVisible(enable);
}
/**
 * Get the result compose with a map
 * parameter:
 *     'chat.vcard.show' used to describe the summary should be displayed or not
 *     'chat.default.vcard' the selected field names, orgnized as 'fild1,fild2,fild3,...'
 * @return the map of the display setting and the selected fields
 */
public Map<String,String> getResult()
{
    Map<String,String> result = new HashMap<String,String>();
    Object [] values = finalFieldsList.getAllValues();
    
    StringBuilder builder = new StringBuilder();
    int no = values != null ? values.length : 0;
    for ( int i = 0; i < no; i ++)
    {
        // Each element is cast to JLabel and its name, the field key, is written rather than its
        // localized text, so the stored value does not depend on language.
        builder.append(((JLabel)values[i]).getName());
        // Every key is followed by a comma, so labels age and city with the box ticked give
        // chat.default.vcard=age,city, and chat.vcard.show=true; an empty right list gives an
        // empty string.
        builder.append(",");
    }
    
    result.put("chat.vcard.show", String.valueOf(vcardDiaplayEnable.isSelected()));
    result.put("chat.default.vcard", builder.toString());
    
    return result;
}

public void load()
{
    // Both lists are rebuilt from scratch here, so moves made since the last load that were not
    // committed are discarded.
    vcardFiledPickerList.initializeFields();
    initializeSelectedValue();
}

}
