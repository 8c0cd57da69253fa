/*
 * Builds a transparent title strip for an IWindow, with a TitleBar filling the center and a
 * right-aligned row of fading icon buttons at the east edge. The constructor picks which buttons
 * to add from the parent's concrete type and the state argument. It then wires each button to a
 * protected handler that subclasses can override. The maximize handler keeps shared state in
 * maximized and rect, so a second click restores the saved bounds. Close and minimize branch on
 * the window type, and clear() drops the buttons, title bar and most icons once the panel is
 * finished.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.MainWindow;
import org.jivesoftware.spark.browser.WebBrowserWindow;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.BalloonTipHelper;
import org.jivesoftware.spark.ui.ChatFrame;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.buttons.BasicFadingButton;
import org.jivesoftware.ui.container.frame.IWindow;

public class ExtensionPanel extends BasicPanel {
  // Window Control Buttons
  private BasicFadingButton minButton;
  private BasicFadingButton maxButton;
  private BasicFadingButton closeButton;
  private BasicFadingButton helpButton;
  private BasicFadingButton skinButton;
  private BasicFadingButton setButton;
  private TitleBar titleBar;
  private JPanel controller;
  
  private boolean maximized = false;
  //最大化前窗口的矩形
  private Rectangle rect;

  private ImageIcon WINDOWS_MAX_NORMAL_IMAGE = SparkRes
		.getImageIcon("WINDOWS_MAX_NORMAL_IMAGE");
  private ImageIcon WINDOWS_MAX_DOWN_IMAGE = SparkRes
		.getImageIcon("WINDOWS_MAX_DOWN_IMAGE");
  private ImageIcon WINDOWS_MAX_IMAGE = SparkRes
		.getImageIcon("WINDOWS_MAX_IMAGE");
  private ImageIcon WINDOWS_MIN_NORMAL_IMAGE = SparkRes
		.getImageIcon("WINDOWS_MIN_NORMAL_IMAGE");
  private ImageIcon WINDOWS_MIN_DOWN_IMAGE = SparkRes
		.getImageIcon("WINDOWS_MIN_DOWN_IMAGE");
  private ImageIcon WINDOWS_MIN_IMAGE = SparkRes
		.getImageIcon("WINDOWS_MIN_IMAGE");
  private ImageIcon WINDOWS_CLOSE_DISABLE_IMAGE = SparkRes
		.getImageIcon("WINDOWS_CLOSE_DISABLE_IMAGE");
  private ImageIcon WINDOWS_CLOSE_NORMAL_IMAGE = SparkRes
		.getImageIcon("WINDOWS_CLOSE_NORMAL_IMAGE");
  private ImageIcon WINDOWS_CLOSE_DOWN_IMAGE = SparkRes
		.getImageIcon("WINDOWS_CLOSE_DOWN_IMAGE");
  private ImageIcon WINDOWS_CLOSE_IMAGE = SparkRes
		.getImageIcon("WINDOWS_CLOSE_IMAGE");
  private ImageIcon WINDOWS_RESTORE_NORMAL_IMAGE = SparkRes
		.getImageIcon("WINDOWS_RESTORE_NORMAL_IMAGE");
  private ImageIcon WINDOWS_RESTORE_DOWN_IMAGE = SparkRes
		.getImageIcon("WINDOWS_RESTORE_DOWN_IMAGE");
  private ImageIcon WINDOWS_RESTORE_IMAGE = SparkRes
		.getImageIcon("WINDOWS_RESTORE_IMAGE");

  private ImageIcon TBAR_HELP_NORMAL_ICON = SparkRes
		.getImageIcon("TBAR_HELP_NORMAL_ICON");
  private ImageIcon TBAR_HELP_HIGHLIGHT_ICON = SparkRes
		.getImageIcon("TBAR_HELP_HIGHLIGHT_ICON");
  private ImageIcon TBAR_HELP_DOWN_ICON = SparkRes
		.getImageIcon("TBAR_HELP_DOWN_ICON");

  private ImageIcon SET_ICON = SparkRes
		.getImageIcon("SET_ICON");
  private ImageIcon SET_DOWN_ICON = SparkRes
		.getImageIcon("SET_DOWN_ICON");
  private ImageIcon SET_NORMAL_ICON = SparkRes
		.getImageIcon("SET_NORMAL_ICON");

  private ImageIcon SKIN_ICON = SparkRes
		.getImageIcon("SKIN_ICON");
  private ImageIcon SKIN_DOWN_ICON = SparkRes
		.getImageIcon("SKIN_DOWN_ICON");
  private ImageIcon SKIN_NORMAL_ICON = SparkRes
		.getImageIcon("SKIN_NORMAL_ICON");

  
  /**
   * The parent must be both an IWindow and a java.awt.Window, because it is cast to Window here.
   * The state argument selects the buttons: 0 gives close only, 2 adds minimize, and any other
   * value adds both minimize and maximize.
   */
  public ExtensionPanel(final IWindow argParent, int state) {
	  final Window parent = (Window)argParent;
	  
	  // Set buttons
	  maxButton = new BasicFadingButton(
			  WINDOWS_MAX_NORMAL_IMAGE, WINDOWS_MAX_IMAGE,
			  WINDOWS_MAX_DOWN_IMAGE);
	  // Each button receives its icons in the same normal, rollover, pressed order that
	  // handleMaximum uses when it swaps the maximize and restore icons.
	  minButton = new BasicFadingButton(
			  WINDOWS_MIN_NORMAL_IMAGE, WINDOWS_MIN_IMAGE,
			  WINDOWS_MIN_DOWN_IMAGE);
	  closeButton = new BasicFadingButton(
			  WINDOWS_CLOSE_NORMAL_IMAGE, WINDOWS_CLOSE_IMAGE,
			  WINDOWS_CLOSE_DOWN_IMAGE);
	  helpButton = new BasicFadingButton(
			  TBAR_HELP_NORMAL_ICON, TBAR_HELP_HIGHLIGHT_ICON,
			  TBAR_HELP_DOWN_ICON);
	  
	  setButton = new BasicFadingButton(
			  SET_NORMAL_ICON, SET_ICON,
			  SET_DOWN_ICON);
	  skinButton = new BasicFadingButton(
			  SKIN_NORMAL_ICON, SKIN_ICON,
			  SKIN_DOWN_ICON);
	  
	  maxButton.setToolTipText(Res.getString("tooltip.max"));
	  minButton.setToolTipText(Res.getString("tooltip.min"));
	  closeButton.setToolTipText(Res.getString("tooltip.close"));
	  setButton.setToolTipText(Res.getString("tooltip.window.set"));
	  skinButton.setToolTipText(Res.getString("tooltip.skin.mod"));
	  
	  controller = new JPanel();
	  controller.setOpaque(false);
	  // FlowLayout.RIGHT with zero gaps packs the buttons edge to edge against the right side, in
	  // the order they are added below.
	  controller.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

	  setLayout(new BorderLayout());
	  setOpaque(false);

	  // Build buttons
	  updateBackgroundPainter();
	  // The help button is added first and is then hidden just below, so it stays invisible until
	  // setHelpEnable(true) is called.
	  controller.add(helpButton);

	  // Only a MainWindow gets the skin button and only a ChatFrame gets the settings button; any
	  // other window gets neither.
	  if(parent instanceof MainWindow){
		  controller.add(skinButton);
	  }else if(parent instanceof ChatFrame){
		  controller.add(setButton);
	  	}
	  	helpButton.setVisible(false);
	  if (state != 0)
		  controller.add(minButton);
	  if (state != 2 && state != 0)
		  controller.add(maxButton);
	  // Close is added last, so it is the rightmost button for every state value.
	  controller.add(closeButton);

	  // Build TitleBar
	  titleBar = new TitleBar();
	  add(titleBar, BorderLayout.CENTER);
	  
	  add(controller, BorderLayout.EAST);
	  // The settings button uses a mouse listener instead of an action listener, so its handler
	  // receives the MouseEvent as well as the button.
	  setButton.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e){
			handleSetButtonEvent(setButton,e);
	    }});
	  
	  skinButton.addActionListener(new ActionListener(){
		  public void actionPerformed(ActionEvent e) {
			  handleSkinButtonEvent(argParent);
		  }});
	  
	  helpButton.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
		  	handleHelpButtonEvent(argParent);
		  }
	  });
	
	  maxButton.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
              handleMaximum(parent);
		  }
	  });
	
	  minButton.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
             handleMinimum(parent);
		  }
	  });
	
	  closeButton.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
	           handleClose(parent);
		  }
	  });
  }
	/**
	 * Empty hook that subclasses override to react to the skin button.
	 */
	protected void handleSkinButtonEvent(IWindow argParent) {
		
	}

	protected void handleSetButtonEvent(JComponent comp, MouseEvent e) {
	}

	/**
	 * Starts the balloon-tip wizard over the wrappers held by the same BalloonTipHelper singleton.
	 */
	protected void handleHelpButtonEvent(IWindow argParent) {
		BalloonTipHelper.getInstance().handleBeginWizard(BalloonTipHelper.getInstance().getBalloonTipWrappers());
	}

	/**
	 *	处理关闭按钮事件
	 * @param parent		窗口父类型
	 */
	protected void handleClose(Window parent) {
		// IWindow parents are shut down, except a MainWindow whose local preference does not
		// select exiting; that window is only hidden. A WebBrowserWindow is hidden and its
		// browser's native peer is disposed. Any other window is disposed.
		if(parent instanceof IWindow){
			if(parent instanceof MainWindow){
				boolean exit = SettingsManager.getLocalPreferences().isExitProgramSelected();
				
				if(!exit){
					parent.setVisible(false);
				}else{
					((IWindow)parent).shutdown();
				}
			}else{
				((IWindow)parent).shutdown();
			}
		}else if((Object)parent instanceof WebBrowserWindow){
			parent.setVisible(false);
			((WebBrowserWindow)(Object)parent).getWebBrowser().disposeNativePeer();
		}else{
			parent.dispose();
		}
	}
	
	/**
	 * 处理最小化按钮事件
	 * @param parent		窗口父类型
	 */
	protected void handleMinimum(Window parent) {
		// The main window is hidden rather than iconified, and the notifications engine is told it
		// was deactivated. Other JFrames are iconified, while a JDialog or a plain Window is left
		// unchanged.
		if (parent instanceof MainWindow) {
			parent.setVisible(false);
			SparkManager.
				getNotificationsEngine().mainWindowDeactivated();
		} else if(parent instanceof JFrame) {
			((JFrame)parent).setExtendedState(Frame.ICONIFIED);
		}
	}

	/**
	 *	处理最大化按钮事件
	 * @param parent		窗口类型
	 */
	protected void handleMaximum(Window parent) {
		// maximized is true while the window is maximized by this button, and rect holds the bounds
		// to restore.
		if (maximized) {
			maxButton.setIcon(WINDOWS_MAX_NORMAL_IMAGE);
			maxButton.setRolloverIcon(WINDOWS_MAX_IMAGE);
			maxButton.setPressedIcon(WINDOWS_MAX_DOWN_IMAGE);
			// Restores the bounds saved by the maximize click that set maximized to true.
			parent.setBounds(rect);
			maximized = false;
		} else {
			// The bounds are saved before resizing, so restore returns to the pre-maximize size.
			// For a Window that is neither a JFrame nor a JDialog, the icons and maximized still toggle
			// but the bounds are not changed.
			rect = parent.getBounds();
			maxButton.setIcon(WINDOWS_RESTORE_NORMAL_IMAGE);
			maxButton.setRolloverIcon(WINDOWS_RESTORE_IMAGE);
			maxButton.setPressedIcon(WINDOWS_RESTORE_DOWN_IMAGE);

			if (parent instanceof JFrame) {
				sizeScreen((JFrame)parent);
	        } else if (parent instanceof JDialog) {
	            // Unlike sizeScreen, a dialog covers the whole screen from 0,0 without subtracting
	            // the screen insets.
	            Dimension screenSize = Toolkit.getDefaultToolkit()
	                    .getScreenSize();
	            ((JDialog)parent).setBounds(0, 0, screenSize.width,
	                    screenSize.height);
	        }

			maximized = true;
		}
	}
	
    /**
     * Fits the frame to the usable screen area. For example, a 1920x1080 screen with a 40-pixel
     * bottom inset gives a 1920x1040 frame placed at 0,0, so the frame stops above the taskbar.
     * The insets come from the frame's own graphics configuration, while the size comes from the
     * default toolkit's screen size.
     */
    private void sizeScreen(JFrame frame) {
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();

        GraphicsConfiguration config = frame.getGraphicsConfiguration();
        Insets insets = kit.getScreenInsets(config);

        screenSize.width -= (insets.left + insets.right);
        screenSize.height -= (insets.top + insets.bottom);

        frame.setSize(screenSize);
        frame.setLocation(insets.left, insets.top);
    }
	
	/**
	 * Installs an OpaqueBackgroundPainter; the constructor calls it before any button is added to
	 * the controller.
	 */
	public void updateBackgroundPainter() {
		final ExtensionPanel panel = this;
		panel.setBackgroundPainter(new OpaqueBackgroundPainter());
	}

	
	/**
	 * When the close tip is turned off, the saved close code decides: 1 shuts the main window down
	 * and any other value hides it. When the tip is on, each chat room's container cleans up that
	 * room, the chat manager closes all rooms, and then the window is shut down.
	 */
	private void showConfirmCloseDlg(MainWindow parent) {
				
		
		if(!SettingsManager.getLocalPreferences().isCloseTip()){//选择不在出现关闭对话框
			int code = SettingsManager.getLocalPreferences().getCloseCode();
			
			if (code == 1) {//关闭程序
				parent.shutdown();
			} else {//最小化
				parent.setVisible(false);
			}

		}else{//选择显示对话框
			for (ChatRoom chatRoom : SparkManager.getChatManager().getChatRooms()) {
				chatRoom.getActiveSession().getChatFrame().getContainer().cleanupChatRoom();
				SparkManager.getChatManager().closeAllChatRooms();
			}

			parent.shutdown();
		}
	}

	
	/**
	 * This must run before clear(), which sets titleBar to null.
	 */
	public void setTitle(String title) {
		titleBar.setText(title);
	}

	
	public void setTitleFont(Font font) {
		titleBar.setTitleFont(font);
	}

	
	public TitleBar getTitleBar() {
		return titleBar;
	}

	
	/**
	 * Exposes the button row so callers can add controls; with the right-aligned FlowLayout, a
	 * component added later appears after close, at the far right.
	 */
	public JPanel getController() {
		return controller;
	}
	
	/*设置帮助按钮是否显示*/
	public void setHelpEnable(boolean enable){
		helpButton.setVisible(enable);
	}
	/**
	 * Releases the panel's parts: the close, minimize and maximize buttons are cleared and nulled,
	 * along with the title bar, controller, saved bounds and most icons, and then all children are
	 * removed. It must be the last call on the panel, because the handlers and setters read the
	 * nulled fields.
	 */
	public void clear() {
		titleBar = null;
		maxButton.clear();
		minButton.clear();
		closeButton.clear();
		minButton = null;
		maxButton = null;
		closeButton = null;
		controller = null;
		rect = null;
		
		WINDOWS_MAX_NORMAL_IMAGE = null;
		WINDOWS_MAX_DOWN_IMAGE = null;
		WINDOWS_MAX_IMAGE = null;
		WINDOWS_MIN_NORMAL_IMAGE = null;
		WINDOWS_MIN_DOWN_IMAGE = null;
		WINDOWS_MIN_IMAGE = null;
		WINDOWS_CLOSE_DISABLE_IMAGE = null;
		WINDOWS_CLOSE_NORMAL_IMAGE = null;
		WINDOWS_CLOSE_DOWN_IMAGE = null;
		WINDOWS_CLOSE_IMAGE = null;
		WINDOWS_RESTORE_NORMAL_IMAGE = null;
		WINDOWS_RESTORE_DOWN_IMAGE = null;
		WINDOWS_RESTORE_IMAGE = null;
		
		TBAR_HELP_NORMAL_ICON = null;
		TBAR_HELP_HIGHLIGHT_ICON = null;
		TBAR_HELP_DOWN_ICON = null;
		
		this.removeAll();
	}
}
