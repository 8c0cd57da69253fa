/*
 * Opens a window for choosing a private avatar, either a GIF from the profile directory or an
 * image fetched from an address typed into the field. On OK the image is saved as the user's
 * private profile image. The constructor builds the layout and displays the window, so the image
 * view and avatar panel must be set through setParent and setAvatarPanel before OK is pressed. The
 * local branch updates the image view, sends a vCard update and refreshes room avatars. The
 * address branch updates avaPanel instead.
 */
package org.jivesoftware.spark.ui.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.ChatManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.AvatarChooser;
import org.jivesoftware.spark.ui.UnixGlobFileFilter;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.sparkimpl.profile.PrivateProfile;
import org.jivesoftware.sparkimpl.profile.ui.AbstractAvatarPanel;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.components.panes.ImagePainter;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

public class ProfileChooseDialog extends DefaultBasicWindow{

	private File selectedFile;
	private TitlePanel titlePanel;
	private static final Logger logger_ = Logger.getLogger(ProfileChooseDialog.class);
	private JPanel mainPanel;
	private JPanel actionPanel;
	private AvatarChooser avatarPanel;
	private FocusableTextField url;
	private JButton ok;
    private JLabel urlLabel;
	private AbstractAvatarPanel avaPanel;
    /**
     * Receives the chosen local image. A JLabel gets it as its icon and a JXPanel as its
     * background painter; any other component, including null, is left unchanged.
     */
    private JComponent imageView;

	public ProfileChooseDialog()
    {
		super(WindowHelper.getInstance().isAnimalEffectEnable());
        logger_.info("Profile Choose Dialog initialized." );
		buildUI();
	}

	private void buildUI()
    {
		setTitle(Res.getString("title.avatar.profile"));
		
		ok = new JButton(Res.getString("ok"));
		url = new FocusableTextField(Res.getString("tip.url.profile"));
		urlLabel = new JLabel(Res.getString("label.net.profile"));
		actionPanel = new JPanel();
		mainPanel = new JPanel();
		
		// Only files matching *.gif in the profile directory are offered, so getSelectedIcon later
		// returns one of those files or null.
		avatarPanel = new AvatarChooser(ConfigrationMgr.getProfileDir(),new UnixGlobFileFilter("*.gif"));
		titlePanel = new TitlePanel(Res.getString("title.profile.choose"),Res.getString("message.profile.choose"),null, true); 

		
        actionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        ok.setPreferredSize(new Dimension(70,25));
        url.setPreferredSize(new Dimension(315,18));
        
        //now set bevel border to textfield
        url.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.lightGray));
        actionPanel.add(urlLabel);
        actionPanel.add(url);
        actionPanel.add(ok);
        
        mainPanel.setOpaque(false);
        actionPanel.setOpaque(false);
        
        mainPanel.setLayout(new GridBagLayout());
		
        // The gridy values, not the order of the add calls, set the rows: title at 0, URL row at
        // 1, chooser at 2. Only the chooser has vertical weight, so it takes any extra height.
        mainPanel.add(titlePanel,
                new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
		mainPanel.add(avatarPanel,
				new GridBagConstraints(0,2,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,15,20,15),0,0));
		mainPanel.add(actionPanel,
				new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(20,15,2,15),0,0));
				
		initListener(); 
        addMainPanel(mainPanel);
		setSize(480, 350);
        display(null, true, true);
	}
	
	private void initListener() {
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// This runs on every OK press, before either branch, even when no file is chosen
				// and the window stays open.
				SparkManager.getVCardManager().removeVCard(SparkManager.getSessionManager().getJID());
				
				if(url.getText() == null || url.getText().trim() == null || !url.getText().startsWith("http://")) 
				{
					//选择本地
					selectedFile = avatarPanel.getSelectedIcon();
					
                    // With no file chosen, the handler returns without saving or closing.
                    if(selectedFile == null)
                        return;
					
					// Save this file
					try {
						// getCanonicalPath may throw IOException. That skips saving, the vCard
						// update and the room refresh, but the flow still reaches shutdown, so the
						// window closes.
						ImageIcon imageOnDisk = new ImageIcon(selectedFile.getCanonicalPath());

                        if (imageView instanceof JLabel)
                        {
                            //更改label的icon
                            ((JLabel)imageView).setIcon(imageOnDisk);
                        }
                        else if (imageView instanceof JXPanel)
                        {
                            //更改JPanel的背景图
                            ((JXPanel) imageView).setBackgroundPainter(new ImagePainter(imageOnDisk.getImage()));
                        }

						PrivateProfile profile = new PrivateProfile();
						// toImageBytes reloads the file and re-encodes it through GraphicUtils
						// rather than storing the raw file bytes.
						profile.setProfile(toImageBytes(selectedFile)); 
						//保存私有头像
						PrivateProfile.savePrivateProfile(profile);
						//发送分享头像
						SendInfo.sendVCardUpdate();
						//更新房间成员头像
						ChatManager.getInstance().updateAllRoomProfile();
					}
					catch (final IOException ex)
					{
						Log.error(ex);
					}
					shutdown();
				}else {
					try {
						PrivateProfile profile = new PrivateProfile();
						// In this branch imageView is not updated, only avaPanel. When the address gives no
						// image, the error is logged and shown, nothing is saved, room avatars are not
						// refreshed and the window stays open.
						byte[] bytes = GraphicUtils.urlImageToByte(url.getText());
						// ImageIcon reports a width of -1 when the bytes do not decode, so a
						// response that is not an image becomes the IOException below.
						if (bytes == null || new ImageIcon(bytes).getIconWidth() <= 0) {
							throw new IOException("No image at " + url.getText());
						}
						profile.setProfile(bytes);
						//保存私有头像
						PrivateProfile.savePrivateProfile(profile);
						//显示头像 
						if(avaPanel != null) {
							avaPanel.updateAvatarImage(SparkManager.getVCardManager().getXstVCard());
						}
					}catch (Exception e) {
						Log.error(e);
						JOptionPane.showMessageDialog(ProfileChooseDialog.this, Res.getString("message.file.image.invlid"),
								Res.getString("title.error"), JOptionPane.ERROR_MESSAGE);
						return;
					}
					//更新房间成员头像
					ChatManager.getInstance().updateAllRoomProfile();
					shutdown();
				}
			}
		});
		
	}
	
	public static byte[] toImageBytes(File selectedFile) {
		
		ImageIcon imageOnDisk = new ImageIcon(selectedFile.getAbsolutePath());

		byte[] bytes = GraphicUtils.getBytesFromImage(imageOnDisk.getImage());
		
		return bytes;
	}

    /**
     * Stores the component that the local branch updates with the chosen image. Nothing here makes
     * it the window's owner.
     */
    public void setParent(JComponent imageView)
    {
        this.imageView = imageView;
    }

	/**
	 * Only the address branch uses this panel. It refreshes the panel from the vCard manager's
	 * current vCard after saving.
	 */
	public void setAvatarPanel(AbstractAvatarPanel avaPanel) {
		this.avaPanel = avaPanel;
	}

}
