package org.jivesoftware.framework.lookAndFeel.plaf;

/**
 * The icons of the look and feel: JTattoo's {@link com.jtattoo.plaf.BaseIcons} (static getters).
 */
public class BaseIcons extends com.jtattoo.plaf.BaseIcons {
}
