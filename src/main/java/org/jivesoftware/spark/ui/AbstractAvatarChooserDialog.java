/*
 * Builds a dialog for choosing an avatar from two tabs: an upload tab where a browsed file is
 * loaded into an ImageEditor, and a system tab with an AvatarChooser over the configured avatar
 * directory, filtered to png files. Both sources are given the same two AvatarPreview labels, a
 * 40x40 one and one sized from configuration. Clicking OK runs the handleAvatarSelected hook,
 * which is empty here for subclasses, and then shuts the window. changeAvatar works apart from the
 * tabs: it rejects images that are too large, and otherwise stores the icon and shows it on the
 * label passed to setParent.
 */
package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.dialog.AvatarPreview;
import org.jivesoftware.spark.ui.imageEditor.ImageEditor;
import org.jivesoftware.sparkimpl.profile.IHeadChanged;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.ui.components.VerticalFlowLayout;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.components.panes.ImagePainter;
import org.jivesoftware.ui.components.tabbedPane.OpaqueTabbedPaneUI;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

public abstract class AbstractAvatarChooserDialog extends DefaultBasicWindow {

	private IHeadChanged headChangeable;
	private JPanel mainPanel;
	private JPanel uploadPanel;

	private ImageEditor uploadArea;
	private AvatarChooser avatarPanel;
	private BasicPanel actionPanel;
	private JPanel previewPanel;

	private AvatarPreview avatar_100x100, avatar_40x40;
	private JButton cam, upload;
	private JLabel avatar;
	private ImageIcon icon;

	private JTabbedPane tabbedPane;
	private ContacterType contacterType;
	private boolean changed;

