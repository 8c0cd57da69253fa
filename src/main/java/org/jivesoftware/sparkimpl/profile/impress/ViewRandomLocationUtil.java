/*
 * Picks a random top-left point for a component inside a centred box of its parent panel, retrying
 * while it overlaps a child. Each attempt reads the panel size and direct children, sizes the box
 * by child count, draws x and y, and tests each child's full bounds. After 100 attempts the last
 * point is returned even if it overlaps.
 */
package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 修正观察者的生成坐标算法
 */
public class ViewRandomLocationUtil {

    /**
     * Tries before a place that overlaps is taken anyway: a crowded panel, or one not laid out
     * yet, may have no free place.
     */
    private static final int MAX_ATTEMPTS = 100;

    /**
     * 获取一个随机位置
     *
     * @param comp        组件
     * @param argParentPanel 父面板
     */
    public static Point getRandomLocation(JComponent comp, JPanel argParentPanel) throws Exception {
        // Starts the retry budget. The component's size should already be set, since it shrinks
        // the range.
        return calculateRandomLocation(comp, argParentPanel, MAX_ATTEMPTS);
    }

    /**
     * 计算算法
     *
     * @param comp        组件
     * @param argParentPanel 容器
     */
    private static Point calculateRandomLocation(JComponent comp, JPanel argParentPanel, int attemptsLeft) throws Exception {

        // Same centred-box search as RandomLocationUtil, but with no centre fallback. Any
        // exception reaches the caller.
        int maxWidth = argParentPanel.getWidth();
        int maxHeight = argParentPanel.getHeight();
        // 定义一个生成坐标的范围，使之在中心区域
        int width = getWidthRange(argParentPanel);
        int height = getHeightRange(argParentPanel);

        // 标签宽度
        int cwidth = comp.getWidth();
        int cheight = comp.getHeight();

        // 等边范围
        int xmin = (maxWidth - width) / 2;
        // Example: a 500 by 300 panel with 4 children and a 100 by 43 component give a 400 by 180
        // box, so x is in 50..349 and y in 60..196.
        int xmax = (maxWidth + width) / 2 - cwidth;
        int ymin = (maxHeight - height) / 2;
        int ymax = (maxHeight + height) / 2 - cheight;

        // x随机
        Random random = new Random();
        // If the component is as wide as the box or wider, the span is 1 and nextInt(1) is 0, so x
        // is xmin.
        int randomx = random.nextInt(Math.max(1, xmax - xmin)) + xmin;
        // y随机
        Random yRandom = new Random();
        int randomy = yRandom.nextInt(Math.max(1, ymax - ymin)) + ymin;

        boolean hasOverLayer = checkComponentHasOverlayer(randomx, randomy, comp, argParentPanel);

        // Each overlap starts a fresh attempt with new random values while attempts are left.
        return hasOverLayer && attemptsLeft > 1 ? calculateRandomLocation(comp, argParentPanel, attemptsLeft - 1)
                : new Point(randomx, randomy);
    }

    /**
     * 对坐标点的高度的可用范围做优化
     */
    private static int getHeightRange(JPanel argParentPanel) {

        int result = 0;

        Component[] allComponents = getAllComponents(argParentPanel);

        // Box height: under 3 children 150, under 6 180, under 12 220, under 15 225, otherwise the
        // full panel height.
        if (allComponents.length < 3) {
            result = 150;
        } else if (allComponents.length < 6) {
            result = 180;
        } else if (allComponents.length < 12) {
            result = 220;
        } else if (allComponents.length < 15) {
            result = 225;
        } else {
            result = argParentPanel.getHeight();
        }

        return result;
    }

    /**
     * 对坐标点的宽度的可用范围做优化
     */
    private static int getWidthRange(JPanel argParentPanel) {

        int result = 0;

        Component[] allComponents = getAllComponents(argParentPanel);

        // Box width is 400 up to 11 children, 420 for 12 to 14, and the full panel width from 15
        // on.
        if (allComponents.length < 3) {
            result = 400;
        } else if (allComponents.length < 6) {
            result = 400;
        } else if (allComponents.length < 12) {
            result = 400;
        } else if (allComponents.length < 15) {
            result = 420;
        } else {
            result = argParentPanel.getWidth();
        }
        return result;
    }

    /**
     * 校验是否存在重叠
     *
     * @return true 存在，false 不存在
     */
    private static boolean checkComponentHasOverlayer(int randomx, int randomy, JComponent argComp, JPanel argParentPanel) {
        for (Component comp : getAllComponents(argParentPanel)) {
            Point location = comp.getLocation();
            Dimension size = comp.getSize();

            int rangeX = location.x + (int) size.getWidth();
            int rangey = location.y + (int) size.getHeight();

            // bottom holds whenever the candidate rectangle and the child's rectangle intersect
            // under strict inequalities, so touching edges do not count as overlap.
            boolean above = randomx > location.x && randomx < rangeX && randomy > location.y
                    && randomy < rangey;
            boolean bottom = randomx + argComp.getWidth() > location.x && randomx < rangeX && randomy + argComp.getHeight() > location.y
                    && randomy < rangey;

            if (above || bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取所有组件
     */
    private static Component[] getAllComponents(JPanel argParentPanel) {
        return argParentPanel.getComponents();
    }
}
