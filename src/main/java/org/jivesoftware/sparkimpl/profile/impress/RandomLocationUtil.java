package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 生成随机坐标
 */
public class RandomLocationUtil {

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
    public static Point getRandomLocation(JComponent comp, JPanel argParentPanel) {
        return calculateRandomLocation(comp, argParentPanel, MAX_ATTEMPTS);
    }

    /**
     * 计算算法
     *
     * @param comp        组件
     * @param argParentPanel 容器
     */
    private static Point calculateRandomLocation(JComponent comp, JPanel argParentPanel, int attemptsLeft) {

        // Picks a top-left point in a centred box whose size grows with the number of children,
        // and retries until nothing overlaps or the attempts run out. Example: a 500x300 panel
        // with 2 children and a
        // 100x30 label gives x in 175..224 and y in 75..194.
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
        int xmax = (maxWidth + width) / 2 - cwidth;
        int ymin = (maxHeight - height) / 2;
        int ymax = (maxHeight + height) / 2 - cheight;

        // x随机
        Random random = new Random();
        // A label wider (or taller) than the range is placed at the range's start.
        int randomx = random.nextInt(Math.max(1, xmax - xmin)) + xmin;
        // y随机
        Random yRandom = new Random();
        int randomy = yRandom.nextInt(Math.max(1, ymax - ymin)) + ymin;

        boolean hasOverLayer = checkComponentHasOverlayer(randomx, randomy, comp, argParentPanel);

        try {
            // Each overlap starts a fresh attempt while attempts are left. An exception from a
            // deeper attempt falls back to the panel centre.
            return hasOverLayer && attemptsLeft > 1 ? calculateRandomLocation(comp, argParentPanel, attemptsLeft - 1)
					: new Point(randomx, randomy);
        } catch (Exception ex) {
            return new Point(maxWidth / 2, maxHeight / 2);
        }
    }

    /**
     * 对坐标点的高度的可用范围做优化
     */
    private static int getHeightRange(JPanel argParentPanel) {

        int result = 0;

        Component[] allComponents = getAllComponents(argParentPanel);

        // Fewer than 3, 6, 12 and 15 children give 150, 180, 220 and 225 pixels. With 15 or more,
        // the full panel height is used.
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

        // Same thresholds as the height range, giving 150, 300, 400 and 420 pixels, then the full
        // width.
        if (allComponents.length < 3) {
            result = 150;
        } else if (allComponents.length < 6) {
            result = 300;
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

            // Only the top-left two thirds of each child count, so a new tag may cover another's
            // lower-right third. Example: a child at (100,50) sized 90x30 blocks the box from
            // (100,50) to (160,70).
            int rangeX = location.x + (int) (size.getWidth() * 2 / 3);
            int rangey = location.y + (int) (size.getHeight() * 2 / 3);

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