	public AbstractAvatarChooserDialog(ContacterType contacterType,
			IHeadChanged headChangeable) {
		// The WindowHelper animation setting is passed to the base window.
		super(WindowHelper.getInstance().isAnimalEffectEnable());
		this.contacterType = contacterType;
		this.headChangeable = headChangeable;
		setTitle(Res.getString("title.avatar.choose"));

		// GUI
		tabbedPane = new JTabbedPane();
		tabbedPane.setUI(new OpaqueTabbedPaneUI());
		cam = new JButton(Res.getString("label.avatar.cam"),
				SparkRes.getImageIcon("CONTACT_CAMERA_IMAGE"));
		upload = new JButton(Res.getString("label.avatar.upload"),
				SparkRes.getImageIcon("VISUALIZE_UPHEAD_ICON"));

		avatar_40x40 = new AvatarPreview(GraphicUtils.scale(new ImageIcon(
				ConfigrationMgr.getDefaultAvatarIcon()), 40, 40));

		avatar_40x40.setPreferredSize(new Dimension(40, 40));

		// The configured size is used for both the width and the height of the large preview.
		int size = ConfigrationMgr.getUserAvatarSizeSize();
		avatar_100x100 = new AvatarPreview(GraphicUtils.scale(new ImageIcon(
				ConfigrationMgr.getDefaultAvatarIcon()), size, size));
		avatar_100x100.setPreferredSize(new Dimension(size, size));

		actionPanel = new BasicPanel();
		uploadArea = new ImageEditor();
		mainPanel = new JPanel();
		uploadPanel = new JPanel();
		previewPanel = new JPanel();
		// The directory comes from the overridable getImageDir, so subclasses can point the
		// chooser at another folder.
		avatarPanel = new AvatarChooser(getImageDir(), new UnixGlobFileFilter(
				"*.png"));

		StringBuilder builder = new StringBuilder();
		builder.append("<html>");
		builder.append(Res.getString("label.photo.upload.tooltip"));
		builder.append("<br>");
		builder.append(Res.getString("label.photo.upload.tooltip2"));
		builder.append("</html>");
		uploadArea.setTooltip(builder.toString());
		ImagePainter painter = new ImagePainter(SparkRes.getImageIcon(
				"HEADEDITOR_UPLOAD_BKG_IMAGE").getImage());
		painter.setStyle(ImagePainter.Style.SCALED);
		actionPanel.setBackgroundPainter(painter);
		actionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		actionPanel.add(upload);
		actionPanel.add(cam);

		JLabel tipText = new JLabel("预览:         ");
		tipText.setHorizontalAlignment(SwingConstants.LEFT);
		tipText.setHorizontalTextPosition(SwingConstants.LEFT);
		previewPanel.setLayout(new VerticalFlowLayout(SwingConstants.CENTER, 5,
				5, false, false));
		previewPanel.add(tipText);
		previewPanel.add(avatar_40x40);
		previewPanel.add(new JLabel("40x40"));
		// A subclass that returns false only hides the large preview. avatar_100x100 still
		// receives icons, and getSelectedIcon still reads from it.
		if (isBigAvatarEnable()) {
			previewPanel.add(avatar_100x100);
			previewPanel.add(new JLabel("100x100"));
		}
		previewPanel.setOpaque(false);
		mainPanel.setOpaque(false);
		actionPanel.setOpaque(false);

		JButton ok = new JButton(Res.getString("ok"));
		// A mouse listener fires only on real mouse clicks, so activating the button from the
		// keyboard does not select the avatar.
		ok.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				handleAvatarSelected();
				shutdown();
			}
		});

		// The system avatar chooser is only active while its tab is selected
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent changeEvent) {
				if (avatarPanel != null) {
					// Index 1 is the system tab because initLayout adds uploadPanel first and
					// avatarPanel second. Reordering those tabs breaks this check.
					if (tabbedPane.getSelectedIndex() == 1) {
						avatarPanel.setActive(true);
					} else {
						avatarPanel.setActive(false);
					}
				}
			}
		});

		initLayout();
		initAvatar();
		// This applies the fixed 530x430 from the getSize override.
		this.setSize(this.getSize());

		this.addMainPanel(mainPanel);
		this.addActions(new JComponent[] { ok }, FlowLayout.RIGHT, true);
	}

	protected boolean isBigAvatarEnable() {
		return true;
	}

	public void initLayout() {
		tabbedPane.addTab(Res.getString("tab.avatarchooser.define"), uploadPanel);
		tabbedPane.addTab(Res.getString("tab.avatarchooser.system"), avatarPanel);
		uploadPanel.setLayout(new GridBagLayout());
		uploadPanel.add(actionPanel, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 1, 0), 0, 0));
		uploadPanel.add(uploadArea, new GridBagConstraints(0, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(tabbedPane, BorderLayout.CENTER);
		mainPanel.add(previewPanel, BorderLayout.EAST);
	}

	public JPanel getCenterPanel() {
		return mainPanel;
	}

	public JPanel getAvatarPanel() {
		return avatarPanel;
	}

	public JPanel getActionPanel() {
		return actionPanel;
	}

	@Override
	public Dimension getSize() {
		// The size is fixed whatever the content's preferred size.
		return new Dimension(530, 430);
	}

	protected String getImageDir() {
		return ConfigrationMgr.getAvatarDir();
	}

	private void initAvatar() {
		// The current avatar is loaded at the configured size minus 5, the same value getImageSize
		// returns.
		ImageIcon icon = VCardHelper.getInstance().getAvatar(
				getContacterType(),
				SparkManager.getVCardManager().getXstVCard(),
				ConfigrationMgr.getUserAvatarSizeSize() - 5);
		avatarPanel.setPreviewLabel(new AvatarPreview[] { avatar_100x100,
				avatar_40x40 });
		this.avatar_100x100.setIcon(icon);
		// The large preview shows the icon as loaded, and only the small preview is scaled to
		// 40x40.
		this.avatar_40x40.setIcon(GraphicUtils.scale(icon, 40, 40));

		upload.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				browserDir();
			}
		});
	}

	protected int getUserGroupId() {
		return 0;
	}

	private ContacterType getContacterType() {
		return contacterType;
	}

	protected void handleAvatarSelected() {

	}

	protected ImageIcon getSelectedIcon() {
		return this.avatar_100x100.getCurrentAvatar();
	}

	private void browserDir() {
		File selectedFile = FileHelper.getInstance().openImageFileDialog(this);
		// Nothing changes when the file dialog returns no file.
		if (selectedFile != null) {
			String file = selectedFile.getAbsolutePath();
			getImageSize();
			ImageIcon imageOnDisk = new ImageIcon(file);
			this.uploadArea.setIcon(imageOnDisk);
			uploadArea.setPreviewLabel(new AvatarPreview[] { avatar_100x100,
					avatar_40x40 });
			avatar_100x100.setIcon(imageOnDisk);
			avatar_40x40.setIcon(imageOnDisk);
		}
	}

	protected int getImageSize() {
		return ConfigrationMgr.getUserAvatarSizeSize() - 5;
	}

	public void setParent(JLabel avatar) {
		this.avatar = avatar;
	}

	public void changeAvatar(ImageIcon avatarImage, Component parent) {
		// The byte count is multiplied by 8 to get bits, and dividing by 8192 turns bits into
		// kilobytes. The +1 counts a partial kilobyte. For example, 20,000 bytes gives 160,000 /
		// 8192 = 19, plus 1 = 20, which is accepted. 33,000 bytes gives 32 + 1 = 33, which is
		// rejected. Exactly 32,768 bytes also gives 33, so only images under 32 KiB pass.
		long length = GraphicUtils.getBytesFromImage(avatarImage.getImage())
				.length * 8;
		long k = 8 * 1024;
		long actualSize = length / k + 1;
		if (actualSize > 32) {
			JOptionPane.showMessageDialog(parent,
					Res.getString("message.image.too.large"));
			return;
		}
		// The changed flag reported by hasValueChanged is set only after the size check passes.
		changed = true;
		setAvatar(avatarImage);
	}

	public boolean hasValueChanged() {
		return changed;
	}

	public IHeadChanged getHeadChangeable() {
		return headChangeable;
	}

	public ImageIcon getAvatar() {
		return icon;
	}

	public void setAvatar(ImageIcon icon) {
		this.icon = icon;
		// setParent must have given a label before this call, and clear must not have run yet, or
		// the null avatar field throws.
		avatar.setIcon(icon);
	}

	public void clear() {
		// avatarPanel.clear() must run before its field is nulled. After clear, methods that use
		// these fields fail.
		mainPanel = null;
		avatarPanel.clear();
		avatarPanel = null;
		actionPanel = null;
		avatar_100x100 = null;
		avatar_40x40 = null;
		upload = null;
		avatar = null;
	}
}
