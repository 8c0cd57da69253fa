/*
 * Edits the text of the reply currently selected in an AutomaticReplyPanel. The constructor puts
 * that reply into a wrapping text area whose document is a LimitedDocument capped at maxWords,
 * then wires up OK and Cancel. If the text is empty, OK opens an AutomaticReplyDialog prompt and
 * leaves this dialog open. Otherwise OK writes the text back through modifyRowValue and closes
 * with shutdown. Cancel only calls shutdown.
 */
package org.jivesoftware.sparkimpl.preference.autoReply;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.profile.impress.LimitedDocument;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.ui.components.TextFields.FocusableTextArea;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * 创建、修改自动回复内容的界面
 *
 */
public class ModifyAutomaticReplyFrame extends DefaultBasicDialog
{
    // 自动回复内容字数限制
    private JLabel wordLimit_ = new JLabel(Res.getString(
            "label.preference.add.reply.content"));
    private FocusableTextArea replyContent_ = new FocusableTextArea();
    private JPanel centerpanel_;

    private JButton ok_ = new JButton(Res.getString("button.preference.ok"));
    private JButton cancel_ = new JButton(Res.getString(
            "button.preference.cancel"));

    public static final Dialog.ModalityType DEFAULT_MODALITY_TYPE = Dialog.ModalityType.APPLICATION_MODAL;
    private LimitedDocument ld;
    /**
     * Static, so every dialog of this class passes the same cap of 200 to its LimitedDocument.
     */
    private static int maxWords = 200;
    Dialog.ModalityType modalityType;
    boolean modal;
    
    /**
     * Set only when OK is pressed with empty text, so it stays null until then and afterwards
     * holds the latest prompt.
     */
    public  AutomaticReplyDialog autoReplyDialog;

    /**
     * 构造函数
     *
     * @param automaticReplyPanel
     */
    public ModifyAutomaticReplyFrame(final AutomaticReplyPanel automaticReplyPanel)
    {
        super(false);

        centerpanel_ = new JXPanel()
        {
            public Insets getInsets()
            {
                // Gives the label and text area a 5-pixel top margin and 20-pixel side margins.
                return new Insets(5, 20, 0, 20);
            }
        };
        replyContent_.setPreferredSize(new Dimension(306, 92));
        ld = new LimitedDocument(maxWords);
        // The document is installed before the setText below, so the initial reply is inserted
        // into the limited document and not into the default one.
        replyContent_.setDocument(ld);
        centerpanel_.setLayout(new VerticalLayout(8));
        centerpanel_.add(wordLimit_);
        centerpanel_.add(replyContent_);
        centerpanel_.setOpaque(false);

        replyContent_.setLineWrap(true);
        // The cast needs getSelectedObject to return a String or null; any other type throws
        // ClassCastException here.
        replyContent_.setText((String) automaticReplyPanel.getSelectedObject());
        addMainPanel(centerpanel_);
        addActions(new JComponent[] { ok_, cancel_ }, 2, false);

        // 监听取消按钮事件
        cancel_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                shutdown();
            }
        });

        // 监听确定按钮事件
        ok_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Empty text is not saved; the prompt is shown and the dialog stays open for
                // another try.
                if (!ModelUtil.hasLength(replyContent_.getText()))
                {
                    autoReplyDialog = new AutomaticReplyDialog();
                    autoReplyDialog.display(null, true, false);
                    return;
                }
                // Reached only after the check above, so modifyRowValue never receives empty text
                // from this dialog.
                automaticReplyPanel.modifyRowValue(replyContent_.getText());

                shutdown();
            }
        });

        setTitle(Res.getString("title.preference.modify.reply"));

        setSize(349, 208);
    }

    /**
     * 设置自动回复内容
     *
     * @param argReplyContent_
     */
    public void setReplyContent(String argReplyContent_)
    {
        replyContent_.setText(argReplyContent_);
    }

    /**
     * 获取自动回复内容
     *
     * @return
     */
    public String getReplyContent()
    {
        return replyContent_.getText();
    }

    /**
     * 获取输入框
     *
     * @return
     */
    public JTextComponent getReplyContentARP_()
    {
        return this.replyContent_;
    }
}
