package org.jivesoftware.ui.config.menu;

public class MenuItemFactory {
	public static final String SYSTEM_PROPERTY = MenuItemFactory.class
			.getName();

	private static MenuItemFactory INSTANCE;
	// Uses the factory class named by the system property, falling back to the default one.
	static {
		String className = System.getProperty(SYSTEM_PROPERTY);
		try {
			// Any failure falls back to the default factory. That covers an unset property (a null
			// class name), a missing class, a class that is not a MenuItemFactory, and a class
			// without a public no-arg constructor.
			INSTANCE = (MenuItemFactory) Class.forName(className).newInstance();
		} catch (Throwable ex) {
			INSTANCE = new MenuItemFactory();
		}
	}

	public static MenuItemFactory getInstance() {
		return INSTANCE;
	}

	public MenuItemFactory() {

	}

	public IMenuItem createMenuItem(MenuItemParameters params) {
		return new DefaultMenuItem(params);
	}

}
