package org.jivesoftware.ui.components.ui.form;

import dtv.util.config.IConfigObject;

/**
 * The configuration a form component is set up from (IFormComponent.init) and that it gives back
 * for its current state (IFormComponent.getConfig).
 *
 * @param <T> the type of component configured
 */
public interface IFormComponentConfig<T> extends IConfigObject {
}
