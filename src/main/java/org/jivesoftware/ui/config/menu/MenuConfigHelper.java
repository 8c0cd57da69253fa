/*
 * Loads the configuration named MenuConfig through ConfigHelper. After base initialization, builds
 * the menu model from its root, whose cast to MenuSetConfig must succeed.
 */
package org.jivesoftware.ui.config.menu;

import dtv.util.config.ConfigHelper;

public class MenuConfigHelper extends ConfigHelper {

	@Override
	public void initialize() {
		super.initialize();
		MenuSetConfig menuSetConfig = (MenuSetConfig) getRootConfig();
        menuSetConfig.initMenuModel();
	}

	private static final String CONFIG_FILE_NAME = "MenuConfig";

    @Override
    protected String getConfigFileName() {
        return CONFIG_FILE_NAME;
    }   
	
    }
