package org.jivesoftware.framework.lookAndFeel.plaf;

import com.jtattoo.plaf.AbstractIconFactory;

/**
 * The icons a look and feel of this package supplies: JTattoo's {@link AbstractIconFactory}.
 */
public interface IIconFactory extends AbstractIconFactory {
}
