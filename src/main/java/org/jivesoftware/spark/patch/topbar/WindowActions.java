/*
 * Builds a transparent title-bar strip for a window: a bold label showing a title and icon, and a
 * right-aligned panel holding a close button that ends the whole program. Pressing on the label
 * records the press point, and dragging then moves the parent window so that point stays under the
 * cursor. Callers set the title and icon, and can add more controls through the panel returned by
 * getController.
 */
package org.jivesoftware.spark.patch.topbar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jivesoftware.spark.patch.resources.AppPatchRes;

public class WindowActions extends JPanel {

	private JButton closeButton;
	
	private JLabel titleBar;
	private JPanel controller;
	
	private ImageIcon WINDOWS_CLOSE_NORMAL_IMAGE = new ImageIcon("res/images/frame/close_normal.png");
	private ImageIcon WINDOWS_CLOSE_DOWN_IMAGE = new ImageIcon("res/images/frame/close_down.png");
	private ImageIcon WINDOWS_CLOSE_IMAGE = new ImageIcon("res/images/frame/close.png");
	
	/**
	 * Press point in the label's own coordinates, written on mousePressed and read on every drag
	 * event.
	 */
	protected int positionY;
	protected int positionX;

	public WindowActions(final Window argParent) {
		
		closeButton = new JButton(WINDOWS_CLOSE_NORMAL_IMAGE);
		closeButton.setRolloverIcon(WINDOWS_CLOSE_IMAGE);
		closeButton.setPressedIcon(WINDOWS_CLOSE_DOWN_IMAGE);
		closeButton.setToolTipText(AppPatchRes.getString("tooltip.close"));
		closeButton.setBorderPainted(false);
		// With no border and no filled background, only the icons show.
		closeButton.setContentAreaFilled(false);
		closeButton.setBorder(null);
		
		controller = new JPanel();
		controller.setOpaque(false);
		// Right alignment with zero gaps keeps the controls flush against the right edge.
		controller.setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));
		
		setLayout(new BorderLayout());
		setOpaque(false);
		controller.add(closeButton);
		
		titleBar = new JLabel();
		titleBar.setFont(new Font("dialog",Font.BOLD,12));
		
		add(titleBar,BorderLayout.CENTER);
		add(controller,BorderLayout.EAST);
		
		closeButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Ends the JVM rather than only closing argParent.
				System.exit(0);
			}
		});
		
		titleBar.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				positionX = e.getX();
				positionY = e.getY();
			}
		});
		
		titleBar.addMouseMotionListener(new MouseMotionAdapter() {
			
			@Override
			public void mouseDragged(MouseEvent e) {
				Point point = argParent.getLocation();
				// Example: window at (100,50), press at (10,5), drag event at (30,5), so the new
				// location is (120,50). The label moves with the window, so the offset does not
				// accumulate.
				argParent.setLocation(point.x + e.getX() - positionX, point.y + e.getY() - positionY);
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void showConfirmCloseDlg(final Window argParent) {
	}
	
	public void setIcon(ImageIcon argIcon) {
		titleBar.setIcon(argIcon);
	}
	
	public void setTitle(String argTitle) {
		titleBar.setText(argTitle);
	}

	public JPanel getController() {
		return controller;
	}
}
