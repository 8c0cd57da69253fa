/*
 * Builds the palette shown beside the screenshot toolbar. From left to right it holds a font
 * panel, a stroke panel, a swatch with the current colour and a 2x6 grid of twelve colour
 * swatches. One shared mouse listener serves all twelve swatches. A click copies the swatch's
 * background into the current-colour swatch and into the TempScreen reached through CaptureScreen,
 * and hovering swaps the swatch's border. The font and stroke panels are built around the same
 * TempScreen, so CaptureScreen must create that TempScreen first.
 */
package org.jivesoftware.sparkimpl.extension.screenShot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.spark.core.util.ColorUtil;

/**
 * 颜色面板就是颜色套件的选择颜色面板
 */
public class ScreenColorPalettePanel extends JPanel {
    /**
     * Shows the chosen colour. It starts red and is updated by every swatch click.
     */
    private JPanel nonceColor;
    private ButtonColorAction buttonColorAction;
    private JPanel paneColor;
    private ScreenFontSetPanel fontPanel;//字体面板
    private ScreenStrokeSetPanel strokePanel;// 笔触面板
    private JLabel[] buttonColor;
    /**
     * Kept so that each click can look up the TempScreen when it happens.
     */
    private final CaptureScreen captureScreen;

    /**
     * 构造函数
     */
    public ScreenColorPalettePanel(CaptureScreen captureScreen) {
        this.captureScreen = captureScreen;
        setLayout(new FlowLayout(FlowLayout.LEFT));
        // 表示了颜色的按钮集合面板
        paneColor = new JPanel(new GridLayout(2, 6, 1, 1)) {
            public Insets getInsets() {
                return new Insets(0, 5, 5, 5);
            }
        };

        //nonceColor 当前所选的颜色
        nonceColor = new JPanel() {
            public Insets getInsets() {
                return new Insets(0, 5, 10, 5);
            }
        };
        paneColor.setOpaque(false);
        // The array length must equal the number of colours below, because the loop indexes
        // color[i] up to buttonColor.length.
        buttonColor = new JLabel[12];

        // 创建12个按钮颜色： 即12个（黑、蓝、青、深灰、灰、绿、品红色、橘、粉红、红、白、黄）
        Color[] color = { Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray, Color.green, Color.magenta,
                Color.orange, Color.pink, Color.red, Color.white, Color.yellow };
        // 此按钮是显示当前选择的颜色
        nonceColor = new JPanel();

        nonceColor.setPreferredSize(new Dimension(30, 30));
        nonceColor.setBackground(Color.red);
        nonceColor.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));// 显示该颜色按钮:用darkGray
        // A single listener serves every swatch and finds the clicked one through e.getSource().
        buttonColorAction = new ButtonColorAction();

        setBorder(BorderFactory.createLineBorder(new Color(0x2aaeea)));
        // 按钮颜色属性初始化
        for (int i = 0; i < buttonColor.length; i++) {
            buttonColor[i] = new JLabel();
            buttonColor[i].setPreferredSize(new Dimension(15, 15));
            buttonColor[i].setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));// 显示该颜色按钮:用darkGray
            buttonColor[i].setOpaque(true);
            buttonColor[i].setFocusable(false);

            buttonColor[i].setBackground(color[i]);// 这一步设置按钮背景色
            buttonColor[i].addMouseListener(buttonColorAction);
            paneColor.add(buttonColor[i]);// 将按钮“画”在该“容器”
        }

        // getTempScreen() must already return the screen here. CaptureScreen makes sure of this by
        // creating TempScreen before this panel.
        strokePanel = new ScreenStrokeSetPanel(captureScreen.getTempScreen());// 传递具体的TemScreen对象
        fontPanel = new ScreenFontSetPanel(captureScreen.getTempScreen());
        // All four parts are added once, in left-to-right order. Callers hide or show the font and
        // stroke panels rather than removing them.
        add(fontPanel);// 初始默认load的 字体设置界面
        add(strokePanel);// 初始默认load的 stroke设置界面
        add(nonceColor);// 当前颜色
        add(paneColor);// 调色板颜色选择
        setBackground(new Color(0xe1f8f8));
    }

    /**
     * 取得strokePanel
     */
    public ScreenStrokeSetPanel getStrokePanel() {
        return strokePanel;
    }

    /**
     * 取得字体面板
     */
    public ScreenFontSetPanel getFontPanel() {
        return fontPanel;
    }

    // 内部类
    class ButtonColorAction implements MouseListener {

        public void mouseClicked(MouseEvent e) {
            // The colour is stored only as the label's background, so changing a swatch's
            // background changes what a click picks.
            Color chosenColor = ((JLabel) e.getSource()).getBackground();
            nonceColor.setBackground(chosenColor);
            captureScreen.getTempScreen().setColor(chosenColor);
        }

        public void mousePressed(MouseEvent e) {
        } // 鼠标左键按下时

        public void mouseReleased(MouseEvent e) {
        } // 鼠标左键释放时

        // 鼠标进入时;用darker做一个暗示
        public void mouseEntered(MouseEvent e) {
            // The hover border is lightGray darkened by 0.3. mouseExited puts back the darkGray
            // border the swatch had at the start.
            JLabel swatch = ((JLabel) e.getSource());
            swatch.setBorder(null);
            swatch.setBorder(BorderFactory.createLineBorder(ColorUtil.darker(Color.lightGray, 0.3), 1));
        }

        public void mouseExited(MouseEvent e) {
            JLabel swatch = ((JLabel) e.getSource());
            swatch.setBorder(null);
            swatch.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
        } // 鼠标离开时:用darkGray
    }

    public void clear() {
    }
}
