/*
 * Holds the data for one drawn arrow: its start point, the point the line runs to, its colour and
 * its stroke. The two points and the stroke can be replaced after construction, but the colour is
 * fixed. clear nulls all four fields.
 */
package org.jivesoftware.sparkimpl.extension.screenShot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Point;

/**
 * 这个ArrowLine类是数据存储类，
 * 将开始的点，最后的点和线条的颜色，笔触粗细都封装起来方便后面的设置。
 */
public class ArrowLine {
    private Color color;
    private BasicStroke bs;
    private Point startPoint;
    private Point movePoint;


    // 构造方法
    ArrowLine(Point startPoint, Point movePoint, Color color, BasicStroke bs) {
        this.startPoint = startPoint;
        this.movePoint = movePoint;
        this.color = color;
        this.bs = bs;
    }

    public Color getColor() {
        return color;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    public Point getMovePoint() {
        return movePoint;
    }

    public void setMovePoint(Point movePoint) {
        this.movePoint = movePoint;
    }

    public BasicStroke getBs() {
        return bs;
    }

    public void setBs(BasicStroke bs) {
        this.bs = bs;
    }

    /**
     * After this, every getter returns null, so callers must not paint this arrow again without
     * first setting new points and a new stroke.
     */
    public void clear() {
        startPoint = null;
        movePoint = null;
        color = null;
        bs = null;
    }
}
