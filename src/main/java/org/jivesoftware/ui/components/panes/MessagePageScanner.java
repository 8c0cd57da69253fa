/*
 * Pages a list of MessageRow values into a JList. setMessages cuts the list into numbered pages of
 * max rows, the begin/back/next/end buttons move a 1-based index, and toPage refills the list's
 * model. Picking a date re-pages only the rows after that date. setListComp and a positive
 * setMaxPerPage must come before setMessages, which divides by max and writes to the list model.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.sparkimpl.plugin.transcripts.MessageRow;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.buttons.CustomToggleButtonUI;
import org.jivesoftware.ui.components.calendar.JXDatePicker;

public class MessagePageScanner extends JPanel implements IMessagePageScanner, ActionListener {

    private RolloverButton back = new RolloverButton(SparkRes.getImageIcon("PAGE_SCANNER_BACK_IMAGE"));
    private RolloverButton next = new RolloverButton(SparkRes.getImageIcon("PAGE_SCANNER_NEXT_IMAGE"));
    private RolloverButton end = new RolloverButton(SparkRes.getImageIcon("PAGE_SCANNER_END_IMAGE"));
    private RolloverButton begin = new RolloverButton(SparkRes.getImageIcon("PAGE_SCANNER_BEGIN_IMAGE"));
    private FocusableTextField pageField;
    private JLabel indexLabel = new JLabel(Res.getString("index"));
    private JLabel pagesLabel = new JLabel();

    /**
     * Maps page numbers 1 to total onto subList views of messages; these views become unusable
     * once messages changes size, so the map must be rebuilt or cleared when it does.
     */
    private Map<Integer, List<MessageRow>> pageRows = new HashMap<Integer, List<MessageRow>>();
    private JList messageList;
    /**
     * Current page, 1-based; total is the page count and max the rows per page.
     */
    private int index;
    private int total;
    private int max;

    private List<MessageRow> messages;

    private JButton search;
    private JXDatePicker datePicker;

    private JPanel actionPanel;

    public MessagePageScanner(Color c, boolean opaque) {

        setLayout(new BorderLayout());
        setOpaque(opaque);
        if (opaque) {
            setBackground(new Color(210, 232, 253));
        }

        final CustomToggleButtonUI buttonUI = new CustomToggleButtonUI();
        buttonUI.setRollverable(true);
        search = new JButton(Res.getString("label.find"), SparkRes.getImageIcon("SMALL_SEARCH_IMAGE"));
        search.setUI(buttonUI);

        datePicker = new JXDatePicker();
        // Applied whether or not the panel is opaque, but it only shows when it is.
        setBackground(new Color(210, 232, 253));
        datePicker.addActionListener(this);
        // Read-only display of the current page number, rewritten by toPage.
        pageField = new FocusableTextField("1");
        pageField.setPreferredSize(new Dimension(32, 18));
        pageField.setEditable(false);
        pageField.setHorizontalAlignment(JTextField.CENTER);

        begin.setDisabledIcon(SparkRes.getImageIcon("PAGE_SCANNER_BEGIN_DISABLE_IMAGE"));
        next.setDisabledIcon(SparkRes.getImageIcon("PAGE_SCANNER_NEXT_DISABLE_IMAGE"));
        back.setDisabledIcon(SparkRes.getImageIcon("PAGE_SCANNER_BACK_DISABLE_IMAGE"));
        end.setDisabledIcon(SparkRes.getImageIcon("PAGE_SCANNER_END_DISABLE_IMAGE"));

        begin.setBorderPainted(false);
        back.setBorderPainted(false);
        next.setBorderPainted(false);
        end.setBorderPainted(false);

        begin.setContentAreaFilled(false);
        back.setContentAreaFilled(false);
        next.setContentAreaFilled(false);
        end.setContentAreaFilled(false);

        actionPanel = new JPanel();
        actionPanel.setOpaque(false);
        // Right-aligned row with no horizontal gap and 3 pixels of vertical gap.
        actionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 3));
        actionPanel.add(begin);
        actionPanel.add(back);
        actionPanel.add(indexLabel);
        actionPanel.add(pageField);
        actionPanel.add(pagesLabel);
        actionPanel.add(next);
        actionPanel.add(end);
        add(datePicker, BorderLayout.WEST);
        add(actionPanel, BorderLayout.EAST);

        begin.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                toBegin();
            }
        });

        end.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                toEnd();
            }
        });

        back.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                toPrevious();
            }
        });

        next.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                toNext();
            }
        });

    }

    /**
     * Returns a new list, in input order, of rows dated strictly after date; a row at exactly that
     * instant is left out, and rows is not changed.
     */
    public List<MessageRow> getDateRangeMessage(List<MessageRow> rows, Date date) {
        List<MessageRow> result = new ArrayList<MessageRow>();
        for (MessageRow row : rows) {
            if (row.getDate().after(date)) {
                result.add(row);
            }
        }
        return result;
    }

    @Override
    public void setListComp(JList messageList) {
        this.messageList = messageList;
    }

    @Override
    public void toNext() {
        // On the last page a click only disables next; otherwise it moves one page forward and
        // re-enables back.
        if (index >= total) {
            next.setEnabled(false);
        } else {
            index++;
            toPage(index);
            back.setEnabled(true);
        }
    }

    @Override
    public void toPrevious() {
        // Mirror of toNext: on page 1 a click only disables back.
        if (index <= 1) {
            back.setEnabled(false);
        } else {
            index--;
            toPage(index);
            next.setEnabled(true);
        }
    }

    @Override
    public void toEnd() {
        index = total;
        toPage(index);
        back.setEnabled(true);
        next.setEnabled(false);
    }

    @Override
    public void toBegin() {
        // Also run by setMessages, so each new message set opens on page 1 with back disabled.
        index = 1;
        toPage(index);
        back.setEnabled(false);
        next.setEnabled(true);
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void toPage(int index) {
        // The list must use a DefaultListModel. The model is cleared first, so with no pages the
        // list ends empty and the page field keeps its old text. index must lie in 1..total, since
        // a missing key yields null and the loop then throws.
        DefaultListModel model = (DefaultListModel) messageList.getModel();
        model.clear();
        if (pageRows.isEmpty()) {
            return;
        }
        for (MessageRow row : pageRows.get(index)) {
            model.addElement(row);
        }
        pageField.setText(String.valueOf(index));
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public void setMaxPerPage(int max) {
        this.max = max;
    }

    @Override
    public void setMessages(List<MessageRow> messages) {
        this.messages = messages;

        pageRows.clear();

        // Ceiling division with a floor of 1: 25 rows at 10 per page give (25 + 9) / 10 = 3 pages,
        // and an empty list still yields one empty page.
        int total = Math.max(1, (messages.size() + max - 1) / max);

        setTotal(total);

        setIndex(1);

        for (int i = 0; i < total; i++) {
            // Full pages take max rows and the last takes the remainder: for 25 rows and max 10,
            // pages hold rows 0–10, 10–20 and 20–25.
            if ((i + 1) * max < messages.size()) {
                pageRows.put(i + 1, messages.subList(i * max, (i + 1) * max));
            } else {
                pageRows.put(i + 1, messages.subList(i * max, messages.size()));
            }
        }

        toBegin();

        // Shows the page word, a slash, the total and the page word again.
        pagesLabel.setText(Res.getString("label.page") + "/" + total + Res.getString("label.page"));
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public int getMaxPerPage() {
        return max;
    }

    @Override
    public List<MessageRow> getMessages() {
        return messages;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // setMessages swaps in the filtered list. Restoring the saved reference means later date
        // picks still filter the full set, while pageRows keeps the filtered pages.
        List<MessageRow> rows = messages;
        if (e.getSource() instanceof JXDatePicker) {
            setMessages(getDateRangeMessage(messages, datePicker.getDate()));
        }
        messages = rows;
    }

    @Override
    public void clear() {
        // Empties the list handed to setMessages in place and drops the page views; the JList
        // model and index are left as they are.
        if (messages != null) {
            messages.clear();
        }
        pageRows.clear();
    }

    /**
     * Drops references to child components; afterward the navigation methods and toPage fail, so
     * call it only when the panel is discarded.
     */
    public void destory() {
        
        back = null;
        next = null;
        end = null;
        begin = null;

        pageField = null;

        indexLabel = null;

        pagesLabel = null;

        messageList = null;
        
        search = null;

        datePicker = null;        
        actionPanel = null;
    }
}
