package org.jivesoftware.spark.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.jivesoftware.resource.SystemPropertiesHelper;
import org.jivesoftware.sparkimpl.profile.xml.IndustryXMLOperator;
import org.jivesoftware.ui.components.TextFields.VCardTextField;
import org.jivesoftware.ui.components.tabbedPane.SelectorTabbedPaneUI;

public class IndustrySelectionForm  extends AbstractSelectionDialog {

	private JTabbedPane tabbedPane;
	private List<IndustrySelector> industrySelectors;
	
    public void showSelection(Window parent, JComponent comp, SelectionData data)
    {
    	super.showSelection(parent, comp, data);
    }
    
    public Dimension getPromptSize()
    {
        return new Dimension(680,540);
    }
	
	public int getActionAlign() {
		return JLabel.LEFT;
	}

	public void handleBeforePromptDialog() {
		
	}

	/**
	 * Builds one tab per title, but only when data is a String[]. Any other type leaves the pane
	 * empty. defaultData is split on ";" and each entry starting with a tab's title is applied to
	 * that tab. For example, "A/x;B" checks x in tab A and all of B. An entry matches a title only
	 * when it equals the title or continues with "/". The last tab with a match is selected.
	 */
	public void handleBeforeInitData(SelectionData selectionData) {
		industrySelectors = new ArrayList<IndustrySelector>();
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		
		tabbedPane.setUI(new SelectorTabbedPaneUI());
		
		final Object data = selectionData.getData();
		final Object defaultData = selectionData.getDefaultData();
		IndustrySelector selectedComp = null;
		
		if(data instanceof String[])
		{
			for(String title : (String[])data)
			{
				final IndustrySelector subIndustrySelector = new IndustrySelector(title,IndustryXMLOperator.getSubNodeValue(title));
				
				if(defaultData != null && ((defaultData instanceof String)))
				{
					for(String defaultValue : ((String)defaultData).split(";"))
					{
						if(defaultValue.equals(title) || defaultValue.startsWith(title + "/")) 
						{
							subIndustrySelector.setSelectedItem(defaultValue);
							
							selectedComp = subIndustrySelector;
						}
					}
				}
				
				tabbedPane.addTab(title, subIndustrySelector);
				
				industrySelectors.add(subIndustrySelector);
			}
		}
		
		if(selectedComp != null)
		{
			tabbedPane.setSelectedComponent(selectedComp);
		}

		// handleConfirm removes everything from this panel, so each showSelection rebuilds the
		// tabs here.
		this.add(tabbedPane,BorderLayout.CENTER);
	}

	public void handleCancel() {
	}

	/**
	 * Output joins every selected item with ";" and keeps a trailing ";". For example, all of A
	 * plus x in B gives "A;B/x;". Text is written only when comp is a VCardTextField.
	 */
	public void handleConfirm(JComponent comp) {
		StringBuilder builder = new StringBuilder();
		
		for(IndustrySelector selector : industrySelectors) {
			for(String item : selector.getSelectedItems()) {
				builder.append(item);
				builder.append(";");
			}
		}
		
		if(comp instanceof VCardTextField)
			((VCardTextField)comp).setText(builder.toString());
		
		// State is dropped after confirm, and the next showSelection rebuilds it through
		// handleBeforeInitData.
		industrySelectors = null;
		
		tabbedPane = null;
		
		this.removeAll();
	}
	
	public void buildUI() {
		this.setLayout(new BorderLayout());
	}
	
	/**
	 * Stand-alone demo with three sample titles.
	 */
	public static void main(String[] args) {
		
		SystemPropertiesHelper.initialize();
		
		JFrame f = new JFrame();
		f.setSize(400,300);
		
		VCardTextField field = new VCardTextField();
		
		SelectionData data = new SelectionData();
		
		data.setData(new String[]{"食品","服装","鞋帽"});
		
		IndustrySelectionForm form = new IndustrySelectionForm();

		form.showSelection(f, field, data);
		
		f.setContentPane(form);
		f.setVisible(true);
	}
}
