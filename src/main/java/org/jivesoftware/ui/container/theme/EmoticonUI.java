package org.jivesoftware.ui.container.theme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.container.emoction.EmoctionGroup;
import org.jivesoftware.ui.container.emoction.EmoctionXMLOperator;

/**
 * The emoticon picker shown in a popup of the chat tool bar.
 * <p>
 * Laid out for "cool" emoticons it shows the active pack only; otherwise it has one tab per
 * emoticon pack and one per group of the user's own emoticons. A click on an emoticon tells the
 * {@link EmoticonPickListener} the set and the emoticon (the text of a pack emoticon, the file
 * name of an own one, whose set is "favorite") and closes the popup.
 */
public class EmoticonUI extends JPanel {

	private static final long serialVersionUID = -6127401856839217533L;

	/** Set name of the user's own emoticons. */
	public static final String FAVORITE = "favorite";

	private static final int COLUMNS = 12;

	private static final int CELL = 28;

	private static final int ICON = 24;

	private static final int VISIBLE_ROWS = 7;

	private static final Color BORDER_COLOR = new Color(189, 211, 240);

	private static EmoticonUI singleton;

	private static final Object LOCK = new Object();

	private EmoticonPickListener listener;

	private JPopupMenu popup;

	/**
	 * Receives the emoticon picked.
	 */
	public interface EmoticonPickListener {
		/**
		 * @param activeSetName
		 *            the pack of the emoticon, or "favorite" for the user's own emoticons
		 * @param emoticon
		 *            the text of the emoticon, or the file name of an own one
		 */
		void emoticonPicked(String activeSetName, String emoticon);
	}

	/**
	 * Returns the shared picker, creating it if necessary.
	 */
	public static EmoticonUI getInstance() {
		synchronized (LOCK) {
			if (singleton == null) {
				singleton = new EmoticonUI();
			}
		}
		return singleton;
	}

	public EmoticonUI() {
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
	}

	public void setEmoticonPickListener(EmoticonPickListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds the picker anew.
	 * 
	 * @param cool
	 *            true to show the active pack only
	 * @param popup
	 *            the popup the picker is shown in, closed after a pick (may be null)
	 */
	public void doLayout(boolean cool, JPopupMenu popup) {
		this.popup = popup;
		removeAll();
		EmoticonManager manager = EmoticonManager.getInstance();
		if (cool) {
			String active = manager.getActiveEmoticonSetName();
			add(createPackGrid(active, manager.getEmoticons(active)), BorderLayout.CENTER);
		} else {
			JTabbedPane tabs = new JTabbedPane();
			for (String pack : manager.getEmoticonPacks()) {
				tabs.addTab(pack, createPackGrid(pack, manager.getEmoticons(pack)));
			}
			for (EmoctionGroup group : EmoctionXMLOperator.getEmoctionGroups()) {
				tabs.addTab(group.getGroup(), createFavoriteGrid(group.getEmoctions()));
			}
			add(tabs, BorderLayout.CENTER);
		}
		setSize(getPreferredSize());
		revalidate();
	}

	private JComponent createPackGrid(String pack, List<Emoticon> emoticons) {
		JPanel grid = createGrid();
		EmoticonManager manager = EmoticonManager.getInstance();
		for (Emoticon emoticon : emoticons) {
			grid.add(createCell(manager.getEmoticonImage(emoticon), emoticon.getText(), pack, emoticon.getText()));
		}
		return scroll(grid);
	}

	private JComponent createFavoriteGrid(List<String> files) {
		JPanel grid = createGrid();
		File directory = new File(SettingsManager.getLocalPreferences().getEmoctionDirectory());
		File thumbnails = new File(directory, "thumbnail");
		for (String file : files) {
			File image = new File(thumbnails, file);
			if (!image.isFile()) {
				image = new File(directory, file);
			}
			grid.add(createCell(new ImageIcon(image.getAbsolutePath()), null, FAVORITE, file));
		}
		return scroll(grid);
	}

	private static JPanel createGrid() {
		JPanel grid = new JPanel(new GridLayout(0, COLUMNS));
		grid.setBackground(Color.WHITE);
		return grid;
	}

	private static JComponent scroll(JPanel grid) {
		// Short sets are filled up so the cells keep their size.
		for (int i = grid.getComponentCount(); i < COLUMNS; i++) {
			grid.add(new JLabel());
		}
		JPanel holder = new JPanel(new BorderLayout());
		holder.setBackground(Color.WHITE);
		holder.add(grid, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(holder, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.getVerticalScrollBar().setUnitIncrement(CELL);
		int rows = Math.min(VISIBLE_ROWS, Math.max(1, (grid.getComponentCount() + COLUMNS - 1) / COLUMNS));
		int width = COLUMNS * CELL + scrollPane.getVerticalScrollBar().getPreferredSize().width;
		scrollPane.setPreferredSize(new Dimension(width, rows * CELL + 2));
		return scrollPane;
	}

	private JLabel createCell(ImageIcon icon, String tip, final String set, final String emoticon) {
		final JLabel cell = new JLabel();
		cell.setHorizontalAlignment(SwingConstants.CENTER);
		cell.setPreferredSize(new Dimension(CELL, CELL));
		cell.setBorder(BorderFactory.createLineBorder(Color.WHITE));
		if (icon != null && icon.getIconWidth() > 0) {
			cell.setIcon(icon.getIconWidth() > ICON || icon.getIconHeight() > ICON ? GraphicUtils.scale(icon, ICON,
					ICON) : icon);
		}
		cell.setToolTipText(tip);
		cell.setCursor(GraphicUtils.HAND_CURSOR);
		cell.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				cell.setBorder(BorderFactory.createLineBorder(BORDER_COLOR));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				cell.setBorder(BorderFactory.createLineBorder(Color.WHITE));
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				firePicked(set, emoticon);
			}
		});
		return cell;
	}

	private void firePicked(String set, String emoticon) {
		if (listener != null) {
			listener.emoticonPicked(set, emoticon);
		}
		if (popup != null) {
			popup.setVisible(false);
		}
	}

}
