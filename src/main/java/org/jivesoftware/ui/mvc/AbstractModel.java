/*
 * An empty abstract base that subclasses extend to implement IModel.
 */
package org.jivesoftware.ui.mvc;

public abstract class AbstractModel implements IModel {
}
