package org.jivesoftware.ui.imageView;

import java.awt.Component;
import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * 资源树: the folders of this computer as a tree, read when a folder is opened. Each node holds
 * its folder as a {@link File} user object, so a node's user object names the folder's path;
 * a folder is never a leaf, even when it has no sub-folders.
 */
class SoureTree extends JTree {

	private static final long serialVersionUID = 4702371905824311649L;

	private static final FileFilter FOLDERS = new FileFilter() {
		public boolean accept(File file) {
			return file.isDirectory() && !file.isHidden();
		}
	};

	private final DefaultTreeModel model;

	public SoureTree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		model = new DefaultTreeModel(root, true);
		File[] roots = File.listRoots();
		if (roots != null) {
			for (File fileRoot : roots) {
				root.add(new FolderNode(fileRoot));
			}
		}
		File home = new File(System.getProperty("user.home"));
		if (home.isDirectory()) {
			root.add(new FolderNode(home));
		}
		setModel(model);
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(new FolderRenderer());
		addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent event) {
				Object node = event.getPath().getLastPathComponent();
				if (node instanceof FolderNode) {
					((FolderNode) node).loadChildren(model);
				}
			}

			public void treeWillCollapse(TreeExpansionEvent event) {
			}
		});
	}

	/**
	 * A folder; its sub-folders are read the first time it is opened.
	 */
	private static class FolderNode extends DefaultMutableTreeNode {

		private static final long serialVersionUID = -5412087630953402218L;

		private boolean loaded;

		FolderNode(File folder) {
			super(folder, true);
		}

		File getFolder() {
			return (File) getUserObject();
		}

		@Override
		public boolean isLeaf() {
			return false;
		}

		void loadChildren(DefaultTreeModel model) {
			if (loaded) {
				return;
			}
			loaded = true;
			File[] folders = getFolder().listFiles(FOLDERS);
			if (folders == null) {
				return;
			}
			Arrays.sort(folders);
			for (File folder : folders) {
				add(new FolderNode(folder));
			}
			model.nodeStructureChanged(this);
		}
	}

	/**
	 * Shows a folder by its name (a drive or root by its path) with the system's icon.
	 */
	private static class FolderRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = -2203987102467309117L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			if (value instanceof FolderNode) {
				File folder = ((FolderNode) value).getFolder();
				String name = folder.getName();
				setText(name.length() > 0 ? name : folder.getPath());
				FileSystemView view = FileSystemView.getFileSystemView();
				setIcon(view.getSystemIcon(folder));
			}
			return this;
		}
	}

}
