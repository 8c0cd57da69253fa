/*
 * Builds a Swing frame for reporting an account, with a banner title, an account field, six
 * report-category check boxes and a free-text description, all placed on one grid-bag panel. The
 * constructor does all of the layout. When a session is given, it fills the account field from
 * that session's JID, and, for a room, the nickname as well. A cancel button closes the window
 * through the inherited shutdown. showWindow then sizes and displays the frame, and main opens it
 * with no session.
 */
package org.jivesoftware.sparkimpl.security;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.rooms.SessionObject;
import org.jivesoftware.ui.components.TextFields.FocusableTextArea;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.components.panes.ImagePainter;
import org.jivesoftware.ui.container.frame.BasicFrame;
import org.jivesoftware.ui.font.FontSingleton;

public class DenounceResporter extends BasicFrame{
	private BasicPanel banner = new BasicPanel();
	private JLabel text = new JLabel();
	private JLabel acctLabel = new JLabel(Res.getString("label.denounce.account"));
	private JTextField acctField = new JTextField();
	private JPanel type = new JPanel();
	private JLabel typeLabel = new JLabel(Res.getString("label.denounce.type"));
    private JLabel descLabel = new JLabel(Res.getString("label.denounce.coment"));
	private FocusableTextArea description = new FocusableTextArea();
	private JCheckBox adultContentCheckBox = new JCheckBox(Res.getString("checkbox.denounce.sex"));
	private JCheckBox advertisingCheckBox = new JCheckBox(Res.getString("checkbox.denounce.ad"));
	private JCheckBox fraudCheckBox = new JCheckBox(Res.getString("checkbox.denounce.cheat"));
	private JCheckBox unrestCheckBox = new JCheckBox(Res.getString("checkbox.denounce.unrest"));
	private JCheckBox reactionCheckBox = new JCheckBox(Res.getString("checkbox.denounce.reaction"));
	private JCheckBox otherCheckBox = new JCheckBox(Res.getString("checkbox.denounce.other"));
	private JPanel mpanel = new JPanel();
	/**
	 * May be null, as main passes it; the constructor only reads it after a null check.
	 */
	private final SessionObject session;
	public DenounceResporter(SessionObject session) {
		// The base frame takes the animation flag from the WindowHelper singleton at construction
		// time.
		super(WindowHelper.getInstance().isAnimalEffectEnable());
		this.session = session;
		
		mpanel.setLayout(new GridBagLayout());
		mpanel.setBackground(new Color(247, 250, 253));
		text.setHorizontalAlignment(SwingConstants.CENTER);// 使文字在水平方向上居中对齐
		text.setHorizontalTextPosition(SwingConstants.CENTER);// 使文字在同一个水平线上（也就是与图标始终保持在一个水平线上）
		text.setText(Res.getString("title.denounce"));
		text.setFont(FontSingleton.FONT_DIALOG_15_BOLD);
		text.setForeground(Color.WHITE);
		banner.setPreferredSize(new Dimension(400, 60));
		banner.setMinimumSize(new Dimension(400, 60));
		// The banner is made non-opaque and draws the resource image through its background
		// painter; the white bold title is laid over it in the centre.
		banner.setBackgroundPainter(new ImagePainter(SparkRes.getImageIcon("BANNER_BACKGROUND_IMAGE").getImage()));
		banner.setOpaque(false);
		banner.setLayout(new BorderLayout());
		banner.add(text,BorderLayout.CENTER);
		
		type.setOpaque(false);
		// Two rows of three cells hold the six check boxes in the order they are added, so adult
		// content, advertising and fraud fill the top row, and unrest, reaction and other fill the
		// bottom row.
		type.setLayout(new GridLayout(2, 3));
		type.setPreferredSize(new Dimension(400, 160));
		
		acctField.setPreferredSize(new Dimension(200, 20));
		acctField.setMinimumSize(new Dimension(200, 20));
		acctField.setBorder(BorderFactory.createLineBorder(new Color(78, 160, 209)));

        description.setMinimumSize(new Dimension(200, 20));
        description.setBorder(BorderFactory.createLineBorder(new Color(78, 160, 209)));
        
        // The check boxes are made non-opaque so that they blend into the non-opaque type panel
        // over the panel's light background.
        adultContentCheckBox.setOpaque(false);
        advertisingCheckBox.setOpaque(false);
        fraudCheckBox.setOpaque(false);
        unrestCheckBox.setOpaque(false);
        reactionCheckBox.setOpaque(false);
        otherCheckBox.setOpaque(false);
        
        type.add(adultContentCheckBox);
        type.add(advertisingCheckBox);
        type.add(fraudCheckBox);
        type.add(unrestCheckBox);
        type.add(reactionCheckBox);
        type.add(otherCheckBox);
        
		acctField.setForeground(Color.GRAY);
		// Without a session the account field is left empty.
		if (session != null) {
			String jid = String.valueOf(session.getJid());
			// In a room, the nickname is shown after the JID
			String nickname = session.getHandler().getRoom() != null ? ("(" + session.getNickname() + ")") : "";
			// For example, JID "user@host" in a room with nickname "Al" gives "user@host(Al)";
			// outside a room the field holds the JID alone.
			acctField.setText(jid + nickname);
		}
		
		description.setForeground(Color.GRAY);
		description.setOriginalText(Res.getString("label.denounce.coment.tip"));

		// The grid is ten columns wide, with one row per part: 0 banner, 1 account label and
		// field, 2 type label, 3 check boxes, 4 description label and 5 description. The banner
		// spans all ten columns and stretches across them.
		mpanel.add(banner, new GridBagConstraints(0,0,10,1,1.0,0.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,new Insets(1,0,5,0),0,0));
		mpanel.add(acctLabel, new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
		// The field takes columns 1 to 9 next to the label in column 0, but with fill NONE it
		// stays at its 200-pixel preferred width.
		mpanel.add(acctField, new GridBagConstraints(1,1,9,1,0.0,0.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
		
		mpanel.add(typeLabel, new GridBagConstraints(0,2,10,1,0.0,0.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
		mpanel.add(type, new GridBagConstraints(0,3,10,1,1.0,0.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,new Insets(5,5,5,5),0,0));
		
		mpanel.add(descLabel, new GridBagConstraints(0,4,10,1,0.0,0.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
		
		// Of the constraints set in this panel, this one alone has a vertical weight, so the
		// description absorbs any extra height and fills its cell both ways.
		mpanel.add(description, new GridBagConstraints(0,5,10,1,1.0,1.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,new Insets(5,5,10,5),0,0));
		
		addMainPanel(mpanel);
		this.setTitle(Res.getString("menuItem.chater.report"));
		
		JButton commit = new JButton(Res.getString("label.commit"));
		commit.setMnemonic('o');
		commit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
			}
		});
		JButton cancel = new JButton(Res.getString("title.cancelled"));
		cancel.setMnemonic('o');
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				
				shutdown();
			}
		});
		
		// The cancel button is the one button handed to addActions.
		addActions(new JComponent[]{cancel},1,true);
	}
	public void showWindow(){
		// The fixed 400-pixel width matches the banner's preferred and minimum width.
		setSize(400, 300);
		display(null, false, false);
	}
	

	/**
	 * Passing a null session opens the form with an empty account field.
	 */
	public static void main(String[] args)
	  {
	    DenounceResporter denounceResporter = new DenounceResporter(null);
	    denounceResporter.showWindow();
	  }
	 /**
	  * Reports true to the base frame's single-window check.
	  */
	 @Override
	 public boolean isSingleWindow()
	  {
	    return true;
	  }
}
