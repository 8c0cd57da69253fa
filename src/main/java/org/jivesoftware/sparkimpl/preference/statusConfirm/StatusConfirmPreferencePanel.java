/*
 * Builds a detail panel with five mutually exclusive radio buttons, plus the inputs that two of
 * the options use: a question combo box and an answer field for one, and a second combo box for
 * another. initializeDetailPanel creates every component and places it in a single grid.
 * HandleAction then gives each button a listener that enables only that option's inputs. The
 * boolean setters select a button by clicking it, so applying a saved choice runs the same
 * listener as a user click and the inputs follow. The getters report each button's live selection.
 */
package org.jivesoftware.sparkimpl.preference.statusConfirm;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;

public class StatusConfirmPreferencePanel extends AbstractPreferenceItem
{
    /**
     * The five option buttons. buttonGroup_ keeps at most one of them selected.
     */
    private JRadioButton allowAnyBodyRadioButton_;
    private JRadioButton needVerifyRadioButton_;
    private JRadioButton needAnswerRadioButton_;
    private JRadioButton needAnswerAndConfirmRadioButton_;
    private JRadioButton allowNobodyRadioButton_;
    /**
     * needAnswerCombox_ and textField_ belong to needAnswerRadioButton_.
     * needAnswerAndConfirmCombox_ belongs to needAnswerAndConfirmRadioButton_. The listeners open
     * each input only while its option is chosen.
     */
    private JComboBox needAnswerCombox_;
    private JComboBox needAnswerAndConfirmCombox_;
    private JTextField textField_;
    private JLabel verifyTipLabel_;
    private JLabel verifyTypeTiplabel_;
    private ButtonGroup buttonGroup_;
    private JLabel setQuestionTipLabel_;
    private JLabel setAnswerTipLabel_;
    private JLabel questionSetTipLabel_;
    private JLabel answerQuestionLabelTip_;
    /**
     * Empty filler in the last grid row. It takes up the spare vertical space.
     */
    private JLabel nullLabel_;
  	
