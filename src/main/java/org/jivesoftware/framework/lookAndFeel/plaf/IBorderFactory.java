package org.jivesoftware.framework.lookAndFeel.plaf;

import com.jtattoo.plaf.AbstractBorderFactory;

/**
 * The borders a look and feel of this package supplies: JTattoo's {@link AbstractBorderFactory}.
 */
public interface IBorderFactory extends AbstractBorderFactory {
}
