/*
 * One row of the impression history: the describer's nickname, a gray time phrase and the word,
 * laid out left to right. Each setter stores the string and shows it in its label, so a getter
 * returns what was last set, or null before any set.
 */
package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DescriptionLine extends JPanel {

    private final JLabel nickname = new JLabel();
    private final JLabel timeLabel = new JLabel();
    private final JLabel wordLabel = new JLabel();

    private String nick;
    private String time;
    private String word;

    /**
     * Even indices stay transparent and odd ones get a pale tint, so consecutive rows alternate:
     * index 0 clear, 1 tinted, 2 clear.
     */
    public DescriptionLine(int index) {
        if (index % 2 == 0) {
            setOpaque(false);
        } else {
            setBackground(new Color(245, 248, 250));
        }
        timeLabel.setForeground(Color.GRAY);
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        add(nickname);
        add(timeLabel);
        add(wordLabel);
    }

    public void setNick(String nick) {
        this.nick = nick;
        nickname.setText(nick);
    }

    public String getNick() {
        return nick;
    }

    public void setTime(String time) {
        this.time = time;
        timeLabel.setText(time);
    }

    public String getTime() {
        return time;
    }

    public void setWord(String word) {
        this.word = word;
        wordLabel.setText(word);
    }

    public String getWord() {
        return word;
    }
}
