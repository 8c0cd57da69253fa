package org.jivesoftware.spark.ui.page;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.GraphicUtils;

/**
 * Popup showing the subject, sender and date of a new mail message.
 */
public class Mail extends JDialog {
	private final ToolPanel titlePanel = new ToolPanel();

	private final JLabel title = new JLabel(Res.getString("label.mail.title"));

	private final JLabel sender = new JLabel(Res.getString("label.mail.sender"));

	private final JLabel date = new JLabel(Res.getString("label.mail.date"));

	/**
	 * Two spaces rather than an empty string give each value label a text-high preferred size, so
	 * the rows keep their height before the setters run.
	 */
	private final JLabel mtitle = new JLabel("  ");

	private final JLabel msender = new JLabel("  ");

	private final JLabel mdate = new JLabel("  ");

	private final BorderLayout layout = new BorderLayout();

	private final GridBagLayout bagLayout = new GridBagLayout();

	public Mail() {
		setSize(570, 495);
		getContentPane().setLayout(layout);
		setTitle(Res.getString("title.page.mail"));

		titlePanel.setLayout(bagLayout);
		titlePanel.setBorder(BorderFactory.createEtchedBorder());

		// Grid layout: the subject caption spans rows 0 and 1 in column 0, and the sender and date
		// captions sit in column 2 with their values in column 3. Only the caption columns take
		// extra width.
		titlePanel.add(title, new GridBagConstraints(0, 0, 1, 2, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		titlePanel.add(mtitle, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		titlePanel.add(sender, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		titlePanel.add(msender, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		titlePanel.add(date, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		titlePanel.add(mdate, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		add(titlePanel, BorderLayout.NORTH);

		// Called after setSize, since the centered position depends on the 570 by 495 size.
		GraphicUtils.centerTheWindow(this);
	}

	/**
	 * Sets the subject of an incoming mail message.
	 * 
	 * @param mailTitle
	 *            the subject of an incoming mail message.
	 */
	public void setMailTitle(String mailTitle) {
		mtitle.setText(mailTitle);
	}

	/**
	 * Sets the sender of an incoming mail message.
	 * 
	 * @param mailSender
	 *            the sender of an incoming mail message.
	 */
	public void setMailSender(String mailSender) {
		msender.setText(mailSender);
	}

	/**
	 * Sets the date of an incoming mail message.
	 * 
	 * @param mailDate
	 *            the date of an incoming mail message.
	 */
	public void setMailDate(String mailDate) {
		mdate.setText(mailDate);
	}
}
