package org.jivesoftware.ui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel holding a tree of {@link CheckNode}s drawn with check boxes. Clicking a node (or pressing
 * space on it) checks or unchecks it together with every node under it, after which
 * {@link #notifySelectionChanged()} is called.
 */
public class CheckTree extends JPanel {

    private final JTree tree;

    /**
     * Creates the tree for the given root.
     *
     * @param rootNode the root node.
     */
    public CheckTree(CheckNode rootNode) {
        super(new BorderLayout());

        tree = new JTree(new DefaultTreeModel(rootNode, true));
        tree.setCellRenderer(new CheckRenderer());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setRowHeight(0);

        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    toggle(path);
                }
            }
        });
        tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    TreePath path = tree.getSelectionPath();
                    if (path != null) {
                        toggle(path);
                    }
                }
            }
        });

        add(tree, BorderLayout.CENTER);
    }

    private void toggle(TreePath path) {
        Object node = path.getLastPathComponent();
        if (!(node instanceof CheckNode)) {
            return;
        }
        CheckNode checkNode = (CheckNode) node;
        checkNode.setSelected(!checkNode.isSelected());
        tree.repaint();
        notifySelectionChanged();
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
     * Called after the user checked or unchecked a node. Does nothing here; override it to react.
     */
    public void notifySelectionChanged() {
    }

    /**
     * Draws a node as a check box followed by its icon and text.
     */
    private static final class CheckRenderer extends JPanel implements TreeCellRenderer {
        private final JCheckBox check = new JCheckBox();
        private final JLabel label = new JLabel();

        CheckRenderer() {
            super(new FlowLayout(FlowLayout.LEFT, 2, 0));
            setOpaque(false);
            check.setOpaque(false);
            label.setOpaque(false);
            add(check);
            add(label);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {
            label.setText(String.valueOf(value));
            label.setForeground(tree.getForeground());
            label.setFont(tree.getFont());
            if (value instanceof CheckNode) {
                CheckNode node = (CheckNode) value;
                check.setSelected(node.isSelected());
                label.setIcon(node.getIcon());
            } else {
                check.setSelected(false);
                label.setIcon(null);
            }
            return this;
        }
    }
}
