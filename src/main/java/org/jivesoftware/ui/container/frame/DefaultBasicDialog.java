/*
 * Builds ready-made dialogs on DefaultBasicWindow in two forms: a message dialog whose icon and
 * buttons follow an integer type, and a dialog wrapping a caller's component with a single action.
 * Each full constructor sizes the window, sets modality and title, adds content and buttons, then
 * calls display, so the dialog shows itself before the constructor returns. Pressing OK on a
 * question dialog stores that button as the response and calls the handleOK hook; Cancel only
 * disposes. processshutdown extends the parent teardown by dropping the icon fields.
 */
package org.jivesoftware.ui.container.frame;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.WindowHelper;

public class DefaultBasicDialog extends DefaultBasicWindow implements IDialogType {
    /**
     * Loaded again for each dialog instance and set to null by processshutdown.
     */
    public ImageIcon ERROR_ICON = SparkRes.getImageIcon("ERROR_ICON");
    public ImageIcon WARNING_ICON = SparkRes.getImageIcon("WARNING_ICON");
    public ImageIcon STOP_ICON = SparkRes.getImageIcon("STOP_ICON");
    public ImageIcon QUESTION_ICON = SparkRes.getImageIcon("QUESTION_ICON");
    public ImageIcon INFO_ICON = SparkRes.getImageIcon("INFO_ICON");
    public ImageIcon SUCCESS_ICON = SparkRes.getImageIcon("SUCCESS_ICON");
    public ImageIcon FAIL_ICON = SparkRes.getImageIcon("FAIL_ICON");

    public DefaultBasicDialog(boolean animation) {
        super(animation);
    }

    public DefaultBasicDialog(Window parent, int type, String message, String title, boolean deftAction, boolean animation) {
        this(parent, type, message, title, deftAction, false, new int[]{310, 170}, animation);
    }

    /**
     * size needs at least two entries, width then height. type picks the icon: 1 error, 2 info, 3
     * question, 4 warning, 5 stop, 6 success, 7 fail, and any other number gives no icon; the
     * message panel is added only when ModelUtil.hasLength accepts message.
     */
    public DefaultBasicDialog(Window parent, int type, String message, String title, boolean deftAction, boolean modal, int[] size, boolean animation) {
        super(animation);
        setSize(new Dimension(size[0], size[1]));
        setModal(modal);
        setTitle(title);
        ImageIcon icon = null;
        if (ModelUtil.hasLength(message)) {
            if (type == 1) {
                icon = ERROR_ICON;
            } else if (type == 2) {
                icon = INFO_ICON;
            } else if (type == 3) {
                icon = QUESTION_ICON;
            } else if (type == 4) {
                icon = WARNING_ICON;
            } else if (type == 5) {
                icon = STOP_ICON;
            } else if (type == 6) {
                icon = SUCCESS_ICON;
            } else if (type == 7) {
                icon = FAIL_ICON;
            }
            setDialogMessage(message, title, icon);
        }

        // With deftAction the MainPane default button row is used; otherwise getActions supplies
        // Cancel, plus OK for type 3, with no default button.
        if (deftAction) {
            addDialogActions(null, FlowLayout.CENTER, true);
        } else {
            addDialogActions(getActions(type), FlowLayout.CENTER, false);
        }
        display(parent, true, false);
    }


    /**
     * Example: this constructor ends with defaultSize false, modal false, size null and
     * defaultAction true, so the dialog comes out at 250x150.
     */
    public DefaultBasicDialog(Window parent, String message, String title, JComponent comp, ImageIcon icon, JComponent action, boolean animation, int align) {
        this(parent, message, title, comp, icon, action, false, animation, align);
    }

    public DefaultBasicDialog(Window parent, String message, String title, JComponent comp, ImageIcon icon, JComponent action, boolean defaultSize, boolean animation, int align) {
        this(parent, message, title, comp, icon, action, defaultSize, false, null, true, animation, align);
    }

    public DefaultBasicDialog(Window parent, String message, String title, JComponent comp, ImageIcon icon, JComponent action, boolean defaultSize, boolean defaultAction, boolean animation, int align) {
        this(parent, message, title, comp, icon, action, defaultSize, false, null, defaultAction, animation, align);
    }


    public DefaultBasicDialog(Window parent, String message, String title, JComponent comp, ImageIcon icon, JComponent action, boolean defaultSize, boolean modal, int[] size, boolean animation, int align) {
        this(parent, message, title, comp, icon, action, defaultSize, modal, size, true, animation, align);
    }

    public DefaultBasicDialog(Window parent, String message, String title, JComponent comp, ImageIcon icon, JComponent action, boolean defaultSize, boolean modal, int[] size, boolean defaultAction, boolean animation, int align) {
        super(animation);
        // defaultSize wins over size; with neither, the dialog falls back to 250x150.
        if (defaultSize) {
            setSize(new Dimension(310, 170));
        } else {
            if (size != null) {
                setSize(new Dimension(size[0], size[1]));
            } else {
                setSize(new Dimension(250, 150));
            }
        }
        setModal(modal);
        setTitle(title);
        setDialogComp(message, comp, icon, action, defaultAction, align);
        display(parent, true, false);
    }

    /**
     * Both labels come from Res and Cancel always calls handleClose; for type 3 OK is placed
     * before Cancel.
     */
    private JComponent[] getActions(int type) {
        String[] options;
        options = new String[]{Res.getString("ok"), Res.getString("cancel")};
        JButton closeBtn = new JButton(options[1]);
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                handleClose();
            }
        });
        // question dialogs also get an OK button
        if (type == 3) {
            final JButton okBtn = new JButton(options[0]);
            okBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    // response is set before handleOK, so an override of handleOK can already read
                    // getResponse.
                    response = okBtn;
                    handleOK();
                }
            });
            return new JComponent[]{okBtn, closeBtn};
        } else {
            return new JComponent[]{closeBtn};
        }
    }

    /**
     * Stays null unless OK was pressed.
     */
    private JComponent response;

    /**
     * Disposes at once, without the fade that shutdown can run.
     */
    protected void handleClose() {
        dispose();
    }

    public JComponent getResponse() {
        return response;
    }

    /**
     * Runs the parent teardown first, then clears the icon references.
     */
    public void processshutdown() {
        super.processshutdown();
        ERROR_ICON = null;
        WARNING_ICON = null;
        STOP_ICON = null;
        QUESTION_ICON = null;
        INFO_ICON = null;
        SUCCESS_ICON = null;
        FAIL_ICON = null;
    }

    public void handleOK() {

    }

    /**
     * Demo: type 1 gives the error icon with the default button row; the constructor already
     * displays the dialog, after which it is resized to 280x150.
     */
    public static void main(String[] args) {
        DefaultBasicDialog dlg = new DefaultBasicDialog(null, 1, "关闭提示", "关闭提示", true, WindowHelper.getInstance().isAnimalEffectEnable());
        dlg.setSize(new Dimension(280, 150));
        dlg.setVisible(true);
    }

}
