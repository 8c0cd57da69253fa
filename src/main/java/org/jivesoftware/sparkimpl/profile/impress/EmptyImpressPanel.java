/*
 * Shown when a user has no impressions yet: one sentence split over three labels, whose middle
 * label acts as a link that turns lighter on hover and, on click, asks the owning impress panel to
 * switch to its evaluation view. setXstVCard rewrites the first label so that it names the user.
 */
package org.jivesoftware.sparkimpl.profile.impress;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.HorizontalLayout;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.sparkimpl.profile.ui.AbstractImpressPanel;

public class EmptyImpressPanel extends JPanel {

    private JLabel emptyLabel = new JLabel(Res.getString("label.no.description.for.user"));
    private JLabel describeLink = new JLabel(Res.getString("label.no.description.for.user2"));
    private JLabel emptyLabelEnd = new JLabel(Res.getString("label.no.description.for.user3"));

    public EmptyImpressPanel(final AbstractImpressPanel impressPanel) {
        setBackground(Color.WHITE);
        this.setLayout(new HorizontalLayout(0));
        describeLink.setForeground(new Color(13, 77, 121));
        describeLink.setCursor(GraphicUtils.HAND_CURSOR);
        add(emptyLabel);
        add(describeLink);
        add(emptyLabelEnd);
        describeLink.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                impressPanel.showEvaluaion();
            }

            public void mouseEntered(MouseEvent e) {
                describeLink.setForeground(new Color(0, 114, 193));
            }

            public void mouseExited(MouseEvent e) {
                describeLink.setForeground(new Color(13, 77, 121));
            }
        });
    }

    public void setXstVCard(XstVCard xstVCard) {
        String nickname = xstVCard.getNickName();
        // An empty nickname falls back to the user part of the JID, which is then framed in
        // full-width brackets after the fixed text.
        nickname = ModelUtil.hasLength(nickname) ? nickname : StringUtils.parseName(xstVCard.getJabberId());
        emptyLabel.setText(Res.getString("label.no.description.for.user") + "【" + nickname + "】");
    }
    
    /**
     * Drops the label references only; the labels stay added to the panel, and a later setXstVCard
     * call throws NullPointerException.
     */
    public void clear(){
        emptyLabel=null;
        describeLink=null;
        emptyLabelEnd=null;
    }
}
