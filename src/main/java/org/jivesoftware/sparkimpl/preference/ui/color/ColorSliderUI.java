package org.jivesoftware.sparkimpl.preference.ui.color;

/**
 * 滑动块界面类
 * 暂时空方法
 */
public class ColorSliderUI {
}
