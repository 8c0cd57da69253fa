package org.jivesoftware.ui.context;

import dtv.util.config.IConfigObject;

/**
 * Configuration for an {@link IRenderer}.
 * 
 * 
 */
public interface IRendererConfig
        extends IConfigObject {

    /**
     * Returns the related {@link IRenderer} object.
     * 
     * @return {@link IRenderer}.
     */
    public IRenderer getRenderer();

}
