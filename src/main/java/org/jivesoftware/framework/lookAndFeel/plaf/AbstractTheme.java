package org.jivesoftware.framework.lookAndFeel.plaf;

/**
 * Base class of the themes in this package: JTattoo's {@link com.jtattoo.plaf.AbstractTheme}.
 */
public abstract class AbstractTheme extends com.jtattoo.plaf.AbstractTheme {

	public AbstractTheme() {
		super();
	}

}
