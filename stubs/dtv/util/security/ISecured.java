/*
 * Stand-in for dtv.util.security.ISecured of the closed dtv.util vendor library (not available):
 * the members this project calls, written from its callers.
 */
package dtv.util.security;

/**
 * Something guarded by a named privilege.
 */
public interface ISecured {

    /**
     * @return the name of the privilege
     */
    String getPrivilege();
}
