/*
 * Shows a dialog for managing saved emoticons. Each group read from the emoticon config becomes a
 * tab holding an EmoctionPanel, and a button bar above the tabs opens the add and modify dialogs
 * or deletes the selected emoticon. The constructor builds the tabs through handleInitializeGroup
 * and initializeEmoction, keeps each panel in tabMap under its group name, and then shows the
 * dialog. Selecting an item in any panel enables the delete button. A delete goes through
 * EmoctionXMLOperator first and touches the image files and the panel only when the config entry
 * was removed. Tab titles double as group names, so the selected tab's title is the group passed
 * to the delete.
 */
package org.jivesoftware.ui.container.emoction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.panes.ButtomPanel;
import org.jivesoftware.ui.components.tabbedPane.EmoctionTabbedPaneUI;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

/**
 * 表情管理界面类
 */
public class EmoctionManagerUI extends DefaultBasicDialog{
    protected boolean mouseIn;
    protected final Frame addJFrame=null;
    private final ButtomPanel southPanel = new ButtomPanel();
	private final JPanel northPanel = new JPanel();

	private final JButton buttonadd = new JButton();
	private final JButton buttonModify = new JButton();
	private final JButton buttondelete = new JButton();
	private final JButton buttonMove = new JButton();
	private final JButton buttonGroup = new JButton();
	
	private final JButton buttonImportAndExport = new JButton();
	
	/**
	 * Holds one tab per emoticon group, titled with the group name; handleDeleteEmoction reads
	 * that title back as the group to delete from.
	 */
	private final JTabbedPane emoctionTabbedPane = new JTabbedPane();
	/**
	 * Maps each group name to its panel and is filled by initializeEmoction. A second group with
	 * the same name replaces the earlier map entry, while both tabs stay in the pane.
	 */
	private final Map<String, EmoctionPanel> tabMap = new HashMap<String, EmoctionPanel>();
	
