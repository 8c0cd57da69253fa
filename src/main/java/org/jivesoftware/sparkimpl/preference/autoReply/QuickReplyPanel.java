/*
 * Preference page for quick replies. A combo box holds the numbers 1..n, one per entry in the
 * static itemValues list, and the text area shows the entry for the selected number. Combo index i
 * must keep matching itemValues index i. Add appends non-empty text together with the next number
 * and selects it. Delete removes the selected entry and renumbers the box from 1. Selecting a
 * number copies itemValues.get(selectedIndex) into the text area. The list is static, so entries
 * added or deleted here are shared by every instance.
 */
package org.jivesoftware.sparkimpl.preference.autoReply;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.ui.components.TextFields.FocusableTextArea;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;

/**
 * 快捷回复面板
 * 
 */
public class QuickReplyPanel extends AbstractPreferenceItem
{
    // 标签：设置快捷回复
    private JLabel setQuick_;

    // 序号
    private JComboBox articleNumber_;

    // 添加、删除按钮
    private JButton addSetQuick_;

    private JButton deleteSetQuick_;

    // 快捷回复内容
    private FocusableTextArea quickReplyContent_;

    // 当前快捷回复的序号
    private int index;

    public QuickReplyDialog quickReplyDialog;

    /**
     * Filled once at class load with four resource strings, which are numbered 1 to 4 in the combo
     * box.
     */
    private static List<Object> itemValues = new ArrayList<Object>();
    static
    {
        itemValues.add(Res
                .getString("label.preference.replymanager.quick.reply.content.o"));
        itemValues
                .add(Res
                        .getString("label.preference.replymanager.quick.reply.content.i.know"));
        itemValues
                .add(Res
                        .getString("label.preference.replymanager.quick.reply.content.really"));
        itemValues
                .add(Res
                        .getString("label.preference.replymanager.quick.reply.content.is"));
    }

    public QuickReplyPanel()
    {
        super(Res.getString("label.preference.replymanager.quick"));
        createLayout();
    }

    public void initializeDetailPanel()
    {

        setQuick_ = new JLabel(Res
                .getString("label.preference.replymanager.set.quick"));

        articleNumber_ = new BasicComboBox();

        // 每条快捷回复对应一个序号
        for (int i = 1; i < itemValues.size() + 1; i++)
        {
            // Numbers start at 1 while list indexes start at 0, so number k shows itemValues.get(k
            // - 1).
            articleNumber_.addItem(i);
        }
        addSetQuick_ = new JButton(Res.getString("button.preference.add"));
        deleteSetQuick_ = new JButton(Res.getString("button.preference.delete"));
        quickReplyContent_ = new FocusableTextArea();

        addSetQuick_.setPreferredSize(new Dimension(67, 20));
        deleteSetQuick_.setPreferredSize(new Dimension(67, 20));
        // No side margins, so "Delete" fits the fixed width.
        deleteSetQuick_.setMargin(new Insets(0, 0, 0, 0));

        quickReplyContent_.setPreferredSize(new Dimension(315, 70));

        getDetailPanel().setLayout(new GridBagLayout());
        getDetailPanel().add(setQuick_,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        getDetailPanel().add(
                articleNumber_,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 50, 0, 0), 0, 0));
        // The text area spans columns 0–1 and rows 1–2, leaving column 2 for the Add button in row
        // 1 and the Delete button in row 2.
        getDetailPanel().add(
                quickReplyContent_,
                new GridBagConstraints(0, 1, 2, 2, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH,
                        new Insets(5, 0, 40, 0), 0, 0));
        getDetailPanel().add(
                addSetQuick_,
                new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 10, 0, 0), 0, 0));
        getDetailPanel().add(
                deleteSetQuick_,
                new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 10, 0, 0), 0, 0));

        addSetQuick_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (!ModelUtil.hasLength(quickReplyContent_.getText()))
                {
                    quickReplyDialog = new QuickReplyDialog();
                    quickReplyDialog.display(null, true, false);
                    return;
                }
                // The entry is appended at the end, so the new number matches its index. With 4
                // entries, the text goes to index 4 and number 5 is added.
                itemValues.add(quickReplyContent_.getText());
                articleNumber_.addItem(articleNumber_.getItemCount() + 1);
                // getItemCount is boxed to an Integer equal to the item just added. Selecting it
                // fires the item listener, which loads the new entry back into the text area.
                articleNumber_.setSelectedItem(articleNumber_.getItemCount());
            }
        });

        deleteSetQuick_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // This local variable shadows the index field; Delete never changes the field.
                int index = articleNumber_.getSelectedIndex();
                if (index < 0)
                {
                    return;
                }
                // List.remove(int) is used, so later entries shift down one place. For example,
                // deleting number 2 of 4 makes the old third entry number 2, and the box is
                // rebuilt as 1 to 3.
                itemValues.remove(index);
                quickReplyContent_.setText("");
                int num = articleNumber_.getItemCount();

                articleNumber_.removeAllItems();
                // When the last entry is deleted, num is 1, the loop adds nothing and the box is
                // left empty.
                for (int i = 1; i < num; i++)
                {
                    articleNumber_.addItem(i);
                }
            }
        });

        articleNumber_.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // A change of selection also fires a DESELECTED event for the old item; only
                // SELECTED events load text.
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    int index = articleNumber_.getSelectedIndex();
                    quickReplyContent_
                            .setText((String) itemValues.get(index));
                }
            }
        });
    }

    public JComboBox getArticleNumber_()
    {
        return articleNumber_;
    }

    /**
     * The listeners read this field every time, so after the swap they work on the new box. That
     * box gets no items or listeners from this method.
     */
    public void setArticleNumber_(JComboBox articleNumber_)
    {
        this.articleNumber_ = articleNumber_;
    }

    /**
     * Stored only; nothing in this class reads the field except getIndex.
     */
    public void setIndex(int index)
    {
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }
}
