/*
 * Shows plain text followed by a blue HTML link on a transparent panel. Hovering underlines the
 * link and sets a hand cursor, leaving restores the plain blue text, and a click opens the stored
 * address in the desktop browser. The three-argument constructor lays both labels out left-aligned
 * with no gaps.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JLabel;

import org.jdesktop.swingx.JXPanel;

public class HttpLinklabel  extends JXPanel{

	private final JLabel textLabel_;
	private final JLabel linkLabel_;
	private final String argHTML;

	/**
	 * @param text - a label string like  "This web page"
	 * @param linkText - a link text like "Click this link to go"
	 * @param argHTML - the href link string
	 */
	public HttpLinklabel(final String text, final String linkText, final String argHTML)
	{
		this(text,linkText,argHTML,new  FlowLayout(FlowLayout.LEFT, 0, 0));
	}


	public HttpLinklabel(final String text,	final String linkText, final String aheadHTML, final LayoutManager layout )
	{
		// The address is stored as given and only parsed into a URI when the link is clicked.
		this.argHTML = aheadHTML;

		setLayout(layout);

		textLabel_ = new JLabel(text);

		linkLabel_ = new JLabel( "<html><font color=blue>" + linkText + "</font></html>");

		linkLabel_.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseExited(MouseEvent e)
			{
				linkLabel_.setText( "<html><font color=blue>" + linkText + "</font></html>");
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				linkLabel_.setText( "<html><p><font color=blue><u>" + linkText + "</u></font></p></html>");

				linkLabel_.setCursor(new  Cursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseClicked(MouseEvent e)
			{
				handleMouseClick();
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
			}
		});
		add(textLabel_);
		add(linkLabel_);
		
		this.setOpaque(false);
	}

	/*################### event handler ###################*/

	protected void handleMouseClick()
	{
		try {
			// new URI throws URISyntaxException for a malformed string, and browse may throw
			// IOException. Both are only printed, so a failed click shows nothing to the user.
			Desktop.getDesktop().browse(new URI(argHTML));
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
	}

}
