/*
 * Lets the user set the interface color with three RGB sliders, pick it from a color dialog by
 * clicking the preview, or pick a background image by clicking the image label. Every slider
 * change recolors the preview and applies the color at once through ColorUtil. The color dialog
 * only sets the sliders, so it reaches ColorUtil through those same listeners. A chosen image is
 * stored and saved in the private preferences, handed to the session manager, and the contact list
 * is repainted.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jivesoftware.app.Spark;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.WindowsFileSystemView;
import org.jivesoftware.sparkimpl.settings.local.PrivatePreferencesManager;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

/**
 * Panel with RGB sliders, a color preview and a background image chooser.
 */
public class ColorManagerUI extends JPanel {
    /**
     * Any exception from building the layout is printed and swallowed, which can leave the panel
     * only partly built.
     */
    public ColorManagerUI() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        preView.setBorder(BorderFactory.createTitledBorder(""));
        preView.setOpaque(true);
        preView.setHorizontalTextPosition(SwingConstants.CENTER);
        // JSlider's default range is 0 to 100; raising the maximum gives the full 0 to 255 range
        // of a color component.
        red.setMaximum(255);
        blue.setMaximum(255);
        green.setMaximum(255);
        // Labels sit in column 0 and sliders in column 1 on rows 0 to 2 (red, blue, green); the
        // preview spans columns 2 and 3 over those rows, and the image label is in row 3.
        this.add(red, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        this.add(blueLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.add(greenLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.add(redLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.add(preView, new GridBagConstraints(2, 0, 2, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.add(blue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        this.add(green, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 0, 0, 0), 0, 0));
        this.add(bg, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 0, 0, 0), 0, 0));

        this.preView.setCursor(handCursor);
        preView.setIcon(SparkRes.getImageIcon("BLANK_36X36_IMAGE"));
        redLabel.setText(Res.getString("label.color.red"));
        blueLabel.setText(Res.getString("label.color.blue"));
        greenLabel.setText(Res.getString("label.color.green"));

        // The image label starts out showing the session's current background.
        bg.setIcon(new ImageIcon(SparkManager.getSessionManager().getBackground()));
        bg.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int ok = getFileChooser().showOpenDialog(preView);
                // Cancel or a dialog error leaves the background unchanged.
                if (ok != JFileChooser.APPROVE_OPTION)
                    return;
                File file = getFileChooser().getSelectedFile();
                if (file != null) {
                    bg.setIcon(new ImageIcon(file.getPath()));
                    ChangeBackground(file.getPath());
                }
            }
        });

        preView.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The dialog returns null on cancel and always opens on light gray, not on the
                // current slider color.
                Color chosen = JColorChooser.showDialog(preView, "颜色选择", Color.lightGray);
                if (chosen != null) setSettingColor(chosen);

            }
        });

        colorChooser.getSelectionModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                Color newColor = colorChooser.getColor();
                // Mirrors any selection in the shared chooser into the preview background.
                preView.setBackground(newColor);
            }
        });
        red.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {

                setColor();
            }
        });
        blue.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setColor();
            }
        });
        green.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setColor();
            }
        });
    }

    /**
     * Components are joined in red, green, blue order, e.g. sliders at 255, 0 and 128 give
     * "255,0,128".
     */
    public String getColor() {
        return red.getValue() + "," + green.getValue() + "," + blue.getValue();
    }

    private void setColor() {
        preView.setBackground(new Color(red.getValue(), green.getValue(), blue.getValue()));
        // Runs on every slider change, including each step of a drag, so the interface color
        // follows the slider live.
        ColorUtil.changeColor(red.getValue(), green.getValue(), blue.getValue());
    }

    public void setSettingColor(Color c) {
        // Each setValue that alters a slider fires its listener and so setColor. Choosing (200,
        // 100, 50) from (0, 0, 0) applies (200, 0, 0), then (200, 0, 50), then (200, 100, 50). A
        // slider already at its value fires nothing, hence the explicit preview update at the end.
        red.setValue(c.getRed());
        blue.setValue(c.getBlue());
        green.setValue(c.getGreen());
        preView.setBackground(c);
    }

    public void ChangeBackground(String icon) {
        SettingsManager.getLocalPreferences();
        // The path is saved to disk before the session and the contact list see it.
        PrivatePreferencesManager.getPrivatePreferences().setBackgroundImage(icon);
        PrivatePreferencesManager.saveSettings();
        SparkManager.getSessionManager().setBackground(icon);
        (SparkManager.getWorkspace().getContactList()).getMainPanel().repaint();

    }

    private ColorManagerUI getColorManagerUI() {
        return this;
    }

    /**
     * Built on first use and kept, so later dialogs open where the last one left off; on Windows a
     * WindowsFileSystemView is installed.
     */
    private JFileChooser getFileChooser() {
        if (fc == null) {
            fc = new JFileChooser();
            fc.setMultiSelectionEnabled(true);
            if (Spark.isWindows()) {
                fc.setFileSystemView(new WindowsFileSystemView());
            }
        }
        return fc;
    }

    /**
     * Field initializers run before the constructor body, so these components exist when jbInit
     * uses them even though they are declared at the end.
     */
    private JSlider red = new JSlider();
    private JSlider blue = new JSlider();
    private JSlider green = new JSlider();

    private JLabel redLabel = new JLabel();
    private JLabel blueLabel = new JLabel();
    private JLabel greenLabel = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel preView = new JLabel();
    private JLabel bg = new JLabel();

    private Cursor handCursor = GraphicUtils.HAND_CURSOR;
    final JColorChooser colorChooser = new JColorChooser(Color.lightGray);

    ColorManager colorManager = ColorManager.getInstance();

    JFileChooser fc = null;

}
