/*
 * Holds the data for one piece of drawn text: where it goes, the string, its colour and its
 * stroke. Only the stroke can be replaced after construction, and clear nulls all four fields.
 */
package org.jivesoftware.sparkimpl.extension.screenShot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Point;

/**
 * DrawString 类保存绘制文字所需的数据：
 * 添加字符的位置、文字内容、颜色和笔触。
 */
public class DrawString {
    private Point p;
    private Color color;
    private BasicStroke bs;
    private String text;


    // 构造方法
    DrawString(Point p, String text, Color color, BasicStroke bs) {

        this.p = p;
        this.text = text;
        this.color = color;
        this.bs = bs;

    }

    public Color getColor() {
        return color;
    }

    public Point getPoint() {
        return p;
    }

    public BasicStroke getBs() {
        return bs;
    }

    public String getText() {
        return text;
    }

    public void setBs(BasicStroke bs) {
        this.bs = bs;
    }

    /**
     * After this, every getter returns null, so this text must not be painted again.
     */
    public void clear() {
        p = null;
        text = null;
        color = null;
        bs = null;
    }
}
