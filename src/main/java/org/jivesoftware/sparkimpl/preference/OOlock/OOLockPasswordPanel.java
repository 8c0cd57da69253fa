/*
 * Lets the user choose between the OO code and an independent lock code, and enter and confirm the
 * independent code. initializeDetailPanel builds the radio buttons, the two password fields and a
 * hidden balloon tip. HandleAction then wires the options to enable, disable or clear the fields,
 * and runs checkPasswordValid when the confirmation field loses focus. The same check is reached
 * through isPasswordInvalid.
 */
package org.jivesoftware.sparkimpl.preference.OOlock;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.TextFields.FocusablePasswordField;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.ModernBalloonStyle;

public class OOLockPasswordPanel extends AbstractPreferenceItem 
{

    private JRadioButton OOcodeRadioButton_;
    private JRadioButton independentCodeRadioButton_;
    private JPasswordField codeTextField_;
    private JPasswordField confirmTextField_;
    private ButtonGroup buttonGroup_;
    private JLabel codeLabel_;
    private JLabel confirmLabel_;
    private JPanel codePanel_;
    private JPanel confirmPanel_;
    private BalloonTip balloonTip;

    public OOLockPasswordPanel() 
    {
	super(Res.getString("supertitle.OO.lock.code"));
	createLayout();
	// HandleAction dereferences the radio buttons and fields created in initializeDetailPanel, so
	// it must run after those exist; calling it earlier would throw a NullPointerException.
	HandleAction();
	setOpaque( false );
    }

