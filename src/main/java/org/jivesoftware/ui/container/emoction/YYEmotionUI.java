/*
 * Builds the emoticon picker shown from a chat room's popup. Each group in the emoticon config
 * becomes a tab holding ImageItems for the group's thumbnails, with a footer below that shows the
 * page label. Clicking an item inserts the matching full-size image into the room's input and
 * closes the popup, which ImageItem handles. initilize runs from the constructor after the custom
 * tab UI is set.
 */
package org.jivesoftware.ui.container.emoction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.components.tabbedPane.CustomTabbedPaneUI;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.theme.EmoticonPanelPainter;
import org.jivesoftware.ui.container.theme.PageFooter;

public class YYEmotionUI extends JTabbedPane {
	private ChatRoom room;
	/**
	 * A single 120 by 120 label handed to every ImageItem.
	 */
	private JLabel imagePrewview = new JLabel();
	private JPopupMenu pop;
	
	public YYEmotionUI(final ChatRoom room,JPopupMenu pop) {
		super();
		this.room = room;
		this.pop = pop;
		imagePrewview.setBackground(Color.white);
		imagePrewview.setBorder(BorderFactory.createEtchedBorder());

		imagePrewview.setPreferredSize(new Dimension(120, 120));
		imagePrewview.setHorizontalAlignment(JLabel.CENTER);

		setUI(new CustomTabbedPaneUI());
		initilize();
	}
	public void initilize() {
            List<EmoctionGroup> emoctionGroups = EmoctionXMLOperator.getEmoctionGroups();
            Iterator<EmoctionGroup> it = emoctionGroups.iterator();
            while(it.hasNext()){
            	final EmoctionGroup group = it.next();
				final PageFooter footer = new PageFooter();
				BasicPanel mpanel = new BasicPanel(){
					public Insets getInsets() {
			            return new Insets(0, 1, 0, 1);
			        }
				};
				List<String> emoctions = group.getEmoctions();
				for(String file:emoctions) {
					// Each item reads the group's file name from the thumbnail directory. A file
					// missing there produces an empty label that still takes a slot in the panel.
					ImageItem item = new ImageItem(room,imagePrewview,group.getGroup(),new File(getEmoctionDir(), file),pop);
					mpanel.add(item);
				}
				// 117 per page, rounded up, at least 1. For example, 0 or 117 items gives 1, and 118 items gives
				// 2. The footer always starts at page 1.
				final int total = Math.max(1, (emoctions.size()+116)/117);
				footer.setPage("1/" + total);
				JPanel cpanel = new JPanel();
				cpanel.setLayout(new BorderLayout());

				// Items wrap left to right with 2-pixel gaps between them.
				mpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				mpanel.setBackgroundPainter(new EmoticonPanelPainter(mpanel, 32, 32));

				cpanel.add(mpanel, BorderLayout.CENTER);
				cpanel.add(footer, BorderLayout.SOUTH);
				this.addTab(group.getGroup(), cpanel);
            }
	}

	public void inputEmotion()
	{
		// Opens an empty 400 by 300 dialog centred on the screen and then keeps it above other
		// windows.
		DefaultBasicDialog dialog = new DefaultBasicDialog(null, 0, "", "", true,WindowHelper.getInstance().isAnimalEffectEnable());
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(400, 300));
		dialog.addMainPanel(panel);
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		dialog.setAlwaysOnTop(true);
	}

	/**
	 * Thumbnails live in the thumbnail subdirectory of the emoticon directory, the same place
	 * EmoctionManagerUI deletes them from.
	 */
	private String getEmoctionDir(){
        String emoctionDirectory = SettingsManager.getLocalPreferences().getEmoctionDirectory();
        //表情缩略图目录
        File file = new File(emoctionDirectory, "thumbnail");
        return file.getAbsolutePath();
	}

}
