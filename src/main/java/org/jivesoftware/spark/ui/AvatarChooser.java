package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.ui.components.labels.AbstractUserAvatar;

/**
 * A grid of the pictures found in one folder. Clicking a picture selects it; while the chooser
 * is active the selection is also shown in the preview labels.
 */
public class AvatarChooser extends JPanel {

    private static final int THUMB_SIZE = 48;
    private static final int COLUMNS = 6;
    private static final Border NORMAL_BORDER = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    private static final Border SELECTED_BORDER = BorderFactory.createLineBorder(new Color(51, 153, 255), 2);

    private final JPanel grid = new JPanel();
    private final List<JLabel> thumbs = new ArrayList<JLabel>();
    private AbstractUserAvatar[] previews;
    private boolean active;
    private File selectedFile;
    private JLabel selectedLabel;

    /**
     * @param dir    the folder to list.
     * @param filter which files of the folder are shown.
     */
    public AvatarChooser(String dir, UnixGlobFileFilter filter) {
        setLayout(new BorderLayout());
        setOpaque(false);
        grid.setOpaque(false);
        grid.setLayout(new GridLayout(0, COLUMNS, 4, 4));

        File[] files = dir != null ? new File(dir).listFiles(filter) : null;
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                addThumb(file);
            }
        }

        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.setOpaque(false);
        wrapper.add(grid, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(wrapper);
        scroll.setOpaque(false);
        scroll.getViewport().setOpaque(false);
        scroll.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(scroll, BorderLayout.CENTER);
    }

    private void addThumb(final File file) {
        ImageIcon icon = new ImageIcon(file.getAbsolutePath());
        if (icon.getIconWidth() <= 0) {
            return;
        }
        final JLabel label = new JLabel(GraphicUtils.scale(icon, THUMB_SIZE, THUMB_SIZE), SwingConstants.CENTER);
        label.setPreferredSize(new Dimension(THUMB_SIZE + 6, THUMB_SIZE + 6));
        label.setBorder(NORMAL_BORDER);
        label.setCursor(GraphicUtils.HAND_CURSOR);
        label.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                select(file, label);
            }
        });
        thumbs.add(label);
        grid.add(label);
    }

    private void select(File file, JLabel label) {
        if (selectedLabel != null) {
            selectedLabel.setBorder(NORMAL_BORDER);
        }
        selectedFile = file;
        selectedLabel = label;
        label.setBorder(SELECTED_BORDER);
        showPreview();
    }

    private void showPreview() {
        if (!active || selectedFile == null || previews == null) {
            return;
        }
        ImageIcon icon = new ImageIcon(selectedFile.getAbsolutePath());
        for (AbstractUserAvatar preview : previews) {
            if (preview != null) {
                preview.setIcon(icon);
            }
        }
    }

    /**
     * Only an active chooser shows its selection in the previews. Becoming active shows the
     * current selection at once.
     *
     * @param active true while the chooser is the visible tab.
     */
    public void setActive(boolean active) {
        this.active = active;
        showPreview();
    }

    public void setPreviewLabel(AbstractUserAvatar[] previews) {
        this.previews = previews;
    }

    /**
     * Returns the chosen picture file, or null when none was chosen.
     *
     * @return the file or null.
     */
    public File getSelectedIcon() {
        return selectedFile;
    }

    /**
     * Drops the pictures and the references to the previews.
     */
    public void clear() {
        grid.removeAll();
        thumbs.clear();
        previews = null;
        selectedFile = null;
        selectedLabel = null;
    }
}
