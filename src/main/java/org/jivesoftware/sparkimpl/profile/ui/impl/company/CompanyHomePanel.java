/*
 * Company variant of the home profile panel. BuildPanel stacks slots 0, 1, 2, 3, 5 and 6 in a
 * two-column GridBagLayout, with labels in column 0 and stretching fields in column 1, then calls
 * the base BuildPanel. Slot 4 is never placed here. Slot 6 must be a FocusableTextArea, because it
 * is cast and made read-only. The two overrides return the label.ent.introduction and
 * label.ent.home.page resource texts, each with a colon appended.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.company;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.ui.components.TextFields.FocusableTextArea;

public class CompanyHomePanel extends AbstractHomePanel{

	public CompanyHomePanel(boolean editable,ContacterType contacterType){
		super(editable,contacterType);
	}
	
	public void BuildPanel(String jid) {
		this.setLayout(new GridBagLayout());
		// Only column 1 has weightx 1.0, so extra width goes to the fields. The first row has a
		// top inset of 5 and later rows have 1.
		this.add(label[0],           new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,15,1, 0),0,0));
		this.add(comp[0],            new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,1, 5),0,0));
		
		this.add(label[1],            new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,15,1, 0),0,0));
		this.add(comp[1],             new GridBagConstraints(1,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1, 5),0,0));
		
		this.add(label[2],      new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,15,1, 0),0,0));
		this.add(comp[2],       new GridBagConstraints(1,2,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1, 5),0,0));
		
		this.add(label[3],            new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,15,1, 0),0,0));
		this.add(comp[3],			   new GridBagConstraints(1,3,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1, 5),0,0));
		
		// Slot 5 is also added by CompanyBusinessPanel's BuildPanel. A component has one parent,
		// so it appears in whichever panel was built last.
		this.add(label[5],         new GridBagConstraints(0,4,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,15,1, 0),0,0));
		this.add(comp[5],        new GridBagConstraints(1,4,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1, 5),0,0));
		
		this.add(label[6],     new GridBagConstraints(0,5,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,15,1, 0),0,0));
		// Slot 6 spans two rows (gridheight 2). It is the only slot cast to FocusableTextArea and
		// set non-editable, so any other component type there throws ClassCastException.
		this.add(comp[6],     new GridBagConstraints(1,5,1,2,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1, 5),0,0));
		((FocusableTextArea)comp[6]).setEditable(false);
		
		// The base BuildPanel runs after rows 0 to 5 are filled.
		super.BuildPanel(jid);
	}

	protected String getIntroduceLabel(){
		return Res.getString("label.ent.introduction") + ":";
	}
	
	protected String getPagerLabel(){
		return Res.getString("label.ent.home.page") + ":";
	}
}
