/*
 * Warning dialog shown by the add and modify status dialogs when the entered text is empty: a
 * centred label with a warning icon and no action buttons.
 */
package org.jivesoftware.sparkimpl.preference.presence;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class StatusInformationDialog extends DefaultBasicDialog {

    private JLabel prompt_;

    public StatusInformationDialog() {
        super(false);

        prompt_ = new JLabel(Res.getString("label.preference.status.information.prompt"), SparkRes.getImageIcon("WARNING_ICON"), 2);
        // Overrides the alignment given to the label constructor.
        prompt_.setHorizontalAlignment(SwingConstants.CENTER);

        addMainPanel(prompt_);
        addActions(null, 2, false);

        setTitle(Res.getString("title.preference.add.reply.prompt.box"));
        setSize(340, 150);

    }
}
