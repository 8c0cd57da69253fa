package org.jivesoftware.spark.ui;

import java.awt.CardLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;

/**
 * The recent conversations tab: a loading note until the list has been read once, then the
 * list itself.
 */
public class RecentList extends JPanel {

    private static final String LOADING = "LOADING";
    private static final String LIST = "LIST";

    private final CardLayout cardLayout = new CardLayout();
    private final RecentConversation recentConversation = new RecentConversation();

    public RecentList() {
        setLayout(cardLayout);
        setOpaque(false);

        JLabel loading = new JLabel(Res.getString("message.loading"), SparkRes.getImageIcon("LOADING_WAIT"), SwingConstants.CENTER);
        loading.setVerticalAlignment(SwingConstants.TOP);
        add(loading, LOADING);
        add(recentConversation, LIST);
        cardLayout.show(this, LOADING);
    }

    public RecentConversation getRecentConversation() {
        return recentConversation;
    }

    /**
     * Replaces the loading note by the list.
     */
    public void showList() {
        cardLayout.show(this, LIST);
        revalidate();
        repaint();
    }
}
