/*
 * Hosts a subclass's selection panel in a dialog, under a title panel and above OK and Cancel
 * buttons. showSelection calls handleBeforePromptDialog, then handleBeforeInitData with the data,
 * and then lays out the panel and opens the dialog. OK passes the target component to
 * handleConfirm, Cancel calls handleCancel, and both then shut the dialog. Subclasses override
 * getPromptSize and getActionAlign to size the dialog and place its buttons.
 */
package org.jivesoftware.spark.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public abstract class AbstractSelectionDialog extends JPanel
{
	public AbstractSelectionDialog()
    {
        // buildUI runs from this constructor, so a subclass's buildUI executes before that
        // subclass's own field initializers and must not rely on them.
        buildUI();
    }

    public abstract void buildUI();

    /**
     * 展示选择菜单
     * @param parent 父级窗口句柄
     * @param comp 展示选择数据的控件
     * @param data 需要初始化的菜单数据
     */
	public void showSelection(Window parent, JComponent comp, SelectionData data)
    {
        handleBeforePromptDialog();
        // Both hooks run before the panel is placed, so a subclass can fill itself from data
        // first. data must not be null, because its title is read next.
        handleBeforeInitData(data);

        final TitlePanel titlePanel = new TitlePanel(data.getTitle(),data.getSubtitle(), SparkRes.getImageIcon("BLANK_IMAGE"),true);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setOpaque(false);
        mainPanel.add(titlePanel,BorderLayout.NORTH);
        mainPanel.add(this,BorderLayout.CENTER);
        
        this.setOpaque(false);
        
        final DefaultBasicDialog dlg = new DefaultBasicDialog(WindowHelper.getInstance().isAnimalEffectEnable());
        
        dlg.setTitle(Res.getString("title.selection")); 
        dlg.setSize(getPromptSize());
        dlg.addMainPanel(mainPanel);

        String[] option = new String[] {Res.getString("ok"),Res.getString("cancel")};
        JButton okBtn = new JButton(option[0]);
        
        JButton closeBtn = new JButton(option[1]);
        	
        dlg.addActions(new JComponent[]{okBtn,closeBtn}, getActionAlign(), false);
        
        closeBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				handleCancel();
				dlg.shutdown();
			}
		});
        
        okBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// The component given to showSelection reaches handleConfirm unchanged, so the
				// subclass writes the chosen values back into it.
				handleConfirm(comp);
				dlg.shutdown();
			}
		});
        
        dlg.display(parent, true, false);
    }

    /**
     * 设置弹出窗口的大小
     * @return 弹出窗口的大小
     */
    public Dimension getPromptSize()
    {
        return new Dimension(250,320);
    }

    public int getActionAlign()
    {
    	return 1;
    }

    public abstract void handleBeforePromptDialog();
    public abstract void handleBeforeInitData(SelectionData data);
    public abstract void handleConfirm(final JComponent comp);
    public abstract void handleCancel();
}
