/*
 * Base Swing panel for showing and choosing a profile avatar. Subclasses supply the layout through
 * buildLayout, which this constructor calls, and expose the image label that showDialog passes to
 * a ProfileChooseDialog opened over the window given to setParentDialog. Change tracking is tied
 * to an outside apply button: setApplyAction must be called before setValueChanged, which enables
 * or disables that button. A JFileChooser is prepared on a pooled thread during construction.
 */
package org.jivesoftware.sparkimpl.profile.ui;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jivesoftware.app.Spark;
import org.jivesoftware.spark.core.manager.ThreadPoolManager;
import org.jivesoftware.spark.core.util.WindowsFileSystemView;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.dialog.ProfileChooseDialog;
import org.jivesoftware.sparkimpl.profile.XstVCard;

public abstract class AbstractAvatarPanel extends JPanel {
	/**
	 * Created lazily on a ThreadPoolManager thread so that building the chooser does not hold up
	 * the constructor.
	 */
	private JFileChooser fc;
	private Window dlg;
	private ProfileChooseDialog profileChooseDialog;
	
	private boolean isValueChanged = false;
	private JButton applyBtn;
	
	private final static Logger logger_ = Logger.getLogger(AbstractAvatarPanel.class);
	
    private final boolean editable;
    private final ContacterType contacterType;

	
	public  AbstractAvatarPanel(boolean editable, ContacterType contacterType){
        this.editable = editable;
        this.contacterType = contacterType;
		
		logger_.info("Avatar Panel initialized.");
		setLayout(new GridBagLayout());
		
		// Called from the superclass constructor, so in a subclass it runs before that subclass's
		// field initializers and constructor body.
		buildLayout();
		
		Thread thread = new Thread(new Runnable() {
            public void run() {
                if (fc == null) {                  
                    fc = new JFileChooser(Spark.getUserHome());
                    // On Windows the chooser gets a WindowsFileSystemView instead of the default
                    // view.
                    if (Spark.isWindows()) {
                        fc.setFileSystemView(new WindowsFileSystemView());
                    }
                }
            }
        });
        ThreadPoolManager.getInstance().execute(thread);
	}
	
	protected abstract void buildLayout();

	public void showDialog(){
		// Each call creates a new dialog; clear only drops the reference to the latest one.
		profileChooseDialog = new ProfileChooseDialog();
		profileChooseDialog.setParent(getImageView());
		profileChooseDialog.display(dlg, true, true);
	}

	protected abstract JLabel getImageView();

	public void setEditable(boolean editable){
	}
	
	public boolean hasValueChanged(){
		return isValueChanged;
	}
	
	public void setValueChanged(boolean isValueChanged){
		this.isValueChanged = isValueChanged;
		// Needs applyBtn from setApplyAction first; without it this line throws
		// NullPointerException.
		applyBtn.setEnabled(isValueChanged);
	}
	
	public void setApplyAction(JButton applyBtn){
		this.applyBtn = applyBtn;
	}
	
	public abstract void updateAvatarImage(XstVCard vCard) ;
	
	/** allow the textfield editable.*/
    public void allowEditing(boolean allowEditing) {

        Component[] comps = this.getComponents();
        // A null component array is treated as empty, so the loop does nothing.
        int no = comps != null ? comps.length : 0;
        for (int i = 0; i < no; ++i) {
            Component comp = comps[i];
            if (comp instanceof JTextField) {
                ((JTextField) comp).setEditable(allowEditing);
            }
        }
    }
    
    public void setParentDialog(Window dialog){
        this.dlg = dialog;
    }
    
    public void clear(){
    	profileChooseDialog = null;
    }

	public boolean isEditable() {
		return editable;
	}

	public ContacterType getContacterType() {
		return contacterType;
	}

}
