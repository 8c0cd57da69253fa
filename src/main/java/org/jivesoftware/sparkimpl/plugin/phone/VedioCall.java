/*
 * Panel for a video call prompt, with a camera icon and caller text in the center and
 * right-aligned accept and reject buttons at the bottom, on a white background. The buttons appear
 * only when isReq is true. The panel attaches no listeners, so callers wire actions through the
 * two getters and set the text with setDescription.
 */
package org.jivesoftware.sparkimpl.plugin.phone;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;

public class VedioCall extends JPanel {

    private JLabel descLabel;

    private JButton acceptButton;
    private JButton rejectButton;

    private JPanel actionPanel;

    public VedioCall(boolean isReq) {
        setLayout(new BorderLayout());

        setBackground(Color.white);

        actionPanel = new JPanel();
        // Transparent so the white background of the outer panel shows behind the buttons.
        actionPanel.setOpaque(false);
        actionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        acceptButton = new JButton(Res.getString("accept")); //$NON-NLS-1$
        acceptButton.setForeground(new Color(30,178,239));
        rejectButton = new JButton(Res.getString("reject")); //$NON-NLS-1$
		rejectButton.setForeground(new Color(30,178,239));
        // With isReq false both buttons are hidden, leaving only the icon and the text.
        acceptButton.setVisible(isReq);
        rejectButton.setVisible(isReq);
        acceptButton.setBorderPainted(false);
        rejectButton.setContentAreaFilled(false);

        acceptButton.setCursor(GraphicUtils.HAND_CURSOR);
        rejectButton.setCursor(GraphicUtils.HAND_CURSOR);

        descLabel = new JLabel(SparkRes.getImageIcon("CHAT_CAM_IMAGE"));
        // Keeps a 10-pixel gap between the camera icon and the text that setDescription sets
        // later.
        descLabel.setIconTextGap(10);

        actionPanel.add(acceptButton);
        actionPanel.add(rejectButton);

        add(descLabel, BorderLayout.CENTER);
        add(actionPanel, BorderLayout.SOUTH);
    }

    public void setDescription(String user) {
        descLabel.setText(user);
    }

    public JButton getAcceptButton() {
        return acceptButton;
    }

    public JButton getRejectButton() {
        return rejectButton;
    }
}
