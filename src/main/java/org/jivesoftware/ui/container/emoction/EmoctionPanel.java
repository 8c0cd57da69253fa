/*
 * Lays out one group's emoticon items left to right in wrapping rows and tracks the selected item,
 * clearing the previous one's selected state before marking the new one. Items are created with
 * this panel as their owner through addEmoction.
 */
package org.jivesoftware.ui.container.emoction;

import java.awt.FlowLayout;

import javax.swing.JPanel;

import org.jivesoftware.spark.core.util.ColorUtil;

/**
 * 表情面板
 *
 */
public class EmoctionPanel extends JPanel{
    private EmoctionItem selectedItem;
    
    public EmoctionPanel(String argStr) {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBackground(ColorUtil.getSysLighterColor(0.04));
    }
    
    /**
     * 表情面板上添加一个表情组件
     * @param emoticon 表情文件名称
     */
    public void addEmoction(String emoticon){
        EmoctionItem picture = new EmoctionItem(this, emoticon);
        add(picture);
    }

    public void setSelectedItem(EmoctionItem argItem) {
        if (selectedItem != null) {
            selectedItem.setSelected(false);
        }
        
        selectedItem = argItem;
        // argItem must not be null, because it is marked selected straight away.
        selectedItem.setSelected(true);
    }

    public EmoctionItem getSelectedItem() {
        return selectedItem;
    }
}
