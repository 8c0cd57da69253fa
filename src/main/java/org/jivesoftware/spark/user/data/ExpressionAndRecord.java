/*
 * Builds a fixed result card for the case where both the custom emoticon import and the message
 * history import failed. It shows two warning-icon headings side by side, two count labels fixed
 * at zero and one failure message below them. Every label gets its text during construction, and
 * this class never changes them afterwards.
 */
package org.jivesoftware.spark.user.data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 导入结束时，如果自定义表情、导入消息记录的导入均失败，则显示该面板.
 *
 */
public class ExpressionAndRecord extends JPanel {

    /* 提示文字，指示时候自定义表情导入失败 */
    private final JLabel topTip = new JLabel();
    
    /* 提示文字，指示是否消息记录导入失败 */
    private final JLabel secondTip = new JLabel();
    
    /* 如果自定义表情导入成功，本标签用于显示导入自定义表情的数目 */
    private final JLabel topCount = new JLabel("已导入0个");

    /* 如果消息记录导入成功，本标签用于显示导入消息记录的数目 */
    private final JLabel secondCount = new JLabel("已导入0条");

    /* 提示文字 */
    private final JLabel infomationTip = new JLabel("导入失败，无法找到数据");

    public ExpressionAndRecord(
            UserDataExportResultSubPanel userDataExportResultSubPanel) {
        GridBagConstraints gbc;

        // set content
        {
            setLayout(new GridBagLayout());
        }

        // top warninga information
        // TODO: Warning icons
        {
            topTip.setIcon(new ImageIcon("D:\\warningIcon.png"));
            topTip.setText("  自定义表情");

            secondTip.setIcon(new ImageIcon("D:\\warningIcon.png"));
            secondTip.setText("  消息记录");

            // The two headings sit in columns 1 and 2 with equal horizontal weight, so they split
            // any extra width evenly. Column 0 holds no component, so it takes no width.
            gbc = new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(20, 0, 0, 0), 0, 0);
            add(topTip, gbc);

            gbc = new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0);
            add(secondTip, gbc);
            // The count display
            gbc = new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(20, 0, 0, 30), 0, 0);
            add(topCount, gbc);

            // Only this cell has vertical weight, so row 0 takes all the spare height. The failure
            // message in row 1 is then pushed toward the bottom edge, and its bottom inset keeps
            // it 65 pixels above that edge.
            gbc = new GridBagConstraints(4, 0, 1, 1, 0.0D, 1.0D,
                    GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
                    new Insets(0, 0, 0, 0), 0, 0);
            add(secondCount, gbc);
            

            gbc = new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D,
                    GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 65, 0), 0, 0);

            add(infomationTip, gbc);
        }
    }

}
