/*
 * Shows a dialog with an empty transparent center panel and OK and Cancel buttons, sized to a
 * fixed 349 by 208 pixels and titled from a resource key. Both buttons call the inherited shutdown
 * method, so either button has the same effect.
 */
package org.jivesoftware.sparkimpl.preference.voiceandvedio;

import java.awt.Dialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public class VoiceandVideoDialog extends DefaultBasicDialog {
	private JPanel centerpanel_ ;

	private JButton ok_ = new JButton(Res.getString("button.preference.ok")) ;
	private JButton cancel_ = new JButton(Res.getString("button.preference.cancel")) ;
	
	public static final Dialog.ModalityType DEFAULT_MODALITY_TYPE = Dialog.ModalityType.APPLICATION_MODAL;
	Dialog.ModalityType modalityType ;
	boolean modal ;
	
	public VoiceandVideoDialog() {
		super(false);
		centerpanel_ = new JXPanel(){
			@Override
			public Insets getInsets() {
				// Fixed insets of 5 on top and 20 on each side are returned on every call,
				// replacing any border insets the panel would otherwise report.
				return new Insets(5, 20, 0, 20);
			}
		};
		centerpanel_.setLayout(new VerticalLayout(8));
		centerpanel_.setOpaque(false);
		
		addMainPanel(centerpanel_);
		addActions(new JComponent[]{ok_,cancel_},2,false);
		
		/**
		 * 事件
		 */
		cancel_.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				shutdown();
				
			}
		});
		
		ok_.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
			    
				shutdown();
				
			}
			
		});

		setTitle(Res.getString("title.preference.modify.reply"));
		/**
		 * 设置dialog大小
		 */
		setSize(349, 208);
	}
}
