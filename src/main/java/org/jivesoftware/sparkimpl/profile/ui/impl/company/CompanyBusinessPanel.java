/*
 * Company variant of the business profile panel. It lays out the contact section on a
 * GridBagLayout and then hands over to the base BuildPanel. BuildPanel places a section header
 * spanning 11 columns on row 0, slots 0 and 11 side by side on row 1, slot 8 on row 2, and the
 * home panel's slot 5 on row 3. The home panel's slot 5 ties this panel to getHomePanel(), which
 * must be non-null.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.company;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;

public class CompanyBusinessPanel extends AbstractBusinessPanel{
	
	public CompanyBusinessPanel(boolean editable,ContacterType contacterType){
		super(editable,contacterType);
	}
	
	public CompanyBusinessPanel(boolean editable,ContacterType contacterType,AbstractHomePanel homePanel){
		super(editable,contacterType,homePanel);
	}
	
	@Override
	public void BuildPanel(String jid) {
		// The GridBagLayout is set first so that the constraints passed to each add below are
		// applied.
		this.setLayout(new GridBagLayout());
    	this.add(this.createLine(Res.getString("label.profile.contact")),        new GridBagConstraints(0,0,11,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,15,3, 5),0,0));
    	
    	// Labels take no extra width (weightx 0) while their fields take weightx 1.0, so a wider
    	// panel stretches only the fields.
    	this.add(label[0],                    new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5,15,3, 0),0,0));
		this.add(comp[0],                     new GridBagConstraints(1,1,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(2, 0,3, 15),0,0));

		// Slot 11 sits to the right of slot 0, in columns 3 and 4, with a right inset of 35
		// instead of 15.
		this.add(label[11],                    new GridBagConstraints(3,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5,15, 3, 0),0,0));
		this.add(comp[11],                   new GridBagConstraints(4,1,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(2, 0, 3, 35),0,0));
		
		this.add(label[8],   			new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(3, 15, 3, 0),0,0));
		this.add(comp[8],                   new GridBagConstraints(1,2,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(2, 0, 3, 15),0,0));

		// Borrowed from the home panel. A Swing component can have only one parent, so adding it
		// here removes it from the home panel, and whichever BuildPanel runs later ends up holding
		// it.
		this.add(this.getHomePanel().getLabel(5),    new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(3,15, 3, 0),0,0));
		this.add(this.getHomePanel().getComp(5), new GridBagConstraints(1,3,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(2, 0, 3, 15),0,0));
				
		// The base BuildPanel runs after rows 0 to 3 are filled.
		super.BuildPanel(jid);
	}
	
	@Override
	public String getLocationLabel(){
		return Res.getString("data.location") + ":";
	}
}