    public EmoctionManagerUI() {
        super(false);

		northPanel.setLayout(new GridBagLayout());
		southPanel.setLayout(new GridBagLayout());
		
		northPanel.setOpaque(false);
		
		buttonadd.setBorder(null);
		buttonadd.setIcon(SparkRes.getImageIcon("MSG_MGR_IMPEXP"));
		buttonadd.setText(Res.getString("menuitem.add"));//add
		buttonadd.setBorderPainted(false);
		buttonadd.setContentAreaFilled(false);

		buttonModify.setBorder(null);
		buttonModify.setBorderPainted(false);
		buttonModify.setContentAreaFilled(false);
		buttonModify.setIcon(SparkRes.getImageIcon("EMOCTION_ADD_IMAGE"));
		
		buttondelete.setBorder(null);
		buttondelete.setBorderPainted(false);
		buttondelete.setContentAreaFilled(false);
		buttondelete.setIcon(SparkRes.getImageIcon("EMOCTION_DELETE_IMAGE"));
		
		buttonMove.setBorder(null);
		buttonMove.setBorderPainted(false);
		buttonMove.setContentAreaFilled(false);
		buttonMove.setIcon(SparkRes.getImageIcon("EMOCTION_MOVE_IMAGE"));
		
		buttonGroup.setBorder(null);
		buttonGroup.setText(Res.getString("label.group"));
		buttonGroup.setBorderPainted(false);
		buttonGroup.setContentAreaFilled(false);
		buttonGroup.setIcon(SparkRes.getImageIcon("EMOCTION_GROUP_IMAGE"));
		
		buttonImportAndExport.setBorder(null);
		buttonImportAndExport.setText(Res.getString("button.msgMgr.impexp"));
		buttonImportAndExport.setBorderPainted(false);
		buttonImportAndExport.setContentAreaFilled(false);
		buttonImportAndExport.setIcon(SparkRes.getImageIcon("MSG_MGR_IMPEXP"));
		
		emoctionTabbedPane.setBackground(ColorUtil.getSysLighterColor());
		emoctionTabbedPane.setUI(new EmoctionTabbedPaneUI());

		// The buttons share one GridBag row with equal horizontal weight. Column 4 is left empty,
		// and the last button gets a 140-pixel right inset that keeps the row away from the right
		// edge.
		northPanel.add(buttonadd, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 0, 5, 0), 0, 0));
		
		northPanel.add(buttonModify, new GridBagConstraints(1, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 0, 5, 0), 0, 0));

		northPanel.add(buttondelete, new GridBagConstraints(2, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 0, 5, 0), 0, 0));
		northPanel.add(buttonMove, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 0, 5, 0), 0, 0));
		
		northPanel.add(buttonGroup, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 0, 5, 0), 0, 0));
		
		northPanel.add(buttonImportAndExport, new GridBagConstraints(6, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 0, 5, 140), 0, 0));
        
        // The tabs are filled before the tabbed pane is handed to the dialog, so the main panel
        // goes in already populated.
        handleInitializeGroup();

		// The bottom panel only gets a fixed 525 by 55 size, matching the dialog width set below;
		// nothing is added to it here.
		southPanel.setPreferredSize(new Dimension(525, 55));
        
        addNorthPanel(northPanel);
        addMainPanel(emoctionTabbedPane);
        addBottomPanel(southPanel);
        
		// Move, modify and delete start disabled. In this class only delete is turned on again,
		// when an item in a panel is selected.
		buttonMove.setEnabled(false);
		buttonModify.setEnabled(false);
		buttondelete.setEnabled(false);

		// 打开添加表情对话框
		buttonadd.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				new EmoctionAddDialog(EmoctionManagerUI.this);
			}
		});
		
		buttonModify.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				new EmoctionModifyDialog(EmoctionManagerUI.this);
			}
		});
		
		buttondelete.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Ignores clicks that arrive while the button is disabled, that is, before any
				// item has been selected.
				if(!buttondelete.isEnabled()){
					return;
				}
				handleDeleteEmoction(); 
			}
		});
        
        setTitle(Res.getString("label.emoction.manager"));
		setSize(525, 420);
		
		// Called last, once the title, size, panels and listeners are all in place.
		display(null, true, false);
    }

    /**
     * Reads every group from the config file and builds one tab per group, in list order. If the
     * file cannot be parsed, the list is empty and no tabs are added.
     */
    public void handleInitializeGroup(){
        List<EmoctionGroup> emoctionGroups = EmoctionXMLOperator.getEmoctionGroups();
        
        Iterator<EmoctionGroup> it = emoctionGroups.iterator();
        while(it.hasNext()){
            EmoctionGroup group = it.next();
            initializeEmoction(group.getGroup(), group.getEmoctions());
        }
    }
    
    /**
     * 删除表情
     * @return 删除表情成功与否
     */
    protected boolean handleDeleteEmoction(){
    	int selectedIndex = emoctionTabbedPane.getSelectedIndex();
    	// The tab title is the group name that initializeEmoction passed to addTab.
    	String title = emoctionTabbedPane.getTitleAt(selectedIndex);
        
        Component selectedComponent = emoctionTabbedPane.getSelectedComponent();
        // Every tab added by initializeEmoction is an EmoctionPanel, so the cast holds for
        // whichever tab is selected.
        EmoctionPanel emoctionPanel = (EmoctionPanel)selectedComponent;
        EmoctionItem selectedItem = emoctionPanel.getSelectedItem();
        // With nothing selected, returns false without touching the config or showing a dialog.
        if(selectedItem == null){
            return false;
        }
        String file = selectedItem.getFile();
        // The config entry is removed first. Files are deleted only when that succeeded, so a
        // failed config write leaves the images in place.
        boolean deleteEmoction = EmoctionXMLOperator.deleteEmoction(title, file);
        if(deleteEmoction){
            // The full image and its thumbnail share a file name: one sits in the emoticon
            // directory and the other in its thumbnail subdirectory. Each is deleted only if it
            // exists.
            String emoctionDirectory = SettingsManager.getLocalPreferences().getEmoctionDirectory();
            //删除原智能表情
            File destFile = new File(emoctionDirectory, file);
            if(destFile.exists()){
                destFile.delete();
            }
            //删除表情缩略图
            File thumbnailDir = new File(emoctionDirectory, "thumbnail");
            File thumbnailFile = new File(thumbnailDir, file);
            if(thumbnailFile.exists()){
                thumbnailFile.delete();
            }
            // Removing the label and revalidating lets the remaining items reflow without
            // reloading the tab.
            emoctionPanel.remove(selectedItem);
            emoctionPanel.validate();
            emoctionPanel.updateUI();
            new DefaultBasicDialog(null, 
                    6, 
                    Res.getString("message.emotion.delete.ok"), 
                    Res.getString("title.emotion.delete.ok"), 
                    true,
                    WindowHelper.getInstance().isAnimalEffectEnable());
        }else{
            new DefaultBasicDialog(null, 
                    6, 
                    Res.getString("message.emotion.delete.faild"), 
                    Res.getString("title.emotion.delete.faild"), 
                    true,
                    WindowHelper.getInstance().isAnimalEffectEnable());
        }
        // True only when a matching config entry was found and the updated XML was saved.
        return deleteEmoction;
    }
    
    /**
     * 在管理界面中初始化表情
     * @param tabName 表情包名称
     * @param list 表情包下面每个表情的路径的列表
     */
    private void initializeEmoction(String tabName, List<String> list){
        // This anonymous subclass makes any selection in this panel also enable the shared delete
        // button; nothing in this class disables it afterwards.
        EmoctionPanel emoctionPanel = new EmoctionPanel(tabName){
            public void setSelectedItem(EmoctionItem argItem) {
                super.setSelectedItem(argItem);
                buttondelete.setEnabled(true);
            }
        };
        // Each entry is a file name from the group's config node, added in config order.
        Iterator<String> iterator = list.iterator();
        while(iterator.hasNext()){
            String emoticon = iterator.next();
            emoctionPanel.addEmoction(emoticon);
        }
        tabMap.put(tabName, emoctionPanel);
        emoctionTabbedPane.addTab(tabName, emoctionPanel);
    }

    /**
     * 根据表情包名称获取表情容器
     * @param key 表情包名称
     * @return 表情包对应的表情容器
     */
    public EmoctionPanel getEmoctionContainer(String key){
        // Returns null for a name that has no tab.
        return tabMap.get(key);
    }
    
    /**
     * 获取表情包集合
     * @return 所有表情包的Set
     */
    public Set<String> getEmoctionPack(){
        // Returns a live view of tabMap's keys in HashMap order, not tab order, so later changes
        // to tabMap show through it.
        return tabMap.keySet();
    }
    public static void main(String[] args) {
        // Builds the dialog on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable(){

            public void run() {
                new EmoctionManagerUI();
            }
            
        });
    }
}
