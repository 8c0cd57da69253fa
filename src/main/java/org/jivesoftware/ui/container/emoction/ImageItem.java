/*
 * Shows one emoticon image as a clickable 30 by 30 label in the chat emoticon picker. Releasing
 * the mouse on it inserts the full-size image of the same name from the emoticon directory into
 * the chat input and hides the popup. The displayed file may come from elsewhere, such as the
 * thumbnail directory that YYEmotionUI passes in. The group name and file are kept for the delete
 * menu built in showPopup.
 */
package org.jivesoftware.ui.container.emoction;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.URLFileSystem;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;

public class ImageItem extends JLabel{
    
	private static final Cursor HAND_CURSOR = GraphicUtils.HAND_CURSOR;
	private final File file;
	private final String group;

	public ImageItem(final ChatRoom room,final JLabel label,String group,final File file,final JPopupMenu pop) {

		this.group = group;
		this.file = file;
		// A missing file, or a suffix that does not end with one of the listed lowercase
		// extensions, leaves the label empty, with no icon, hand cursor or click handling. The
		// check is case-sensitive, so a suffix such as .PNG fails it.
		if (!file.exists()) {
			return;
		}
		ImageIcon imageIcon = new ImageIcon(file.getAbsolutePath());
		String path =URLFileSystem.getSuffix(file);
		boolean isIcon = path.endsWith(".gif")
				|| path.endsWith(".png")
				|| path.endsWith(".jpg")
				|| path.endsWith(".jpeg") || path.endsWith(".bmp");
		if (!isIcon) {
			return;
		}
		this.setHorizontalAlignment(SwingConstants.CENTER);
		setCursor(HAND_CURSOR);
		// The icon is scaled to the same 30 by 30 that getPreferredSize reports.
		setIcon(GraphicUtils.scale(imageIcon, 30, 30));

		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
			}
			public void mouseReleased(MouseEvent e) {
				// The image is looked up by name only, so the inserted image comes from the
				// emoticon directory even when file points into the thumbnail directory.
				room.getChatInputEditor().insertTmpImage(getEmoctionFile(file.getName()));
				pop.setVisible(false);
			}
			
			
			public void mouseExited(MouseEvent e) {
			}
		});
	}
	/**
	 * 显示右击菜单
	 * @param e 鼠标右击事件对象
	 */
	protected void showPopup(MouseEvent e) {
		JPopupMenu popup = new CustomPopupMenu();
        JMenuItem deleteMenuItem = new JMenuItem(Res.getString("popupMenu.menu.delete"));
        deleteMenuItem.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                // Removes only the config entry; the image files and this label are left as they
                // are.
                EmoctionXMLOperator.deleteEmoction(group, file.getName());
            }
        });
        popup.add(deleteMenuItem);
		popup.show(this, e.getX(), e.getY());
	}
	
	/**
     * 获取表情目录下指定文件的表情图标
     * @param name 表情文件名称
     * @return 表情图标
     */
    private ImageIcon getEmoctionFile(String name){
        String emoctionDirectory = SettingsManager.getLocalPreferences().getEmoctionDirectory();
        File emoctionFile;
        emoctionFile = new File(emoctionDirectory, name);
        return new ImageIcon(emoctionFile.getAbsolutePath());
    }
	
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Reports a fixed size whatever the icon is, so items line up evenly in the picker's flow
		// layout.
		size.width = 30;
		size.height = 30;
		return size;
	}
	public String getItemName(String ItemName) {
		return "";
	}
	public String getItemIcon(String ItemIcon) {
		return "";
	}
	public String getItemPath(String ItemPath) {
		return "";
	}
	/**
	 * Returns the full path of the file given to the constructor.
	 */
	public String getItemName() {
		return file.getAbsolutePath();
	}
	public String getItemIcon() {
		return null;
	}
	public String getItemPath() {
		return null;
	}	
	
}
