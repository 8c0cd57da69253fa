/*
 * Builds the notepad's modal font dialog: three single-selection lists for family, style and size
 * drive a preview label. setChoose preselects the lists from a font, and getSelectedFont combines
 * the current selections, falling back to the last chosen font for any list with no selection. OK
 * stores the combined font in choose; Cancel or closing the window sets it to null, which the
 * caller reads with getChoose after the dialog returns.
 */
package org.jivesoftware.sparkimpl.plugin.notepad;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jivesoftware.resource.Res;

/**
 * The notepad's font dialog (modal): family, style and size, with a preview. After it closes,
 * {@link #getChoose()} gives the font chosen, or null when the user cancelled.
 */
public class MyFontChooser extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed values, so setChoose can select a font's size by equality; a size missing here, such
     * as 13, clears the size selection.
     */
    private static final Integer[] SIZES = {8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 28, 32, 36, 48, 72};

    private final JList families = new JList(
            GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    /**
     * The list order must stay plain, bold, italic, bold italic. The index then equals the Font
     * style value (0, 1, 2, 3), which setChoose and getSelectedFont use directly.
     */
    private final JList styles = new JList(new String[]{Res.getString("label.font.plain"),
            Res.getString("label.font.bold"), Res.getString("label.font.italic"), Res.getString("label.font.bold.italic")});
    private final JList sizes = new JList(SIZES);
    private final JLabel preview = new JLabel("AaBbYyZz 123", JLabel.CENTER);

    private Font choose;

    /**
     * @param owner the notepad.
     * @param font  the font shown first.
     */
    public MyFontChooser(JFrame owner, Font font) {
        super(owner, Res.getString("title.notepad.font"), true);
        families.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        styles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sizes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // One listener serves all three lists, so any change rebuilds the preview from all three
        // selections.
        ListSelectionListener update = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                preview.setFont(getSelectedFont());
            }
        };
        families.addListSelectionListener(update);
        styles.addListSelectionListener(update);
        sizes.addListSelectionListener(update);

        JPanel lists = new JPanel(new GridLayout(1, 3, 5, 0));
        lists.add(new JScrollPane(families));
        lists.add(new JScrollPane(styles));
        lists.add(new JScrollPane(sizes));
        lists.setPreferredSize(new Dimension(420, 180));

        preview.setPreferredSize(new Dimension(420, 60));
        preview.setBorder(BorderFactory.createTitledBorder(Res.getString("label.font.preview")));

        JButton ok = new JButton(Res.getString("ok"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only OK stores the combined font; the preview alone never changes choose.
                choose = getSelectedFont();
                dispose();
            }
        });
        JButton cancel = new JButton(Res.getString("cancel"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                choose = null;
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        JPanel main = new JPanel(new BorderLayout(5, 5));
        main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        main.add(lists, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(preview, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        main.add(south, BorderLayout.SOUTH);
        setContentPane(main);
        // Called before pack so the lists start on the given font and the preview shows it.
        setChoose(font);
        pack();
    }

    /**
     * Shows a font as the one chosen.
     *
     * @param font the font.
     */
    public void setChoose(Font font) {
        // choose is set before the lists change because each change fires the preview update, and
        // its fallbacks read choose.
        choose = font;
        if (font == null) {
            return;
        }
        // A family not in the list clears the family selection, and getSelectedFont then uses this
        // font's family.
        families.setSelectedValue(font.getFamily(), true);
        // The mask keeps only the bold and italic bits, giving 0 to 3; bold italic is 1 | 2 = 3,
        // the last list entry.
        styles.setSelectedIndex(font.getStyle() & (Font.BOLD | Font.ITALIC));
        sizes.setSelectedValue(font.getSize(), true);
        preview.setFont(font);
    }

    /**
     * @return the font chosen; null when the dialog was cancelled or closed.
     */
    public Font getChoose() {
        return choose;
    }

    /**
     * Each part falls back when its list has no selection: first to the chosen font, then to
     * Dialog, plain and 12. For example, a 13-point font clears the size list, so the size stays
     * 13.
     */
    private Font getSelectedFont() {
        String family = families.getSelectedValue() != null ? (String) families.getSelectedValue()
                : (choose != null ? choose.getFamily() : Font.DIALOG);
        int style = styles.getSelectedIndex() >= 0 ? styles.getSelectedIndex() : Font.PLAIN;
        int size = sizes.getSelectedValue() != null ? (Integer) sizes.getSelectedValue()
                : (choose != null ? choose.getSize() : 12);
        return new Font(family, style, size);
    }

    /**
     * Closing the window cancels.
     */
    @Override
    protected void processWindowEvent(java.awt.event.WindowEvent e) {
        // Closing from the title bar counts as a cancel. super still runs so the window's usual
        // close handling happens.
        if (e.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING) {
            choose = null;
        }
        super.processWindowEvent(e);
    }
}
