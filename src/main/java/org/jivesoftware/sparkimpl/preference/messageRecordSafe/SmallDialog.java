/*
 * Frame that wraps a caller's content panel and adds an OK and a Close button, then displays
 * itself over the preference dialog. Close and the Enter key both shut the frame down. OK calls
 * handleOkResponse, which by default also only shuts down, so subclasses override it to act on the
 * content before closing.
 */
package org.jivesoftware.sparkimpl.preference.messageRecordSafe;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.container.frame.BasicFrame;

public class SmallDialog extends BasicFrame {

    public SmallDialog(JXPanel contentPane) {

        // The last argument makes the frame follow WindowHelper's isAnimalEffectEnable setting.
        super(1, 25, true, WindowHelper.getInstance()
                                .isAnimalEffectEnable());
        JButton close = new JButton(Res.getString("close"));
        JButton ok = new JButton(Res.getString("ok"));
        // Both buttons get the same fixed preferred size so the action row stays even.
        ok.setPreferredSize(new Dimension(68, 21));
        close.setPreferredSize(new Dimension(68, 21));
        // No side margins, so "Close" fits the fixed width.
        close.setMargin(new Insets(0, 0, 0, 0));
        contentPane.setOpaque(false);
        // Enter triggers Close, not OK, so pressing it dismisses without running handleOkResponse.
        this.getRootPane().setDefaultButton(close);

        addMainPanel(contentPane);

        addDialogActions(new JComponent[] { ok, close }, JLabel.LEFT, false);
        // Shows the frame against the preference dialog's window; the listeners are attached only
        // after this call returns.
        display(SparkManager.getPreferenceManager().getPreferenceDialog()
                .getDialog(), true, true);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                handleOkResponse();
            }
        });

        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                shutdown();
            }
        });
    }

    /**
     * Hook for subclasses; when not overridden, OK behaves exactly like Close.
     */
    protected void handleOkResponse() {
        shutdown();
    }

    public void setTitle(String title_) {
        super.setTitle(title_);
    }

    /**
     * Lets callers override the frame's size after construction.
     */
    public void setDialogSize(int width, int hight) {
        setSize(width, hight);
    }

    public BasicFrame getDialog() {
        return this;
    }

    public boolean isSingleWindow() {
        return true;
    }
}
