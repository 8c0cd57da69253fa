/*
 * Computes panel sizes for words from their length and font size.
 */
package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.Dimension;
import java.util.Random;

import javax.swing.JPanel;

/**
 * 对随机生成的尺寸做优化
 */
public class RandomSizeUtil {

    public static Dimension getRandomSize(String argWord, ImpressWord word, JPanel argParentPanel) {
        return calculateRandomSize(argWord, word, argParentPanel);
    }

    private static Dimension calculateRandomSize(String argWord, ImpressWord word, JPanel argParentPanel) {
        // Words over 7 characters count as 7. Width is uniform from (n+2) to (n+5) times the font
        // size, inclusive, with height 30; 3 characters at size 14 give 70 to 112.
        int wlength = argWord.length();

        if (argWord.length() >= 7) {
            wlength = 7;
        }

        int minWordlength = wlength + 2;
        int maxWordlength = wlength + 5;

        int minWordWidth = minWordlength * word.getWordFont().getSize();
        int maxWordWidth = maxWordlength * word.getWordFont().getSize();

        Random random = new Random();
        int randomWidth = random.nextInt(maxWordWidth - minWordWidth + 1) + minWordWidth;
        return new Dimension(randomWidth, 30);
    }
    
    public static Dimension getWordViewSize(String argWord, ViewerWord viewerWord) {
        // One font-size width per character plus 10, by a fixed 43; four characters at size 20
        // give 90 by 43.
        int wordWidth = argWord.length() * viewerWord.getWordFont().getSize();
        return new Dimension(wordWidth + 10, 43);
    }
}
