package org.jivesoftware.spark;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jivesoftware.spark.ui.ChatInputEditor;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

/**
 * The field a chat message is written in: the {@link ChatInputEditor} in a scroll pane.
 */
public class ChatAreaSendField extends JPanel {

    private static final long serialVersionUID = 1L;

    private final ChatInputEditor chatInputArea = new ChatInputEditor();

    /**
     * @param text the name of the field, given to assistive technologies.
     */
    public ChatAreaSendField(String text) {
        setLayout(new BorderLayout());
        setOpaque(false);

        chatInputArea.getAccessibleContext().setAccessibleName(text);

        CustomScrollPane scrollPane = new CustomScrollPane(chatInputArea, true);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * @return the editor the message is written in.
     */
    public ChatInputEditor getChatInputArea() {
        return chatInputArea;
    }
}
