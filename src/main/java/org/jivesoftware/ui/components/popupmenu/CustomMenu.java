package org.jivesoftware.ui.components.popupmenu;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.ui.components.menu.CustomSeparatorUI;

/**
 * Menu whose items are set up like those of {@link CustomPopupMenu}: items without an icon get a
 * blank one so all texts line up, with the same icon gap and margins, and separators use the
 * library's separator look.
 */
public class CustomMenu extends JMenu {

    public CustomMenu() {
        super();
    }

    public CustomMenu(String text) {
        super(text);
    }

    public CustomMenu(Action action) {
        super(action);
    }

    @Override
    public JMenuItem add(JMenuItem menuItem) {
        decorate(menuItem);
        return super.add(menuItem);
    }

    @Override
    public void addSeparator() {
        JPopupMenu.Separator separator = new JPopupMenu.Separator();
        separator.setUI(new CustomSeparatorUI());
        getPopupMenu().add(separator);
    }

    private void decorate(JMenuItem menuItem) {
        if (menuItem.getIcon() == null) {
            menuItem.setIcon(SparkRes.getImageIcon("BLANK_ICON"));
        }
        menuItem.setIconTextGap(10);
        menuItem.setMargin(new Insets(0, 2, 0, 6));
    }
}
