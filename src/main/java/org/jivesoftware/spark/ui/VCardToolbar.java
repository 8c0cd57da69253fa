/*
 * Toolbar of icon buttons that open web services for the contact whose vCard is passed to
 * initToolbar. The buttons are built only when ConfigrationMgr.isGitomServiceEnable() is true at
 * construction; otherwise the panel stays empty. The zone, site, mall and shop handlers read the
 * vcard field at click time and take the local part of its Jabber ID with StringUtils.parseName.
 * Zone appends that name to a home URL; site, mall and shop pass it to
 * WebForwardHelper.viewService with the service's code and URL-encoded name. initToolbar therefore
 * has to run before any button is clicked.
 */
package org.jivesoftware.spark.ui;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.http.ServiceType;
import org.jivesoftware.spark.http.WebForwardHelper;
import org.jivesoftware.sparkimpl.profile.XstVCard;
import org.jivesoftware.ui.components.buttons.NoBorderButton;

public class VCardToolbar extends JPanel {
    /**
     * Set only through initToolbar; the handlers read it when a button is clicked.
     */
    private XstVCard vcard;

    public VCardToolbar() {
        this.setOpaque(false);

        this.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));

        if (ConfigrationMgr.isGitomServiceEnable()) {
            NoBorderButton site  = new NoBorderButton(SparkRes.getImageIcon("SITE_IMAGE"));
            NoBorderButton mail  = new NoBorderButton(SparkRes.getImageIcon("CONTACT_MAIL_IMAGE"));
            NoBorderButton zone  = new NoBorderButton(SparkRes.getImageIcon("YZONE_IMAGE"));
            NoBorderButton mall  = new NoBorderButton(SparkRes.getImageIcon("CONTACT_MALL_IMAGE"));
            NoBorderButton shop  = new NoBorderButton(SparkRes.getImageIcon("CONTACT_SHOP_IMAGE"));

            // The add order fixes the left-to-right layout (zone, mail, site, mall, shop), which
            // differs from the creation order.
            this.add(zone);
            this.add(mail);
            this.add(site);
            this.add(mall);
            this.add(shop);

            zone.setCursor(GraphicUtils.HAND_CURSOR);
            mail.setCursor(GraphicUtils.HAND_CURSOR);
            mall.setCursor(GraphicUtils.HAND_CURSOR);
            shop.setCursor(GraphicUtils.HAND_CURSOR);
            site.setCursor(GraphicUtils.HAND_CURSOR);

            zone.setToolTipText(Res.getString("tip.vcard.zone"));
            mail.setToolTipText(Res.getString("tip.vcard.mail"));
            site.setToolTipText(Res.getString("tip.vcard.site"));
            mall.setToolTipText(Res.getString("tip.vcard.mall"));
            shop.setToolTipText(Res.getString("tip.vcard.shop"));

            mail.addActionListener(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                }
            });

            zone.addActionListener(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(ConfigrationMgr.getKuaibaoHomeUrl());
                    builder.append(StringUtils.parseName(vcard.getJabberId()));

                    String MyURL = builder.toString();
                    WebForwardHelper.forwardTo(MyURL,true);
                }
            });

            site.addActionListener(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        String name = StringUtils.parseName(vcard.getJabberId());
                        // UTF-8 is always supported by Java, so this catch does not run in
                        // practice; the three service handlers differ only in the ServiceType
                        // passed.
                        WebForwardHelper.viewService(name, ServiceType.SITE.getCode(), URLEncoder.encode(ServiceType.SITE.getName(),"UTF-8"), "view");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
            });

            mall.addActionListener(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        String name = StringUtils.parseName(vcard.getJabberId());
                        WebForwardHelper.viewService(name,ServiceType.MALL.getCode(), URLEncoder.encode(ServiceType.MALL.getName(),"UTF-8"), "view");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
            });

            shop.addActionListener(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        String name = StringUtils.parseName(vcard.getJabberId());
                        WebForwardHelper.viewService(name,ServiceType.SHOP.getCode(), URLEncoder.encode(ServiceType.SHOP.getName(),"UTF-8"), "view");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The parent window is not used; a later call replaces the contact, because the handlers read
     * the field on each click.
     */
    public void initToolbar(Window parent, XstVCard vcard) {
        this.vcard = vcard;
    }

    public void clear() {
    }
}
