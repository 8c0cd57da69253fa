/*
 * Hands out one of twelve preset fonts, picked by a random index into a static array.
 */
package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.Font;

/**
 * 印象标签随机字体
 */
public class RandomFont {
    private static Font[] font = {
            new Font("黑体", Font.BOLD, 12),
            new Font("宋体", Font.BOLD, 13),
            new Font("楷体_GB2312", Font.BOLD, 14),
            new Font("黑体", Font.PLAIN, 15),
            new Font("黑体", Font.PLAIN, 16),
            new Font("新宋体", Font.PLAIN, 17),
            new Font("宋体-PUA", Font.PLAIN, 18),
            new Font("黑体", Font.PLAIN, 19),
            new Font("黑体", Font.PLAIN, 20),
            new Font("宋体", Font.PLAIN, 21),
            new Font("宋体", Font.PLAIN, 22),
            new Font("宋体", Font.PLAIN, 23)};

    /**
     * 生成随机字体
     */
    public static Font getRandomFont() {
        int index = getRandomIndex();

        if (index < font.length) {
            return font[index];
        } else {
            return new Font("黑体", Font.PLAIN, 15);
        }
    }

    private static int getRandomIndex() {
        // Math.random() is in [0,1), so times 0xc (12), truncated, gives 0 to 11, one index per
        // array entry.
        return (int) (Math.random() * 0xc);
    }
}
