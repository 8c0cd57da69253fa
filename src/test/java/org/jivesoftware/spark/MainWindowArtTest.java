package org.jivesoftware.spark;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import org.jivesoftware.ClientDriver;
import org.junit.Test;

/**
 * A control that carries no text is found by its image alone: after login every such control of
 * the main window (title bar, system menu, toolbar, status buttons, tabs) shows an image a user
 * can see and click, not a one-pixel blank.
 */
public class MainWindowArtTest {

    @Test
    public void iconOnlyControlsOfTheMainWindowHaveAVisibleSize() throws Exception {
        final MainWindow window = ClientDriver.startAndLogin(ClientDriver.newAccount());
        final List<AbstractButton> controls = new ArrayList<AbstractButton>();
        List<String> unseen = ClientDriver.onEdt(() -> {
            List<String> small = new ArrayList<String>();
            controls.addAll(ClientDriver.findAll(window, AbstractButton.class,
                    b -> b.isShowing() && (b.getText() == null || b.getText().isEmpty())));
            for (AbstractButton b : controls) {
                Icon icon = b.getIcon();
                if (icon == null || icon.getIconWidth() < 8 || icon.getIconHeight() < 8) {
                    small.add(b.getClass().getSimpleName() + " (" + b.getToolTipText() + ")");
                }
            }
            return small;
        });
        assertFalse("no icon-only control found", controls.isEmpty());
        assertTrue("icon-only controls too small to see or click: " + unseen, unseen.isEmpty());
    }
}
