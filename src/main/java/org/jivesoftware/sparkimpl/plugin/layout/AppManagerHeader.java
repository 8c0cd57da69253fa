/*
 * Form for adding a custom web app: an image preview chosen from disk, a URL field, a name field
 * and an Add button. Clicking the preview picks the icon. Clicking Add runs checkFields and, only
 * if it passes, handleAddApp saves a new UIViewPlugin to ui.xml in the plug-in folder, shows it in
 * AppCenter and in the UIPluginHelper list, closes the parent window and reports success.
 * setParent must be called before Add is used, since the error dialog and the dispose step both
 * use that window.
 */
package org.jivesoftware.sparkimpl.plugin.layout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.conversation.UIPluginXMLOperator;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.SpellUtils;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.appBox.AppCenter;
import org.jivesoftware.spark.ui.appBox.AppUrlIcon;
import org.jivesoftware.spark.ui.appBox.IAppIcon;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class AppManagerHeader extends JPanel {

    private JLabel preview = new JLabel(SparkRes.getImageIcon("APP_PREVIEW"));
    private FocusableTextField urlField = new FocusableTextField(Res.getString("label.app.url"));
    private JButton add = new JButton(Res.getString("add"));
    private FocusableTextField nameField = new FocusableTextField(Res.getString("label.app.name"));
    /**
     * Null until a file is picked in browserDir; checkFields refuses to add while it is null.
     */
    private ImageIcon selectedIcon;
    private Window parent;

    public AppManagerHeader() {
        setOpaque(false);
        setLayout(new GridBagLayout());
        preview.setToolTipText(Res.getString("tip.app.preview"));
        preview.setCursor(GraphicUtils.HAND_CURSOR);
        preview.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                browserDir();
            }
        });
        // The preview spans two rows at column 0. The URL field spans columns 1 to 20 on row 0,
        // while on row 1 the name field takes columns 1 to 19 and the Add button column 20, so the
        // name field plus the button line up with the URL field.
        add(preview, new GridBagConstraints(0, 0, 1, 2, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

        add(urlField, new GridBagConstraints(1, 0, 20, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        add(nameField, new GridBagConstraints(1, 1, 19, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));

        add(add, new GridBagConstraints(20, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 10), 0, 0));
        add.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (checkFields()) {
                    handleAddApp();
                }
            }
        });
    }

    public void setParent(Window parent) {
        this.parent = parent;
    }

    protected boolean checkFields() {
        // Each missing input appends its own message, so with all three missing the dialog shows
        // the name, URL and icon messages joined in that order; an empty result means every check
        // passed.
        StringBuilder builder = new StringBuilder();
        if (!ModelUtil.hasLength(nameField.getText())) {
            builder.append(Res.getString("message.name.empty"));
        }
        if (!ModelUtil.hasLength(urlField.getText())) {
            builder.append(Res.getString("message.url.empty"));
        }
        if (selectedIcon == null) {
            builder.append(Res.getString("message.icon.empty"));
        }
        String msg = builder.toString();
        if (ModelUtil.hasLength(msg)) {
            DefaultBasicDialog dlg = new DefaultBasicDialog(parent, 1,
                    msg, Res.getString("title.error"), true, WindowHelper.getInstance().isAnimalEffectEnable());
            return false;
        }
        return true;
    }

    protected void handleAddApp() {
        UIPluginXMLOperator operator = new UIPluginXMLOperator();
        UIViewPlugin plugin = new UIViewPlugin();
        plugin.setEnable(true);
        plugin.setCanDisable(false);
        // The typed name becomes the description shown in the list, while the plugin name is the
        // getFullSpell form of the same text; that name is the key later used for the disabled
        // list and for deletion from ui.xml.
        plugin.setDescription(nameField.getText());
        plugin.setHomePage(urlField.getText());
        plugin.setName(SpellUtils.getFullSpell(nameField.getText()));
        plugin.setIcon(selectedIcon);
        plugin.setPluginClass(AppHandler.class.getName());
        plugin.setEnable(true);
        String dirName = ConfigrationMgr.getPluginDir();
        File dir = new File(dirName, "ui.xml");
        operator.addUIViewPlugin(plugin, dir);
        plugin.setFavorite(true);
        // The icon is built from the plugin and also stored on it, so a later delete in
        // UIPluginHelper can reach it through getComponent and remove it from AppCenter.
        IAppIcon comp = new AppUrlIcon(plugin);
        AppCenter.getInstance().handleAddIcon(comp);
        plugin.setComponent(comp);
        UIPluginHelper.getInstance().appendUIViewPlugin(plugin);
        parent.dispose();
        DefaultBasicDialog dlg = new DefaultBasicDialog(parent, 6,
                Res.getString("message.app.add.ok"), Res.getString("title.tip"), true, WindowHelper.getInstance().isAnimalEffectEnable());
    }

    private void browserDir() {
        File selectedFile = FileHelper.getInstance().openImageFileDialog(null);
        // A null file leaves the previous selection and the preview unchanged.
        if (selectedFile != null) {
            String iconPath = selectedFile.getAbsolutePath();
            ImageIcon img = new ImageIcon(iconPath);
            // The icon's description keeps the absolute path of the chosen image file.
            img.setDescription(iconPath);
            selectedIcon = img;
            preview.setIcon(GraphicUtils.scale(selectedIcon, 45, 45));
        }
    }
}
