/*
 * Business-details panel that lays out a fixed selection of vCard fields in a GridBag. Six fields
 * come from its own comp array and two are borrowed from the linked home panel. Visible fields are
 * packed two label/field pairs per row, while stretchable fields take a full row. Once its own
 * components are placed, it hands off to the base class's BuildPanel.
 */
package org.jivesoftware.sparkimpl.profile.ui.impl.user;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.ui.AbstractBusinessPanel;
import org.jivesoftware.sparkimpl.profile.ui.AbstractHomePanel;
import org.jivesoftware.ui.components.vcardField.VCardField;

public class DefaultBusinessPanel extends AbstractBusinessPanel {
	public DefaultBusinessPanel(boolean editable, ContacterType contacterType) {
		super(editable, contacterType);
	}

	public DefaultBusinessPanel(boolean editable, ContacterType contacterType,
			AbstractHomePanel homePanel) {
		super(editable, contacterType, homePanel);
	}

	/**
	 * Row 0 holds the heading line. Field rows start at 1.
	 */
	@Override
	public void BuildPanel(String jid) {
		setLayout(new GridBagLayout());

		// The "more" heading line is shown for read-only views and for organisation contacts, and
		// is left out for an editable person's own profile.
		if ((!isEditable())
				|| (ContacterType.ORGNIZATION.equals(getContacterType()))) {
			add(
					createLine(Res.getString("label.profile.more")),
					new GridBagConstraints(0, 0, 11, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
							new Insets(5, 15, 3, 5), 0, 0));
		}
		List<VCardField> vcardFields = new ArrayList<VCardField>();
		vcardFields.add((VCardField) this.comp[5]);
		vcardFields.add((VCardField) this.comp[2]);
		vcardFields.add((VCardField) this.comp[7]);
		vcardFields.add((VCardField) this.comp[0]);
		vcardFields.add((VCardField) this.comp[11]);
		vcardFields.add((VCardField) this.comp[8]);

		// These two entries are taken from the home panel, so getHomePanel() must return a
		// non-null panel, which only the three-argument constructor is shown supplying.
		vcardFields.add((VCardField) this.getHomePanel().getComp(5));

		vcardFields.add((VCardField) this.getHomePanel().getComp(6));
		// 控制间隔
		if (isEditable())
			add(new JLabel(" "), new GridBagConstraints(1, 5, 3, 1, 1.0D, 1.0D,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 5, 5));

		int xindex = 0;
		int yindex = 1;

		for (VCardField field : vcardFields) {
			// A hidden field is skipped before any index changes, so it uses no grid slot and
			// later fields move up into its place.
			if (!isFieldVisible(jid, field.getVisibleName(),
					this.getContacterType()))
				continue;
			// A stretchable field starts a new row, with its label in column 0 and its input
			// spanning columns 1-3. xindex is reset to 0 afterwards.
			if (field.isStretchable()) {
				xindex = 0;
				JLabel label = field.getLabelUI();
				yindex++;

				add(label, new GridBagConstraints(0, yindex, 1, 1, 0.0D, 0.0D,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 15, 1, 0), 0, 0));
				add(field.getGUI(),
						new GridBagConstraints(1, yindex, 3, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 30), 0, 0));
			}

			else {
				// Non-stretchable fields take columns 0-1 and then 2-3. Once xindex reaches 4, the
				// next pair wraps to the following row.
				if (xindex >= 4) {
					xindex = 0;
					yindex++;
				}

				add(field.getLabelUI(), new GridBagConstraints(xindex++,
						yindex, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(1, 15, 1, 0), 0, 0));
				// xindex++ is evaluated before the Insets arguments. For the right-hand pair
				// (label at column 2, field at column 3), xindex is already 4 there, which gives
				// insets of 15 on the left and 30 on the right. For the left-hand field at column
				// 1, xindex is 2, so both insets are 0.
				add(field.getGUI(),
						new GridBagConstraints(xindex++, yindex, 1, 1, 1.0D,
								0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, xindex == 4 ? 15
										: 0, 1, xindex == 4 ? 30 : 0), 0, 0));
			}
		}

		vcardFields.clear();

		super.BuildPanel(jid);
	}

	public String getLocationLabel() {
		// Returns the localised "data.local" text with a colon added.
		return Res.getString("data.local") + ":";
	}
}