    public StatusConfirmPreferencePanel()
    {
		super(Res.getString("supertitle.StatusConfirmPreferencePanel.statusconfirm"));
	
		createLayout();
		// HandleAction registers listeners on the radio buttons that initializeDetailPanel
		// creates, so it must not run before they exist.
		HandleAction();
		
		// Transparent, like the buttons and combo boxes, so whatever lies behind the panel shows
		// through.
		this.setOpaque(false);
    }

    
    @Override
    public void initializeDetailPanel()
    {	

    	// Assigns every field that the listeners, setters and getters use, and lays out all of
    	// them in one GridBagLayout.
    	verifyTipLabel_ = new JLabel(Res.getString("label.StatusConfirmPreferencePanel.verifyTipLabel_"));		    	
    	verifyTypeTiplabel_ = new JLabel(Res.getString("label.StatusConfirmPreferencePanel.verifyTypeTiplabel_"));

    	allowAnyBodyRadioButton_ = new JRadioButton(Res.getString("radiobutton.StatusConfirmPreferencePanel.allowAnyBodyRadioButton_"));
    	needVerifyRadioButton_ = new JRadioButton(Res.getString("radiobutton.StatusConfirmPreferencePanel.needVerifyRadioButton_"));
    	needAnswerRadioButton_ = new JRadioButton(Res.getString("radiobutton.StatusConfirmPreferencePanel.needAnswerRadioButton_"));
    	needAnswerAndConfirmRadioButton_ = new JRadioButton(Res.getString("radiobutton.StatusConfirmPreferencePanel.needAnswerAndConfirmRadioButton_"));
    	allowNobodyRadioButton_ = new JRadioButton(Res.getString("radiobutton.StatusConfirmPreferencePanel.allowNobodyRadioButton_"));
    	allowAnyBodyRadioButton_.setOpaque(false);
    	needVerifyRadioButton_.setOpaque(false);
    	needAnswerRadioButton_.setOpaque(false);
    	needAnswerAndConfirmRadioButton_.setOpaque(false);
    	allowNobodyRadioButton_.setOpaque(false);
    	
    	// Selected before joining the group. ButtonGroup.add keeps a selected button as the
    	// group's choice when the group has none yet, so the group starts with exactly one
    	// selection.
    	allowAnyBodyRadioButton_.setSelected(true);
    	
    	buttonGroup_ = new ButtonGroup();
    	buttonGroup_.add(allowAnyBodyRadioButton_);
    	buttonGroup_.add(needVerifyRadioButton_);
    	buttonGroup_.add(needAnswerRadioButton_);
    	buttonGroup_.add(needAnswerAndConfirmRadioButton_);
    	buttonGroup_.add(allowNobodyRadioButton_);

    	setQuestionTipLabel_ = new JLabel(Res.getString("label.StatusConfirmPreferencePanel.setQuestionTipLabel_"));
    	setAnswerTipLabel_ = new JLabel(Res.getString("label.StatusConfirmPreferencePanel.setAnswerTipLabel_"));
    	questionSetTipLabel_ = new JLabel(Res.getString("label.StatusConfirmPreferencePanel.questionSetTipLabel_"));
   	  	answerQuestionLabelTip_ = new JLabel(Res.getString("label.StatusConfirmPreferencePanel.answerQuestionLabelTip_"));
   	  	
    	// Each list holds a single localized entry, so each combo box ends up with one item.
    	String[] needAnswerComboxList_ = new String[] {Res.getString("data.StatusConfirmPreferencePanel.needAnswerComboxList_")};
    	String[] needAnswerAndConfirmComboxList_ = new String[] {Res.getString("data.StatusConfirmPreferencePanel.needAnswerAndConfirmComboxList_")};
    	needAnswerCombox_ = new BasicComboBox();   
        for (String value : needAnswerComboxList_) 
        {
        	needAnswerCombox_.addItem(value);
		}
        needAnswerCombox_.setOpaque(false);
        textField_ = new FocusableTextField();
        needAnswerAndConfirmCombox_ =  new BasicComboBox();
        for (String value : needAnswerAndConfirmComboxList_) 
        {
        	needAnswerAndConfirmCombox_.addItem(value);
		}
        needAnswerAndConfirmCombox_.setOpaque(false);
        
        // The default choice comes from setSelected, which fires no action listener. These inputs
        // are therefore disabled by hand, to match the state the allow-anybody listener would set.
        needAnswerCombox_.setEnabled(false);
        textField_.setEnabled(false);
        needAnswerAndConfirmCombox_.setEnabled(false);
        
        // The three inputs share one preferred size, 208 by 20, so they line up in grid column 1.
        needAnswerCombox_.setPreferredSize(new Dimension(208,20));
        textField_.setPreferredSize(new Dimension(208,20));
        needAnswerAndConfirmCombox_.setPreferredSize(new Dimension(208,20));
        
     	// Rows run from 0 to 11. Full-width rows span 6 columns. An input row puts its label in
     	// column 0 and its input across columns 1 to 5.
     	getDetailPanel().setLayout( new GridBagLayout() );
    	
    	getDetailPanel().add(verifyTipLabel_,new GridBagConstraints(0, 0, 6, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),0,0));
		getDetailPanel().add(verifyTypeTiplabel_,new GridBagConstraints(0, 1, 6, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0),0,0));
		
		getDetailPanel().add(allowAnyBodyRadioButton_,new GridBagConstraints(0, 2, 6, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0),0,0));
		getDetailPanel().add(needVerifyRadioButton_,new GridBagConstraints(0, 3, 6, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0),0,0));
		getDetailPanel().add(needAnswerRadioButton_,new GridBagConstraints(0, 4, 6, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0),0,0));	

		// A left inset of 23 indents the labels under their radio button, and the input follows 8
		// pixels past the label.
		getDetailPanel().add(setQuestionTipLabel_,new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 23, 0, 0),0,0));
		getDetailPanel().add(needAnswerCombox_,new GridBagConstraints(1, 5, 5, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 0),0,0));
		getDetailPanel().add(setAnswerTipLabel_,new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 23, 0, 0),0,0));
		getDetailPanel().add(textField_,new GridBagConstraints(1, 6, 5, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 0),0,0));
		
		getDetailPanel().add(needAnswerAndConfirmRadioButton_,new GridBagConstraints(0, 7, 6, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0),0,0));
		getDetailPanel().add(questionSetTipLabel_,new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 23, 0, 0),0,0));
		getDetailPanel().add(needAnswerAndConfirmCombox_,new GridBagConstraints(1, 8, 5, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 0),0,0));
		getDetailPanel().add(answerQuestionLabelTip_,new GridBagConstraints(0, 9, 6, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 23, 0, 0),0,0));
		
		getDetailPanel().add(allowNobodyRadioButton_,new GridBagConstraints(0, 10, 6, 1, 1.0, 0.0, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0),0,0));
		// The only component with a weighty of 1.0 and fill BOTH. It soaks up the extra height so
		// the rows above stay packed at the top.
		getDetailPanel().add(nullLabel_ = new JLabel(),new GridBagConstraints(0, 11, 1, 1, 1.0, 1.0, 
        		GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),0,0));
		
    }
    

    // Enables only the inputs that belong to the selected option
    public void HandleAction()
    {
    	// Each listener sets enabled and editable together on all three inputs, so any click
    	// leaves a complete, consistent state. These fire on clicks, the setters' included,
    	// not on setSelected calls.
    	allowAnyBodyRadioButton_.addActionListener(new ActionListener()
    	{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// This option has no inputs of its own, so all three are closed.
				needAnswerCombox_.setEnabled(false);
				textField_.setEnabled(false);
				needAnswerAndConfirmCombox_.setEnabled(false);
				
				needAnswerCombox_.setEditable(false);
				textField_.setEditable(false);
				needAnswerAndConfirmCombox_.setEditable(false);
			}		
		});
    	
    	// Same closed state as allow-anybody.
    	needVerifyRadioButton_.addActionListener(new ActionListener()
    	{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				needAnswerCombox_.setEnabled(false);
				textField_.setEnabled(false);
				needAnswerAndConfirmCombox_.setEnabled(false);
				
				needAnswerCombox_.setEditable(false);
				textField_.setEditable(false);
				needAnswerAndConfirmCombox_.setEditable(false);
			}		
		});
    	
    	needAnswerRadioButton_.addActionListener(new ActionListener()
    	{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Opens the question combo box and the answer field, and closes the other combo
				// box.
				needAnswerCombox_.setEnabled(true);
				textField_.setEnabled(true);
				needAnswerAndConfirmCombox_.setEnabled(false);
				
				needAnswerCombox_.setEditable(true);
				textField_.setEditable(true);
				needAnswerAndConfirmCombox_.setEditable(false);
			}		
		});
    	
    	needAnswerAndConfirmRadioButton_.addActionListener(new ActionListener()
    	{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Opens only the second combo box. The question combo and the answer field are
				// closed.
				needAnswerCombox_.setEnabled(false);
				textField_.setEnabled(false);
				needAnswerAndConfirmCombox_.setEnabled(true);
				
				needAnswerCombox_.setEditable(false);
				textField_.setEditable(false);
				needAnswerAndConfirmCombox_.setEditable(true);
			}		
		});
    	// Same closed state as allow-anybody.
    	allowNobodyRadioButton_.addActionListener(new ActionListener()
    	{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				needAnswerCombox_.setEnabled(false);
				textField_.setEnabled(false);
				needAnswerAndConfirmCombox_.setEnabled(false);
				
				needAnswerCombox_.setEditable(false);
				textField_.setEditable(false);
				needAnswerAndConfirmCombox_.setEditable(false);
			}		
		});
    }
    
   
    
    /**
     * Passing true selects this button and clears the others, as a click does, so the inputs
     * follow it. Passing false does nothing.
     */
    public void setAllowAnyBodyRadioButtonSelected(boolean radioButtonIsSelected)
    {
    	if (radioButtonIsSelected)
    	{
    		allowAnyBodyRadioButton_.doClick(0);
    	}
    }
    
    /**
     * Reads the live button state. The group starts with one button selected and the code here
     * only clicks buttons, so exactly one getter returns true.
     */
    public boolean isAllowAnyBodyRadioButtonSelected()
    {
    	return allowAnyBodyRadioButton_.isSelected();
    }
    
    /**
     * Works like setAllowAnyBodyRadioButtonSelected. True clicks this button, and false never
     * clears a selection.
     */
    public void setNeedVerifyRadioButtonSelected(boolean radioButtonIsSelected)
    {
    	if (radioButtonIsSelected)
    	{
    		needVerifyRadioButton_.doClick(0);
    	}
    }
    
    public boolean isNeedVerifyRadioButtonSelected()
    {
    	return needVerifyRadioButton_.isSelected();
    }
    
    public void setNeedAnswerRadioButtonSelected(boolean radioButtonIsSelected)
    {
    	if (radioButtonIsSelected)
    	{
    		// The click runs this button's listener, which opens the question combo box and the
    		// answer field.
    		needAnswerRadioButton_.doClick(0);
    	}
    }
    
    public boolean isNeedAnswerRadioButtonSelected()
    {
    	return needAnswerRadioButton_.isSelected();
    }
    
    public void setNeedAnswerAndConfirmRadioButtonSelected(boolean radioButtonIsSelected)
    {
    	if (radioButtonIsSelected)
    	{
    		// The click runs this button's listener, which opens only the second combo box.
    		needAnswerAndConfirmRadioButton_.doClick(0);
    	}
    }
    
    public boolean isNeedAnswerAndConfirmRadioButtonSelected()
    {
    	return needAnswerAndConfirmRadioButton_.isSelected();
    }
    
    public void setAllowNobodyRadioButtonSelected(boolean radioButtonIsSelected)
    {
    	if (radioButtonIsSelected)
    	{
    		// Clicking here closes all three inputs through this button's listener.
    		allowNobodyRadioButton_.doClick(0);
    	}
    }
    
    public boolean isAllowNobodyRadioButtonSelected()
    {
    	return allowNobodyRadioButton_.isSelected();
    }
    
    
    public void setneedAnswerCombox( String text )
    {

    }

    
}
