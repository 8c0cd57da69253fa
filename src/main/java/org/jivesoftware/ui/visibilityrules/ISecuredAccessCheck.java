/*
 * Lets an object keep a stored access level and compute one on demand.
 */
package org.jivesoftware.ui.visibilityrules;

public interface ISecuredAccessCheck {

    void setVisibility(IAccessLevel argVisibility);
    
    IAccessLevel getVisibility();

    IAccessLevel evaluateVisibility();

}
