/*
 * A prompt dialog showing a centered information icon and message, with no extra action components
 * passed to addActions. QuickReplyPanel opens it when Add is pressed while the reply text is
 * empty.
 */
package org.jivesoftware.sparkimpl.preference.autoReply;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * 快捷回复内容添加提示框
 * 
 * 
 */
public class QuickReplyDialog extends DefaultBasicDialog
{
    private JLabel prompt_ = new JLabel(Res
            .getString("label.preference.reply.information.leave.message"),
            SparkRes.getImageIcon("INFO_ICON"), JLabel.LEFT);

    /**
     * 构造函数
     */
    public QuickReplyDialog()
    {
        super(false);
        prompt_.setHorizontalAlignment(SwingConstants.CENTER);
        addMainPanel(prompt_);
        addActions(null, 2, false);

        setTitle(Res.getString("title.preference.add.reply.prompt.box"));
        setSize(340, 150);

        this.toFront();
    }
}
