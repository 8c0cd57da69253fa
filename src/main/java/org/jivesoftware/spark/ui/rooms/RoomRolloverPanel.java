/*
 * Builds a panel with a row of icon toggle buttons on top and a card area below, and adds itself
 * to the given parent's centre. The constructor picks an animated card layout from the configured
 * contact-list effect name, then buildAnimationLayout adds each tab pane as a card and its button
 * to the header. Hovering a button selects it at once and starts that button's 800 ms one-shot
 * timer. When the timer fires, the matching card is shown and the selected index is updated.
 */
package org.jivesoftware.spark.ui.rooms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.RolloverTabPane;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.components.buttons.IRolloverIcon;
import org.jivesoftware.ui.layout.AnimatingCardLayout;
import org.jivesoftware.ui.layout.effects.CubeAnimation;
import org.jivesoftware.ui.layout.effects.DashboardAnimation;
import org.jivesoftware.ui.layout.effects.FadeAnimation;
import org.jivesoftware.ui.layout.effects.SlideAnimation;

/**
 * 带有图标切换栏的面板，鼠标移到图标上时以动画切换对应的卡片.
 */
public class RoomRolloverPanel extends JPanel {
    /**
     * Set only when a hover timer fires, so it lags the button selection by up to 800 ms and holds
     * the pane's getRolloverTabIndex value.
     */
    private int index = 0;
    
    
    /**
     * Keeps at most one icon button selected at a time, so selecting on hover deselects the
     * previous icon.
     */
    private ButtonGroup buttonGroup = new ButtonGroup();
    
    private RoomRolloverHeader actions = new RoomRolloverHeader();
    private JPanel mpanel = new JPanel();
    
    public RoomRolloverPanel(JPanel parentPanel,RolloverTabPane[] tabPanes,LayoutManager iconLayout) {
    	this.setLayout(new BorderLayout(0,0));
    	this.setBackground(Color.white);
    	actions.setLayout(iconLayout);
    	// This GridBagLayout is replaced by the animated card layout in buildAnimationLayout.
    	mpanel.setLayout(new GridBagLayout());
    	mpanel.setBackground(Color.white);
    	mpanel.setCursor(GraphicUtils.DEFAULT_CURSOR);
    	
    	// toUpperCase makes the match case-insensitive, so "cube" and "Cube" both pick
    	// CubeAnimation; a null effect name throws NullPointerException.
    	String effect = WindowHelper.getInstance().getContactlistAnimaEffect();
    	AnimatingCardLayout cardLayout = null; //卡片式切换控件
    	if("DASHBOARD".equals(effect.toUpperCase())){
    		/*---DASHBOARD----*/
    	    //创建、关联动画效果
    		cardLayout = new AnimatingCardLayout(new DashboardAnimation());
    	    //设置动画持续时间为200ms
    	    cardLayout.setAnimationDuration(200);
    	}else if("CUBE".equals(effect.toUpperCase())){
    		/*---CUBE----*/
    	    //创建、关联动画效果
    		cardLayout = new AnimatingCardLayout(new CubeAnimation());
    	    //设置动画持续时间为300ms
    	    cardLayout.setAnimationDuration(300);
    	}else if("SCROLL".equals(effect.toUpperCase())){
    		/*---SCROLL----*/
    	    //创建、关联动画效果
    		cardLayout = new AnimatingCardLayout(new SlideAnimation());
    	    //设置动画持续时间为300ms
    	    cardLayout.setAnimationDuration(300);
    	}else{
    		/*---FADE, and any other name----*/
    	    //创建、关联动画效果
    		cardLayout = new AnimatingCardLayout(new FadeAnimation());
    	    //设置动画持续时间为100ms
    	    cardLayout.setAnimationDuration(100);
    	}
    	
    	buildAnimationLayout(parentPanel, tabPanes, iconLayout, cardLayout);
    }

    private void buildAnimationLayout(JPanel parentPanel,
			RolloverTabPane[] tabPanes, LayoutManager iconLayout,final AnimatingCardLayout cardLayout) {
		mpanel.setLayout(cardLayout);
        // Cards are named "INDEX"+i, but the timer shows "INDEX"+getRolloverTabIndex(). The
        // intended card appears only if each pane's tab index equals its position in tabPanes.
        for(int i=0;i<tabPanes.length;i++){
        	final RolloverTabPane rolloverTabPane = tabPanes[i];
        	IRolloverIcon rolloverTabIcon = rolloverTabPane.getRolloverTabIcon();
        	final JToggleButton button = rolloverTabIcon.getButton();
        	// The first button starts selected, matching the first card added to the card area.
        	if(0==i){
        		button.setSelected(true);
        	}
        	
        	JComponent comp = rolloverTabPane.getRolloverTabPane();
        	buttonGroup.add(button);
        	mpanel.add(comp,"INDEX"+i);
        	actions.add(button);
        	// Each button has its own timer. Moving from icon A to icon B within 800 ms does not
        	// cancel A's timer, so A's card is shown when A's timer fires and B's card follows
        	// when B's fires. Re-entering the same icon restarts its delay.
        	final Timer showTimer = new Timer(800, new ActionListener(){
        		public void actionPerformed(ActionEvent ae){
        			index = rolloverTabPane.getRolloverTabIndex();
        			cardLayout.show(mpanel, "INDEX"+rolloverTabPane.getRolloverTabIndex());
        		}
        	});
        	showTimer.setRepeats(false);
        	button.addMouseListener(new MouseAdapter(){
        		public void mouseEntered(MouseEvent e){
        			button.setSelected(true);
        			showTimer.restart();
        		}
        	});
        }

        this.add(actions,BorderLayout.NORTH);
        this.add(mpanel,BorderLayout.CENTER);
        // The BorderLayout.CENTER constraint assumes parentPanel uses a BorderLayout.
        parentPanel.add(this,BorderLayout.CENTER);
	}
    
    /**
     * Always zero, so any border's insets are ignored and the header and cards reach the panel
     * edges.
     */
    public Insets getInsets(){
    	return new Insets(0,0,0,0);
    }
    
    public JPanel getMainPanel(){
    	return this.mpanel; 
    }

	/**
	 * Uses the current getWidth(), which is 0 before the panel has been laid out; only the height
	 * is set to h.
	 */
	public void setActionPanelHeight(int h) {
		this.actions.setPreferredSize(new Dimension(getWidth(),h));
		this.actions.setMaximumSize(new Dimension(getWidth(),h));
	}
	
	public int getSelectedIndex(){
		return this.index;
	}
	
}
