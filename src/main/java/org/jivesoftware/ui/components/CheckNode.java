package org.jivesoftware.ui.components;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node with a check mark, an optional icon and an associated object (for example the JID
 * of the contact the node stands for). Checking or unchecking a node does the same to all nodes
 * under it.
 */
public class CheckNode extends DefaultMutableTreeNode {

    private boolean selected;

    private Icon icon;

    private Object associatedObject;

    /**
     * Creates an unchecked node that may have children.
     *
     * @param userObject the text shown for the node.
     */
    public CheckNode(String userObject) {
        this(userObject, true, null);
    }

    /**
     * Creates an unchecked node.
     *
     * @param userObject the text shown for the node.
     * @param allowsChildren whether the node may have children.
     * @param icon the icon shown for the node, or null.
     */
    public CheckNode(String userObject, boolean allowsChildren, Icon icon) {
        super(userObject, allowsChildren);
        this.icon = icon;
    }

    /**
     * Checks or unchecks this node and every node under it.
     *
     * @param selected true to check.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (children != null) {
            Enumeration<?> e = children.elements();
            while (e.hasMoreElements()) {
                Object child = e.nextElement();
                if (child instanceof CheckNode) {
                    ((CheckNode) child).setSelected(selected);
                }
            }
        }
    }

    /**
     * Returns whether this node is checked.
     *
     * @return true if checked.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the icon shown for this node.
     *
     * @return the icon, or null.
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Sets the object this node stands for.
     *
     * @param associatedObject the object, e.g. a JID.
     */
    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }

    /**
     * Returns the object this node stands for.
     *
     * @return the object, or null if none was set.
     */
    public Object getAssociatedObject() {
        return associatedObject;
    }
}
