package org.jivesoftware.sparkimpl.plugin.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jivesoftware.ClientDriver;
import org.junit.Test;

/**
 * The notepad, a program of its own started by its main: it opens a text file and saves the text
 * under another name; cancelling the Open or Save As chooser changes nothing, also when New asks
 * to save the changed text first.
 */
public class NotepadTest {

    @Test
    public void opensAndSavesAFileAndCancellingAChooserChangesNothing() throws Exception {
        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> error.set(e));
        File dir = Files.createTempDirectory("notepad").toFile();
        File file = new File(dir, "notes.txt");
        Files.write(file.toPath(), "first text".getBytes());

        Notepad.main(new String[0]);
        ClientDriver.waitFor("the notepad", () -> notepad() != null);
        choose("打开(O)...", JFileChooser::cancelSelection);
        assertEquals("", text());

        choose("打开(O)...", c -> {
            c.setSelectedFile(file);
            c.approveSelection();
        });
        ClientDriver.waitFor("the file's text", () -> "first text".equals(notepad().textBox.getText()));

        ClientDriver.onEdt(() -> {
            notepad().textBox.setText("edited");
            return null;
        });
        choose("打开(O)...", JFileChooser::cancelSelection);
        assertEquals("edited", text());
        choose("另存为(A)...", JFileChooser::cancelSelection);
        assertEquals("first text", new String(Files.readAllBytes(file.toPath())));

        choose("另存为(A)...", c -> {
            c.setSelectedFile(new File(dir, "copy"));
            c.approveSelection();
        });
        File copy = new File(dir, "copy.txt");
        ClientDriver.waitFor("the saved copy", () -> copy.exists() && copy.length() == 6);
        assertEquals("edited", new String(Files.readAllBytes(copy.toPath())));

        // New on changed, never saved text: Yes to saving, then cancelling Save As keeps the text.
        ClientDriver.onEdt(() -> {
            item("新建(N)").doClick();
            notepad().textBox.setText("draft");
            return null;
        });
        SwingUtilities.invokeLater(() -> item("新建(N)").doClick());
        ClientDriver.waitFor("the save question", () -> ClientDriver.findInWindows(AbstractButton.class, b -> "是".equals(b.getText())) != null);
        ClientDriver.onEdt(() -> {
            ClientDriver.findInWindows(AbstractButton.class, b -> "是".equals(b.getText())).doClick();
            return null;
        });
        answer(JFileChooser::cancelSelection);
        assertEquals("draft", text());
        assertNull("the notepad threw " + error.get(), error.get());
    }

    private static Notepad notepad() {
        for (Window w : Window.getWindows()) {
            if (w instanceof Notepad && w.isShowing()) {
                return (Notepad) w;
            }
        }
        return null;
    }

    private static String text() throws Exception {
        return ClientDriver.onEdt(() -> notepad().textBox.getText());
    }

    /** The File menu's item with the text; on the event thread. */
    private static JMenuItem item(String text) {
        for (int i = 0; i < notepad().getJMenuBar().getMenu(0).getItemCount(); i++) {
            JMenuItem m = notepad().getJMenuBar().getMenu(0).getItem(i);
            if (m != null && text.equals(m.getText())) {
                return m;
            }
        }
        return null;
    }

    /** Presses the File menu's item, answers the chooser it opens and waits until it is gone. */
    private static void choose(String item, Consumer<JFileChooser> answer) throws Exception {
        final JMenuItem pressed = ClientDriver.onEdt(() -> item(item));
        SwingUtilities.invokeLater(() -> pressed.doClick());
        answer(answer);
    }

    /** Answers the chooser that opens and waits until it is gone. */
    private static void answer(Consumer<JFileChooser> answer) throws Exception {
        ClientDriver.waitFor("the chooser", () -> ClientDriver.findInWindows(JFileChooser.class, c -> true) != null);
        ClientDriver.onEdt(() -> {
            answer.accept(ClientDriver.findInWindows(JFileChooser.class, c -> true));
            return null;
        });
        ClientDriver.waitFor("the chooser closed", () -> ClientDriver.findInWindows(JFileChooser.class, c -> true) == null);
        Thread.sleep(500);
    }
}
