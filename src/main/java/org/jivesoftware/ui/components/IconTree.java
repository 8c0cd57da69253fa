package org.jivesoftware.ui.components;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel holding a tree of {@link CheckNode}s where each node is drawn with its own icon (when it
 * has one) instead of the folder and leaf icons.
 */
public class IconTree extends JPanel {

    private final JTree tree;

    /**
     * Creates the tree for the given root.
     *
     * @param rootNode the root node.
     */
    public IconTree(CheckNode rootNode) {
        super(new BorderLayout());
        tree = new JTree(new DefaultTreeModel(rootNode, true));
        tree.setCellRenderer(new IconRenderer());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setRowHeight(0);
        add(tree, BorderLayout.CENTER);
    }

    /**
     * Returns the tree.
     *
     * @return the tree.
     */
    public JTree getTree() {
        return tree;
    }

    /**
     * Uses the node's icon when it has one.
     */
    private static final class IconRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            if (value instanceof CheckNode && ((CheckNode) value).getIcon() != null) {
                setIcon(((CheckNode) value).getIcon());
            }
            return this;
        }
    }
}
