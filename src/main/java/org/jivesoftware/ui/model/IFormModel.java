package org.jivesoftware.ui.model;

import org.jivesoftware.ui.mvc.IModel;

/**
 * The model behind a form view (see ui.components.ui.form.IFormComponent).
 */
public interface IFormModel extends IModel {
}
