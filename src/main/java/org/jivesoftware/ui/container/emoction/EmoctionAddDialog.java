/*
 * Dialog for adding an image file to an emoticon group. It shows an 80×80 preview, a path field
 * with a browse button, and a combo of group names filled from the manager's packs. A new-group
 * link opens a nested dialog that creates a group. Browse stores the chosen file in selectedFile
 * and previews it. OK does nothing with files unless one was chosen; otherwise it hands the file
 * and the selected group to FileHelper, and it closes the dialog either way. Creating a group
 * updates the XML store, this combo and the manager's group list together. Constructing the dialog
 * lays it out, wires every listener and shows it.
 */
package org.jivesoftware.ui.container.emoction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class EmoctionAddDialog extends DefaultBasicDialog {
  private final JPanel mainPanel = new JPanel();
  private final JLabel assignPicture = new JLabel();
  private final JLabel group = new JLabel();
  private final JLabel addGroup = new JLabel();
  private final JLabel preview = new JLabel();
  /**
   * Protected, like selectedFile, so subclasses can reach the browse button and the chosen file.
   */
  protected final JButton Browse = new JButton();
  private final JButton cancel = new JButton();
  private final JButton ok = new JButton();
  private final JTextField path = new JTextField();
  private final JComboBox groupName = new JComboBox();

  private String extracted() {
    return (String) getText();
  }

  private final JFileChooser fileChooser = new JFileChooser();
  private final EmoctionManagerUI emoctionManagerUI;
  /**
   * Null until Browse returns a file; OK skips adding anything while it is still null.
   */
  protected File selectedFile;

  public EmoctionAddDialog(final EmoctionManagerUI emoctionManagerUI) {
    super(false);
    this.emoctionManagerUI = emoctionManagerUI;
    mainPanel.setLayout(new GridBagLayout());
    mainPanel.setOpaque(false);
    assignPicture.setText("指定图片:");
    assignPicture.setFont(new Font("宋体", Font.PLAIN, 12));
    group.setText("分组:");
    group.setFont(new Font("宋体", Font.PLAIN, 12));
    addGroup.setText("新建组");
    addGroup.setCursor(GraphicUtils.HAND_CURSOR);
    addGroup.setFont(new Font("宋体", Font.PLAIN, 12));
    addGroup.setForeground(new Color(22, 122, 235));
    Browse.setText("浏览");
    Browse.setFont(new java.awt.Font("宋体", Font.PLAIN, 12));
    cancel.setText("取消");
    cancel.setFont(new Font("宋体", Font.PLAIN, 12));
    ok.setText("确定");
    ok.setFont(new Font("宋体", Font.PLAIN, 12));
    preview.setPreferredSize(new Dimension(80, 80));
    preview.setMaximumSize(new Dimension(80, 80));
    preview.setMinimumSize(new Dimension(80, 80));
    preview.setBorder(BorderFactory.createLineBorder(new Color(138, 176, 222)));
    preview.setHorizontalAlignment(JLabel.CENTER);
    preview.setVerticalAlignment(JLabel.CENTER);
    // Grid layout: the preview spans rows 0 to 3 in column 0. The labels, the path field and the
    // group combo fill columns 1 and 2. Browse and the new-group link sit in column 3 beside their
    // fields.
    mainPanel.add(preview,
      new GridBagConstraints(0, 0, 1, 4, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 3, 15), 0, 0));
    mainPanel.add(assignPicture, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    mainPanel.add(path, new GridBagConstraints(1, 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    mainPanel.add(Browse, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 3, 5), 0, 0));
    mainPanel.add(group, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    mainPanel.add(groupName, new GridBagConstraints(1, 3, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
    mainPanel.add(addGroup, new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 3, 0), 0, 0));
    addMainPanel(mainPanel);
    addDialogActions(new JComponent[] { ok, cancel }, 2, false);
    addGroup.addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) {
        // Each click builds a fresh name field and a fresh nested dialog, with OK as the default
        // button so Enter confirms.
        final FocusableTextField groupNameField = new FocusableTextField();
        final JButton okBtn = new JButton(Res.getString("ok"));
        final DefaultBasicDialog dialog = new DefaultBasicDialog(EmoctionAddDialog.this,
          Res.getString("label.enter.group.name"), Res.getString("title.add.contact.group"), groupNameField, null,
          okBtn, WindowHelper.getInstance().isAnimalEffectEnable(), 1);
        dialog.getRootPane().setDefaultButton(okBtn);
        okBtn.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent actionEvent) {
            // Untouched or empty text creates nothing, but the nested dialog is still shut down
            // below in every case.
            if (groupNameField.isTextChanged()) {
              String newName = groupNameField.getText();
              if (ModelUtil.hasLength(newName)) {
                // The group reaches this combo and the manager only when addEmoctionGroup returns
                // true; otherwise the UI stays unchanged.
                boolean added = EmoctionXMLOperator.addEmoctionGroup(newName);
                if (added) {
                  // Adds and selects the new name, so the next OK files the image into that group.
                  addGroupName(newName);
                  emoctionManagerUI.handleInitializeGroup();
                }
              }
            }
            dialog.shutdown();
          }
        });
      }
    });
    // Fills the combo once from the manager's packs; later groups arrive only through
    // addGroupName.
    for (String pack : emoctionManagerUI.getEmoctionPack()) {
      groupName.addItem(pack);
    }
    ok.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (selectedFile != null) {
          // Read from the combo at the moment of the click; it is null when the combo holds no
          // groups.
          Object selectedItem = groupName.getSelectedItem();
          FileHelper.getInstance().addEmoctionFile((String) selectedItem,
            selectedFile);
        }
        // Closes the dialog whether or not a file was added.
        EmoctionAddDialog.this.dispose();
      }
    });
    Browse.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // A null result from the chooser keeps the earlier choice, path field and preview as they
        // were.
        File chosen = FileHelper.getInstance().openImageFileDialog(
          EmoctionAddDialog.this);
        if (null != chosen) {
          selectedFile = chosen;
          path.setText(selectedFile.getPath());
          // The preview is loaded from the file path and scaled to 80×80, the fixed size of the
          // preview label.
          ImageIcon selectedImageIcon = new ImageIcon(selectedFile.getPath());
          preview.setIcon(GraphicUtils.scale(selectedImageIcon, 80, 80));
        }
      }
    });
    cancel.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        EmoctionAddDialog.this.dispose();
      }
    });
    // The dialog has a fixed, non-resizable 399×200 size, is placed relative to the manager and
    // stays above other windows.
    setTitle(Res.getString("title.emotion.save.ok"));
    setSize(399, 200);
    setResizable(false);
    setLocationRelativeTo(emoctionManagerUI);
    setAlwaysOnTop(true);
    // Showing the dialog is the last step, after every component and listener is in place.
    setVisible(true);
  }

  private Object getText() {
    return null;
  }

  /**
   * Appends without a duplicate check, since JComboBox allows the same item twice, then selects
   * the name.
   */
  public void addGroupName(String group) {
    this.groupName.addItem(group);
    this.groupName.setSelectedItem(group);
  }

  /**
   * Manual launch on the event thread with a fresh EmoctionManagerUI.
   */
  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        new EmoctionAddDialog(new EmoctionManagerUI());
      }
    });
  }
}
