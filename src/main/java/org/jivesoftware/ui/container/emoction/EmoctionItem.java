/*
 * Fixed 40×40 label that shows one emoticon thumbnail. The image comes from the thumbnail folder
 * under the emoticon directory in local settings, found by the stored file name. A click passes
 * the item to its EmoctionPanel. setSelected records the state and switches the border between
 * light blue and red.
 */
package org.jivesoftware.ui.container.emoction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jivesoftware.sparkimpl.settings.local.SettingsManager;

public class EmoctionItem extends JLabel {
    private boolean isSelected;
    private ImageIcon icon;
    /**
     * File name relative to the thumbnail folder; getFile returns it as stored, not the full path.
     */
    private final String file;

    public EmoctionItem(final EmoctionPanel emoctionPanel, String file) {
        super();
        this.file = file;
        setPreferredSize(new Dimension(40, 40));
        setBorder(BorderFactory.createLineBorder(new Color(189, 211, 240)));
        setForeground(Color.WHITE);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        icon = new ImageIcon(getEmoction(file));
        setIcon(icon);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Selection goes through the panel; this item's border changes only when
                // setSelected is called.
                emoctionPanel.setSelectedItem(EmoctionItem.this);
            }
        });
    }

    /**
     * The flag and the border always change together, so isSelected matches what is drawn.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        setBorder(!selected ? BorderFactory.createLineBorder(new Color(189, 211, 240)) :
                BorderFactory.createLineBorder(Color.RED));
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Builds the path emoticon directory/thumbnail/filename with File, so the platform separator
     * is used.
     */
    private String getEmoction(String filename) {
        String emoctionDirectory = SettingsManager.getLocalPreferences().getEmoctionDirectory();
        File thumbnailDir = new File(emoctionDirectory,"thumbnail");
        return new File(thumbnailDir,filename).getPath();
    }

    public String getFile() {
        return file;
    }
}