    @Override
    public void initializeDetailPanel() 
    {
	ModernBalloonStyle style= new ModernBalloonStyle(10,10,Color.WHITE,new Color(230,230,230),Color.WHITE);
		
    	/* Radio button */
    	OOcodeRadioButton_ = new JRadioButton(Res.getString("radiobutton.use.OO.code"));
    	independentCodeRadioButton_ = new JRadioButton(Res.getString("radiobutton.use.independent.code"));
    	OOcodeRadioButton_.setOpaque(false);
    	independentCodeRadioButton_.setOpaque(false);
    	buttonGroup_ = new ButtonGroup();
    	buttonGroup_.add(OOcodeRadioButton_);
    	buttonGroup_.add(independentCodeRadioButton_);
    	
    	codeLabel_ = new JLabel(Res.getString("label.code"));
    	confirmLabel_ = new JLabel(Res.getString("label.confirm"));
    	
    	codeTextField_ = new FocusablePasswordField();
    	confirmTextField_ = new FocusablePasswordField();  	
    	codeTextField_.setPreferredSize(new Dimension(200,21));
    	confirmTextField_.setPreferredSize(new Dimension(200,21));
    	
    	// The final true gives the tip a close button, and its listener below only hides the tip
    	// rather than disposing it, so a later failed check can show it again.
    	balloonTip = new BalloonTip(confirmTextField_, Res.getString("tip.password.confirm.unmatch"),
    			style,BalloonTip.Orientation.LEFT_ABOVE, BalloonTip.AttachLocation.ALIGNED, 30, 10, true);
    	balloonTip.setVisible(false);
    	balloonTip.setCloseButtonActionListener(new ActionListener(){
    		@Override
			public void actionPerformed(ActionEvent e){
				balloonTip.setVisible(false);
    		}
    	});
    	
    	codePanel_ = new JPanel();
    	confirmPanel_ = new JPanel();
    	codePanel_.setLayout(new FlowLayout(FlowLayout.LEFT,5,3));
    	confirmPanel_.setLayout(new FlowLayout(FlowLayout.LEFT,5,3));
    	codePanel_.setOpaque(false);
    	confirmPanel_.setOpaque(false);
    	codePanel_.add(codeLabel_);
    	codePanel_.add(codeTextField_); 	
    	confirmPanel_.add(confirmLabel_);
    	confirmPanel_.add(confirmTextField_); 
    	
    	getDetailPanel().setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,false));
    	getDetailPanel().add(OOcodeRadioButton_);
    	getDetailPanel().add(independentCodeRadioButton_);
    	getDetailPanel().add(codePanel_);
    	getDetailPanel().add(confirmPanel_);
    }
    
    // Handle user's input action
    public void HandleAction()
    {
    	// These listeners react only to user clicks: setSelected, as called from load, does not
    	// fire ActionEvents, so after a load the fields keep whatever enabled state they already
    	// had.
    	OOcodeRadioButton_.addActionListener(new ActionListener(){
    	    @Override
			public void actionPerformed(ActionEvent e){
    	    	if(OOcodeRadioButton_.isSelected())
    	    	{
    	    		codeTextField_.setEnabled(false);
    	    		confirmTextField_.setEnabled(false);
    	    		// Both fields are cleared, so getIndependentCode no longer returns the old value.
    	    		codeTextField_.setText(null);
    	    		confirmTextField_.setText(null);
    	    	}
    		}
    	});
    	
    	// Enabling the fields does not bring back a code cleared by the other option; the user has
    	// to type it again in both fields.
    	independentCodeRadioButton_.addActionListener(new ActionListener(){
    	    @Override
			public void actionPerformed(ActionEvent e){
    	    	if(independentCodeRadioButton_.isSelected())
    	    	{
    	    		codeTextField_.setEnabled(true);
    	    		confirmTextField_.setEnabled(true);
    	    	}
    		}
    	});
    	
    	// Leaving the confirmation field runs the check at once, so a mismatch is shown as soon as
    	// focus moves away.
    	confirmTextField_.addFocusListener(new FocusAdapter() {
    	    @Override
    		public void focusLost(FocusEvent e) {
    	    	checkPasswordValid();   	    	
    	    }
    	});
    }
    
    /**
     * Passes whenever the independent option is not selected. Otherwise the code must be accepted
     * by ModelUtil.hasLength and must equal the confirmation. For example, code "abc" with
     * confirmation "abd" fails: the balloon is shown, the confirmation field is emptied and the
     * method returns false. Because of that clearing, a failed check leaves getIndependentCode
     * returning an empty string.
     */
    public boolean checkPasswordValid()
    {
    	String password = new String(codeTextField_.getPassword());
    	String pwdConfirm = new String(confirmTextField_.getPassword());
    	boolean passwordMatch = password.equals(pwdConfirm);
	
    	if(isIndependentCodeRadioButtonSelected()&&(!passwordMatch || !ModelUtil.hasLength(password)))
    	{
    	    balloonTip.setVisible(true);
    	    confirmTextField_.setText("");
    	    return false;
    	}
    	else
    	{
    	    return true;
    	}
    }

    /*
     * Access method to class variables
     */
    public void setOOcodeRadioButtonSelected(boolean selected) 
    {
    	OOcodeRadioButton_.setSelected(selected);
    }
	
    public boolean isOOcodeRadioButtonSelected() {
    	return OOcodeRadioButton_.isSelected();
    }

    public void setIndependentCodeRadioButtonSelected(boolean selected) 
    {
    	independentCodeRadioButton_.setSelected(selected);
    }
	
    public boolean isIndependentCodeRadioButtonSelected() {
    	return independentCodeRadioButton_.isSelected();
    }
	
    /**
     * Puts the same code into both fields, so a loaded non-empty code passes checkPasswordValid
     * without being retyped.
     */
    public void setIndependentCode(String code) {
    	codeTextField_.setText(code);
    	confirmTextField_.setText(code);
    }
	
    /**
     * Reads the confirmation field, not the code field; the two agree only once checkPasswordValid
     * has passed.
     */
    public String getIndependentCode() {
    	return new String(confirmTextField_.getPassword());
    }
	
    /**
     * This is not a pure query: it runs checkPasswordValid, with its balloon and field-clearing
     * side effects.
     */
    public boolean isPasswordInvalid() {
    	return !checkPasswordValid();
    }
}
