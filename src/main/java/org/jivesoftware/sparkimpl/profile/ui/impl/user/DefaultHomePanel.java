/*
 * Home-details panel that places six vCard fields from its comp array in a two-column GridBag,
 * with labels on the left and inputs on the right, and then calls the base class's BuildPanel. It
 * also supplies the captions used for the introduction field and the pager field.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.user;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.ui.components.vcardField.VCardField;

public class DefaultHomePanel extends AbstractHomePanel {
	public DefaultHomePanel(boolean editable, ContacterType contacterType) {
		super(editable, contacterType);
	}

	/**
	 * Each label is in column 0 and its field in column 1, on rows 0-5. comp[4] is not placed.
	 */
	public void BuildPanel(String jid) {
		setLayout(new GridBagLayout());
		// Every comp entry placed here is cast to VCardField to obtain its label, so each must be
		// a VCardField or a ClassCastException is thrown. The first row alone has a top inset of
		// 5, which separates it from the panel edge.
		add(((VCardField) this.comp[0]).getLabelUI(), new GridBagConstraints(0,
				0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 1, 0), 0, 0));
		// Only the input column has a horizontal weight of 1.0, so any extra width goes to the
		// fields and the labels keep their preferred size.
		add(this.comp[0], new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 1, 5), 0, 0));
		add(((VCardField) this.comp[1]).getLabelUI(), new GridBagConstraints(0,
				1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 15, 1, 0), 0, 0));
		add(this.comp[1], new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 0, 1, 5), 0, 0));
		add(((VCardField) this.comp[2]).getLabelUI(), new GridBagConstraints(0,
				2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 15, 1, 0), 0, 0));
		add(this.comp[2], new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 0, 1, 5), 0, 0));
		add(((VCardField) this.comp[3]).getLabelUI(), new GridBagConstraints(0,
				3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 15, 1, 0), 0, 0));
		add(this.comp[3], new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 0, 1, 5), 0, 0));
		// comp[5] moves up to row 4, which closes the gap left by not placing comp[4].
		add(((VCardField) this.comp[5]).getLabelUI(), new GridBagConstraints(0,
				4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 15, 1, 0), 0, 0));
		add(this.comp[5], new GridBagConstraints(1, 4, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 0, 1, 5), 0, 0));
		add(((VCardField) this.comp[6]).getLabelUI(), new GridBagConstraints(0,
				5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 15, 1, 0), 0, 0));
		// The last field spans two rows (gridheight 2), which leaves room below row 5.
		add(this.comp[6], new GridBagConstraints(1, 5, 1, 2, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 0, 1, 5), 0, 0));
		// The base BuildPanel runs only after every component has been added.
		super.BuildPanel(jid);
	}

	protected String getIntroduceLabel() {
		return Res.getString("label.intraduce") + ":";
	}

	protected String getPagerLabel() {
		// The pager caption is read from the "yy.label.blog" resource key.
		return Res.getString("yy.label.blog") + ":";
	}
}
