/*
 * Exposes the privilege string that secures an object.
 */
package org.jivesoftware.ui.visibilityrules;

public interface ISecured {

    String getPrivilege();

}
