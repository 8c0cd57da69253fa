/*
 * Dialog for choosing a skin. The constructor builds a card panel whose loading card shows first,
 * adds the custom-image and settings buttons, and displays the window. handleLoadData builds the
 * real content once, through inithandle, which lays vertical title labels beside a
 * ThemeSelectionPanel, and then switches the cards to the result. The dialog stays registered with
 * UIUpdateHelper while it lives, and shutdown removes that registration and empties and drops its
 * panels and buttons.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.IWindow;

/**
 * 主题选择显示对话框
 * A main theme system show dialog
 */
public class ThemeSelectionDialog extends DefaultBasicDialog implements IUIChangeListener {
	/**
	 * Outer holder whose only child is cardPanel.
	 */
	private JPanel centerFathePanel = new JPanel(new GridBagLayout());
	private JPanel centerPanel = new JPanel();
	/**
	 * Five side labels, all null until inithandle builds them; setColor skips null entries.
	 */
	private JLabel[] titles =  new JLabel[5];
	private JButton definedButton = new RolloverButton(Res.getString("button.definition"));
	private JButton setButton = new RolloverButton(SparkRes.getImageIcon("THEME_SETTING_IMAGE"));
	/**
	 * Set once the content is built, so later calls to handleLoadData do nothing.
	 */
	private boolean loaded;
	private CardLayout cardLayout = new CardLayout();
	/**
	 * Card names used by cardPanel; shutdown sets them to null.
	 */
	private String LOADING = "LOADING";
	private String TIMEOUT = "TIMEOUT";
	private String RESULT = "RESULT";
	private JPanel cardPanel = new JPanel();	
	public ThemeSelectionDialog() {		
		super(false);
		// Paired with removeTheme in shutdown.
		UIUpdateHelper.getInstance().addTheme(this);
		final JLabel loading = new JLabel(Res.getString("message.group.import"), SparkRes.getImageIcon("LOADING_IMAGE"),
				SwingConstants.CENTER);		
		//设置乌龟的错误处理(超时)For load Turtle when an error occurs (timeouts)
		final JLabel timeout = new JLabel(Res.getString("message.error.import"), SparkRes.getImageIcon("IMPORT_RETRY_IMAGE"), SwingConstants.CENTER);
		loading.setIconTextGap(10);
		loading.setForeground(Color.LIGHT_GRAY);
		timeout.setHorizontalAlignment(SwingConstants.CENTER);
		timeout.setHorizontalTextPosition(SwingConstants.CENTER);
		timeout.setVerticalTextPosition(SwingConstants.BOTTOM);
		timeout.setIconTextGap(10);
		timeout.setForeground(Color.LIGHT_GRAY);
		timeout.setCursor(GraphicUtils.DEFAULT_CURSOR);
		
		//设置超时事件 
		//Set the timeout event 
		timeout.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
			}
		});
		//监听
		//monitoring
		setButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// An open TranslucenceDialog is shown again; only when none exists is a new one
				// opened.
				final IWindow existWindow = WindowHelper.getInstance().lookupWindow(TranslucenceDialog.class.getName());
				if (null != existWindow) {
					existWindow.display(null, true, false);
					return;
				}
				TranslucenceDialog dialog = new TranslucenceDialog();
				dialog.display(null, true, false);
			}
			
		});
		definedButton.setForeground(Color.DARK_GRAY);
		setButton.setToolTipText(Res.getString("tooltip.setting"));
		definedButton.setToolTipText(Res.getString("tooltip.definition"));
		// CardLayout shows the first card added, so the loading label stays visible until a show
		// method runs.
		cardPanel.setLayout(cardLayout);
		cardPanel.setOpaque(false);
		cardPanel.add(loading, LOADING);
		cardPanel.add(timeout, TIMEOUT);
		cardPanel.add(centerPanel, RESULT);
		addActions(new JComponent[] {definedButton, setButton}, 2, false);		
		centerPanel.setOpaque(false);
		// cardPanel takes all the space, with 5 pixels on each side.
		centerFathePanel.add(cardPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 5), 0, 0));
		centerFathePanel.setOpaque(false);
		addMainPanel(centerFathePanel);
		setTitle(Res.getString("title.OOSkin"));
		setTipIcon(SparkRes.getImageIcon("COLOUR_IMAGE").getImage());		
		setSize(550, 430);
		display(null, false, false);
	}
	
	public boolean isSingleWindow() {
		return true;
	}
	private boolean inithandle(){
		// The theme area is the dialog size less a margin; at the 550 by 430 size set in the
		// constructor it is 490 by 335.
		int themeWidth = getWidth() - 60;
		int themeHeight = getHeight() - 95;
		final ThemeSelectionPanel themePanel = new ThemeSelectionPanel(themeWidth,themeHeight);
		String[] texts = new String[]{"<html>&nbsp;&nbsp;热<br>&nbsp;&nbsp;门<br>&nbsp;&nbsp;皮<br>&nbsp;&nbsp;肤</html>",
				"<html>&nbsp;&nbsp;最<br>&nbsp;&nbsp;新</html>",
				"<html>&nbsp;&nbsp;经<br>&nbsp;&nbsp;典</html>",
				"<html>&nbsp;&nbsp;纯<br>&nbsp;&nbsp;色</html>",
				"<html>&nbsp;&nbsp;历<br>&nbsp;&nbsp;史</html>"};
		titles[0] = new JLabel(texts[0]);
		// Label heights come from themeWidth, not themeHeight: with 490, the first label is 140
		// high, labels 1, 2 and 4 are 50, and label 3 is 100.
		titles[0].setPreferredSize(new Dimension(34,themeWidth * 2 / 7));
		titles[0].setMinimumSize(new Dimension(34,themeWidth * 2 / 7));
		for (int i = 1; i < texts.length; i++) {
			titles[i] = new JLabel(texts[i]);
			if (i != 3) {
				titles[i].setPreferredSize(new Dimension(34,themeWidth / 7 - 20));
				titles[i].setMinimumSize(new Dimension(34, themeWidth / 7 - 20));
			}
			else{
				titles[i].setPreferredSize(new Dimension(34,themeWidth / 7 + 30));
				titles[i].setMinimumSize(new Dimension(34,themeWidth / 7 + 30));	
			}
		}	
		// Now that the labels exist, this paints their backgrounds.
		setColor(ColorUtil.getSysLighterColor(0.4));
		centerPanel.setLayout(new GridBagLayout());
		// Column 0 stacks the labels: label 0 spans rows 0 and 1, labels 1 and 2 take one row
		// each, and label 3 spans rows 4 to 6; only these four are added.
		centerPanel.add(titles[0], new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 1), 0, 0));		
		centerPanel.add(titles[1], new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 1), 0, 0));
		centerPanel.add(titles[2], new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 1), 0, 0));
		centerPanel.add(titles[3], new GridBagConstraints(0, 4, 1, 3, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 1), 0, 0));		
		// The theme panel starts at column 1, spans 8 rows, and with weights of 1.0 it gets all
		// extra space.
		centerPanel.add(themePanel, new GridBagConstraints(1, 0, 12, 8, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
		// The listener is added here rather than in the constructor, so it exists only after the
		// first load.
		definedButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				FileHelper.getInstance().openImageFileDialog(SparkManager.getMainWindow());
			}
			
		});	
		// Adding cardPanel again to the same parent replaces its constraints, giving it a 30-pixel
		// top inset and 5 pixels on the other sides.
		centerFathePanel.add(cardPanel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(30, 5, 5, 5), 0, 0));		
		// Always true, which handleLoadData reads as success.
		return true;		
	}
    
	
	public void handleLoadData() {
		if ( !loaded){
			// construct does no work; all building happens in finished.
			SwingWorker worker = new SwingWorker(){
				
				public Object construct() {
					return null;
				}
				
				public void finished(){
					showLoading();
					// The boolean result is boxed to a Boolean, so the result card is shown.
					Object object = inithandle();
					if (object instanceof Boolean) {
						showResult();
					}
					else{
						showTimeout();
					}
					loaded = true;
				}
				
			};		
			worker.start();
		}
	}
	
	/**
	 * Each show method switches cardPanel to one of its three cards by name.
	 */
	protected void showResult(){
		cardLayout.show(cardPanel, RESULT);
	}
	public void showTimeout(){
		cardLayout.show(cardPanel, TIMEOUT);
	}
	public void showLoading(){
		cardLayout.show(cardPanel, LOADING);
	}
	/**
	 * The argument is ignored; every title always gets the system color lightened by 0.4. Titles
	 * not built yet (before inithandle() runs) are skipped.
	 */
	public void setColor(Color color) {
		if (titles != null) {
		for (int i = 0; i < titles.length; i++) {
			if (titles[i] == null) continue;
			titles[i].setOpaque(true);
			titles[i].setBackground(ColorUtil.getSysLighterColor(0.4));
		}
		}
	}
	/**
	 * 暂时空方法
	 * first empty method here
	 */
	public void setRadian(int radian) {
		
	}

	/**
	 * @return the centerPanel
	 */
	public JPanel getCenterPanel() {
		return centerPanel;
	}

	public boolean isMaximumable() {
		return false;
	}
	

	/**
	 * Releases the dialog: super.shutdown runs first, then the labels, panels and buttons are
	 * emptied and set to null, and the UIUpdateHelper registration is removed. Afterwards the
	 * instance cannot be shown again, since its fields are null.
	 */
	public void shutdown() {
		super.shutdown();
        for(int i=0;i<titles.length;i++){
        	titles[i]=null;
        }
        centerPanel.removeAll();
        centerPanel=null;
        LOADING=null;
        TIMEOUT=null;
        RESULT=null;
        cardLayout=null;
        cardPanel.removeAll();
        cardPanel=null;
        definedButton.removeAll();
        definedButton=null;
        setButton.removeAll();
        setButton=null;
        centerFathePanel.removeAll();
        centerFathePanel=null;
        UIUpdateHelper.getInstance().removeTheme(this);
        removeAll();
	}
}
