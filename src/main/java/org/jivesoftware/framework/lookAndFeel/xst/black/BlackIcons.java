package org.jivesoftware.framework.lookAndFeel.xst.black;

import org.jivesoftware.framework.lookAndFeel.plaf.BaseIcons;

/**
 * The <code>Icons</code> class returns all icons used by the L&F.
 * 
 */
public class BlackIcons extends BaseIcons {
}
