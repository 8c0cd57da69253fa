/*
 * Footer bar for the custom emoticon pages. A link on the left opens the emoticon manager, and
 * back and next arrows on the right page through a CardLayout panel supplied by setCardPanel. The
 * page index runs from 1, the card names are the page numbers as strings, and the label shows
 * index/total. Each arrow click recounts the cards before moving, so pages added or removed later
 * are taken into account.
 */
package org.jivesoftware.ui.container.theme;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.ui.components.menu.CustomSeparatorUI;
import org.jivesoftware.ui.container.emoction.EmoctionManagerUI;

public class PageFooter extends JPanel { //底部自定义表情翻页组
	
	private JPanel indexPanel = new JPanel();
	private JPanel linkPanel ;
	private JLabel pageLabel = new JLabel("1/1");
	
	private JLabel managerLink = new JLabel(Res.getString("label.emoction.manager"),SparkRes.getImageIcon("EDIT_EMOCTION_IMAGE"), JLabel.LEFT);
	
	private JButton importBtn = new JButton();
	

	private JButton nextBtn = new JButton(SparkRes.getImageIcon("PAGE_SCANNER_NEXT_IMAGE"));
	private JButton preBtn = new JButton(SparkRes.getImageIcon("PAGE_SCANNER_BACK_IMAGE"));
	
	/**
	 * The page count is refreshed from cardPanel's component count on each arrow click and never
	 * drops below 1; the current page is 1-based.
	 */
	private int total = 1;
	private int index = 1;
	private JPanel cardPanel;
	private CardLayout cardLayout;
	
	public PageFooter(){
		this.setLayout( new BorderLayout());
		linkPanel = new JPanel();
		
		pageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		preBtn.setCursor(GraphicUtils.HAND_CURSOR);
		nextBtn.setCursor(GraphicUtils.HAND_CURSOR);
		preBtn.setIconTextGap(0);
		nextBtn.setIconTextGap(0);
		nextBtn.setHorizontalTextPosition(SwingConstants.RIGHT);
		
		indexPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,2));
		linkPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,2));
		
		indexPanel.setOpaque(false);
		linkPanel.setOpaque(false);

		linkPanel.add(managerLink);
		setBackground(new Color(232,246,254));
		pageLabel.setForeground(new Color(11,99,181));
		managerLink.setForeground(new Color(11,99,181));
		managerLink.setCursor(GraphicUtils.HAND_CURSOR);
		preBtn.setBorder( null );
		preBtn.setBorderPainted( false );
		preBtn.setOpaque(true);
		preBtn.setContentAreaFilled(false);
		nextBtn.setBorder( null );
		nextBtn.setBorderPainted( false );
		nextBtn.setOpaque(true);
		nextBtn.setContentAreaFilled(false);
		JPopupMenu.Separator sp = new JPopupMenu.Separator();
		sp.setUI(new CustomSeparatorUI(new Color(
            10, 163, 235)));
		
		indexPanel.add(preBtn);
		indexPanel.add(pageLabel);
		indexPanel.add(nextBtn);
		this.add(indexPanel,BorderLayout.EAST);
		this.add(linkPanel,BorderLayout.WEST);
		
		managerLink.addMouseListener(new MouseAdapter(){
	          public void mouseClicked(MouseEvent evt){
	        	    // Each click builds a new manager window.
	        	    new EmoctionManagerUI();
	        	
	          }
	    });
		
		nextBtn.addMouseListener(new MouseAdapter(){
	          public void mouseClicked(MouseEvent evt){
	          	
	          	// With 3 cards and index 2, a click shows card "3" and sets the label to "3/3". A
	          	// further click makes index 4, which is clamped back to 3 and disables next
	          	// without changing the card or label.
	          	if(cardPanel!=null) total = Math.max(1, cardPanel.getComponentCount());
	          	index++;
	          	if(index>total){
	          		index=total;
	          		nextBtn.setEnabled(false);
	          	}else{
	          		nextBtn.setEnabled(true);
	          		preBtn.setEnabled(true);
	          		cardLayout.show(cardPanel, String.valueOf(index));
	          		pageLabel.setText(index+"/"+total);
	          	}
	          	
	          }
	    });
		
		preBtn.addMouseListener(new MouseAdapter(){
	          public void mouseClicked(MouseEvent evt){
	          	
	          	if(cardPanel!=null) total = Math.max(1, cardPanel.getComponentCount());
	          	// Mirrors next. From page 1 the decrement gives 0, which is clamped to 1 and
	          	// disables the back arrow; from page 3 it shows card "2" and enables both arrows.
	          	index--;
	          	if(index<1){
	          		index=1;
	          		preBtn.setEnabled(false);
	          	}else{
	          		preBtn.setEnabled(true);
	          		nextBtn.setEnabled(true);
	          		cardLayout.show(cardPanel, String.valueOf(index));
	          		pageLabel.setText(index+"/"+total);
	          	}
	          }
	    });
		
		importBtn.addActionListener(new java.awt.event.ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
			}
		});
	
		
	}
	

	
	
	/**
	 * Must be called before an arrow is clicked with a page in range, because the arrow handlers
	 * dereference cardLayout and cardPanel.
	 */
	public void setCardPanel(CardLayout cardLayout, JPanel cardPanel) {
		this.cardLayout = cardLayout;
		this.cardPanel = cardPanel;
		
	}



	/**
	 * Changes only the label text. Index and total keep their values, and the next in-range arrow
	 * click rewrites the label from them.
	 */
	public void setPage(String text){
		
		pageLabel.setText(text);
	}
	
	
}
