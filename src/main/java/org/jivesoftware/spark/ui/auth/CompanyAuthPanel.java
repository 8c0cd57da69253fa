/*
 * Loads, shows and submits one user's company verification record inside an auth dialog. The panel
 * is a card stack. setData stores the username, shows the loading card and fetches the record in a
 * worker; a null result shows the timeout card, and any record returned is copied into the form,
 * which is then shown. commit checks the form and then either refuses (already approved), closes
 * the dialog (nothing changed) or calls uploadPhotos. uploadPhotos sends both images and then
 * submits the text fields with the two returned paths. The values copied in by setAuthInfo are the
 * baseline commit uses to detect edits.
 */
package org.jivesoftware.spark.ui.auth;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXBusyLabel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.status.StatusBar;
import org.jivesoftware.sparkimpl.plugin.alerts.SendInfo;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.labels.TimeOutLabel;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.font.FontSingleton;

/**
 *	enterprise authentication panel
 */
public class CompanyAuthPanel extends JPanel implements IAuthPanel {

	/**
	 * Audit status of the last loaded record; "1" means approved, which locks the form and makes
	 * commit refuse to resubmit.
	 */
	private String status;

	private JLabel titleLabel;
	
	/**
	 * Holds the cards "GENERALINFO", "LOADING" and "TIMEOUT" registered in the constructor; cards
	 * are switched only by these names.
	 */
	private CardLayout cardlayout = new CardLayout();
	
	private JXBusyLabel loading;
	
	private FocusableTextField companyText, businessScopeText, addressText, contactPhoneText, nameText;

	/**
	 * Values as last loaded by setAuthInfo, kept so commit can tell whether the user edited
	 * anything; they are null until a record arrives.
	 */
	private String company;
	private String contactPerson;
	private String address;
	private String phone;
	private String businessScope;
	
	private JPanel imagePanel;
	
	private AuthPhotoPanel photoPanel;
	private AuthPhotoPanel photo2Panel; //组织机构代码
	
	/**
	 * Set by setData; sent with the company info and shown in the approval notification.
	 */
	private String username;
	
	/**
	 * Photo values from the loaded record, handed to the two photo panels.
	 */
	private String photo;
	private String photo2; //组织机构代码
	
	private boolean editable;
	
	/**
	 * Owning dialog: it is the parent of every tip dialog, and it is shut down after a successful
	 * submit or when commit finds nothing changed.
	 */
	private final PrivateAuthDialog dialog;
	
	public CompanyAuthPanel(PrivateAuthDialog authdialog) {
		this.dialog = authdialog;
		
		// init component and layout container
		this.setOpaque(false);
		// Each add below passes its card name as the constraint. The first card added, the form,
		// is shown until showLoading switches away.
		this.setLayout(cardlayout);
		
		// init and add loading status
		this.loading = new JXBusyLabel(new Dimension(12, 12));
		this.loading.setOpaque(true);
		this.loading.setText(Res.getString("message.search.waiting"));
		this.loading.setHorizontalAlignment(SwingConstants.CENTER);
		this.loading.setBackground(Color.WHITE);
		this.loading.setIconTextGap(10);
		this.loading.setForeground(Color.LIGHT_GRAY);
		this.loading.setFont(FontSingleton.FONT_DIALOG_PLAIN);

		// init and add auth information pane
		JPanel orgGeneralInformation = getOrgGeneralInformation();		
		// The form card is added before the loading and timeout cards, so the form is the initial
		// card.
		this.add("GENERALINFO", orgGeneralInformation);
		
		// init and add timeout pane
		TimeOutLabel timeout = new TimeOutLabel();
		// add loading timeout and loading status
		this.add("LOADING", loading);
		this.add("TIMEOUT", timeout);
	}
	
	/**
	 * Builds the form grid. The title spans both columns in row 0, labels sit right-aligned in
	 * column 0, and fields stretch in column 1. Rows 3 to 7 and 10 hold nothing, and GridBagLayout
	 * gives empty rows no height, so the gaps in the row numbers add no space. The photo step
	 * label is in row 12 and the two photo panels in row 13.
	 */
	public JPanel getOrgGeneralInformation(){
		JPanel infopane = new JPanel(new GridBagLayout());
		infopane.setOpaque(false);
		// Kept in a field so setAuthInfo can append the audit-state suffix to this text.
		titleLabel = new JLabel(Res.getString("title.company.auth.fullfill.step1"));
		this.companyText = new FocusableTextField();
		this.businessScopeText = new FocusableTextField();
		JLabel companyNameLb = new JLabel(Res.getString("label.companyname")+":");
		JLabel businessScopeLb = new JLabel(Res.getString("label.businessScope")+":");
		
		//写企业详细信息
		infopane.add(titleLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 50, 0, 5), 0, 0));
		infopane.add(companyNameLb, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
		infopane.add(companyText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 50), 0, 0));
		infopane.add(businessScopeLb, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
		infopane.add(businessScopeText, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 50), 0, 0));

		JLabel nameLb = new JLabel(Res.getString("label.contactPerson")+":");
		JLabel addressLb = new JLabel(Res.getString("label.ent.address")+":");
		JLabel contactPhoneLb = new JLabel(Res.getString("label.contact.phone")+":");

		this.nameText = new FocusableTextField();
		this.addressText = new FocusableTextField();
		this.contactPhoneText = new FocusableTextField();
		infopane.add(nameLb, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
		infopane.add(nameText, new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 50), 0, 0));
		infopane.add(contactPhoneLb, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
		infopane.add(contactPhoneText, new GridBagConstraints(1, 9, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 50), 0, 0));
		infopane.add(addressLb, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
		infopane.add(addressText, new GridBagConstraints(1, 11, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 50), 0, 0));

		imagePanel = new JPanel();
		// Centres the two photo panels with a 40-pixel horizontal gap between them.
		imagePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 0));
		imagePanel.setOpaque(false);
		photoPanel = new AuthPhotoPanel(Res.getString("label.company.auth.business.license"), "business");
		photo2Panel = new AuthPhotoPanel(Res.getString("label.company.auth.org.code"), "organization");
		imagePanel.add(photoPanel);
		imagePanel.add(photo2Panel);
		//组织机构代码采用上传图片存放的路径的方式
		infopane.add(new JLabel(Res.getString("title.company.auth.fullfill.step2")), new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 50, 0, 5), 0, 0));
		infopane.add(imagePanel, new GridBagConstraints(0, 13, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 50, 0, 50), 0, 0));
		
		return infopane;
	}

	/**
	 * 设置认证信息
	 * @param info
	 */
	public void setAuthInfo(CompanyAuthIQ info){
		// Copies the record into fields first, so that commit can compare the edited text against
		// them.
		company = info.getCompany();
		contactPerson = info.getContactPerson();
		address = info.getAddress();
		phone = info.getPhone();
		businessScope = info.getBusinessScope();
		
		photo = info.getPhoto();
		photo2 = info.getPhoto2();
		
		setCompanyText(company);
		setNameText(contactPerson);
		setBusinessScopeText(businessScope);
		setAddressText(address);
		setContactPhoneText(phone);
		photoPanel.setPhoto(photo);
		photo2Panel.setPhoto(photo2);
		
		String audit = info.getStatus();
		status = audit;
		String modify = info.getModificationDate();
		//1-审核通过
		if(!ModelUtil.hasLength(audit)){
			if(modify == null){
				titleLabel.setText(titleLabel.getText() + " (" + Res.getString("tip.waitApproved") + ")");
			}else{
				titleLabel.setText(titleLabel.getText() + " (" + Res.getString("tip.failureAudit") + ")");
			}
		}else if(ModelUtil.hasLength(audit)){
			if("1".equals(audit)){
				titleLabel.setText(titleLabel.getText() + " (" + Res.getString("message.company.auth.ok") + ")");
			}
		}
		
		// An approved record disables every field and both photo panels, independent of the
		// editable flag set through setEditable.
		if("1".equals(audit)){
			companyText.setEnabled(false);
			nameText.setEnabled(false);
			addressText.setEnabled(false);
			contactPhoneText.setEnabled(false);
			businessScopeText.setEnabled(false);
			photoPanel.setEditable(false);
			photo2Panel.setEditable(false);
		}

		// Leaves the loading card once the data is in the form.
		cardlayout.show(this, "GENERALINFO");
	}

	@Override
	public void commit() {
		// All five text fields must be non-empty and both photo panels must hold a file; otherwise
		// only the fill-error tip is shown.
		if (ModelUtil.hasLength(getCompanyText()) && ModelUtil.hasLength(getBusinessScopeText()) && 
			ModelUtil.hasLength(getNameText()) && ModelUtil.hasLength(getAddressText()) && 
			ModelUtil.hasLength(getContactPhoneText()) && photoPanel.getAvatarFile() != null && photo2Panel.getAvatarFile() != null) {
			boolean ignore = false;
			// Counts as unchanged only if all five texts equal the loaded values and neither photo
			// changed. Before any record loads the baselines are null, equals returns false, and
			// ignore stays false.
			if(getCompanyText().equals(company) && getBusinessScopeText().equals(businessScope) && 
					getNameText().equals(contactPerson) && getAddressText().equals(address) && 
					getContactPhoneText().equals(phone) && !photoPanel.valueChanged() && !photo2Panel.valueChanged()){
				ignore = true;
			}
			//1-审核通过
			if("1".equals(status)){
    			new DefaultBasicDialog(dialog,  1, Res.getString("message.auth.successed"), Res.getString("title.tip"), true, WindowHelper.getInstance().isAnimalEffectEnable());
    			return;
			}
			// Any single difference, for example an edited phone number, uploads both photos
			// again. With no differences the dialog simply closes without sending.
			if(!ignore){
				uploadPhotos();
			}else{
    			dialog.shutdown();
			}
		}else{
			new DefaultBasicDialog(dialog,  1, Res.getString("message.auth.fill.error"), Res.getString("title.tip"), true, WindowHelper.getInstance().isAnimalEffectEnable());
		}
	}
	
	/**
	 * Uploads both photos and submits the company information
	 */
	public void uploadPhotos(){
		// construct does the two uploads and finished acts on their outcome, so the text fields
		// are read only after both uploads returned.
		SwingWorker worker = new SwingWorker() {
			// Shared by construct and finished; finished reads this field rather than the value
			// returned by get().
			List<String> result = new ArrayList<String>();
			@Override
			public Object construct() {
				// An empty upload result is dropped, so the list size counts the successful
				// uploads.
				String upload = photoPanel.upload();
				if(ModelUtil.hasLength(upload)){
					result.add(upload);
				}
				
				upload = photo2Panel.upload();
				if(ModelUtil.hasLength(upload)){
					result.add(upload);
				}
				return result;
			}

			@Override
			public void finished() {
				// Both paths are required. Index 0 is the business licence and index 1 the
				// organisation photo, following the upload order. If either upload is missing, the
				// fill-error tip is shown and nothing is submitted.
				if(result.size() == 2){
					try {
						SendInfo.addCompanyInfo(username, getCompanyText(), getBusinessScopeText(), getNameText(), getAddressText(), 
								getContactPhoneText(), result.get(0), result.get(1));
						// Closing this tip also shuts the owning auth dialog through the
						// handleClose override.
						new DefaultBasicDialog(dialog, 6, Res.getString("message.auth.upload.ok"), Res.getString("title.tip"), true, WindowHelper.getInstance().isAnimalEffectEnable()) {

		                    @Override
		                    protected void handleClose() {
		                        super.handleClose();
		                        CompanyAuthPanel.this.dialog.shutdown();
		                    }
		                };
		                
		                
		                //提交企业认证后发送审批通知
		                StatusBar statusBar = SparkManager.getWorkspace().getStatusBar();
		                // Reloads the vCard before the nickname is read for the notification text.
		                statusBar.reloadVCard();

						// The body is prefix + nickname + " (" + username + ") " + suffix. For
						// nickname "Li" and username "li01" it is prefix + "Li (li01) " + suffix.
						StringBuilder builder = new StringBuilder();
						builder.append(Res.getString("message.company.auth.submit.prefix"));
						builder.append(statusBar.getNickName());
						builder.append(" (").append(username).append(") ").append(Res.getString("message.company.auth.submit.sufix"));
						SendInfo.sendNotification("1012", Res.getString("message.company.auth.subject"), builder.toString());

					} catch (XMPPException e) {
						// An XMPPException from the submit or the notification is printed and
						// reported with the same fill-error tip as a failed upload.
						e.printStackTrace();
						new DefaultBasicDialog(dialog, 1, Res.getString("message.auth.fill.error"), Res.getString("title.tip"), true, WindowHelper.getInstance().isAnimalEffectEnable());
					}
				}else{
					new DefaultBasicDialog(dialog, 1, Res.getString("message.auth.fill.error"), Res.getString("title.tip"), true, WindowHelper.getInstance().isAnimalEffectEnable());
				}
			}
		};
		worker.start();
	}

	/**
	 * Set username to auth
	 * @param username
	 */
	public void setData(String username) {
		// Stored before the fetch because uploadPhotos needs it later.
		this.username = username;
		showSearchInformation(username);
	}

	/**
	 * show company auth information by search
	 * @param string
	 */
	protected void showSearchInformation(final String string) {
		// The loading card is shown before the worker starts and stays up until finished picks
		// another card.
		showLoading();
		SwingWorker worker = new SwingWorker() {

			@Override
			public Object construct() {
				try {
					// A lookup exception becomes null, which finished shows as the timeout card.
					return SendInfo.getCompanyInfoIQ(string);
				} catch (XMPPException e) {
					return null;
				}
			}

			@Override
			@SuppressWarnings("unchecked")
			public void finished() {
				Object value = get();
				if (value == null) {
					showSearchTimeout();
					return;
				}
				// Each record in the list is applied in turn, so the last one wins. An empty list
				// leaves the loading card showing.
				for(CompanyAuthIQ info : (List<CompanyAuthIQ>) value){
					setAuthInfo(info);
				}
			}
		};
		worker.start();
	}
	
	/**
	 * show timeout message panel
	 */
	protected void showSearchTimeout() {
		cardlayout.show(this, "TIMEOUT");
	}

	/**
	 * show loading panel
	 */
	protected void showLoading() {
		cardlayout.show(this, "LOADING");
	}
	
	/**
	 * @return businessScopeText
	 */
	public String getBusinessScopeText() {
		// The getters return live field text, which commit validates and uploadPhotos submits.
		return businessScopeText.getText();
	}

	/**
	 * @param businessScopeText
	 */
	public void setBusinessScopeText(String businessScopeText) {
		this.businessScopeText.setText(businessScopeText);	
	}
	
	/**
	 * @return companyText
	 */
	public String getCompanyText() {
		return companyText.getText();
	}

	/**
	 * @param companyText
	 */
	public void setCompanyText(String companyText) {
		this.companyText.setText(companyText);

	}

	/**
	 * @return nameText
	 */
	public String getNameText() {
		return nameText.getText();
	}

	/**
	 * @param nameText
	 */
	public void setNameText(String nameText) {
		this.nameText.setText(nameText);

	}

	/**
	 * @return addressText
	 */
	public String getAddressText() {
		return addressText.getText();
	}

	/**
	 * @param addressText
	 */
	public void setAddressText(String addressText) {
		this.addressText.setText(addressText);

	}

	/**
	 * @return contactPhoneText
	 */
	public String getContactPhoneText() {
		return contactPhoneText.getText();
	}

	/**
	 * @param contactPhoneText
	 */
	public void setContactPhoneText(String contactPhoneText) {
		this.contactPhoneText.setText(contactPhoneText);

	}
	
	/**
	 * Toggles editability of every input and both photos; this is separate from the
	 * setEnabled(false) lock applied to approved records.
	 */
	public void setEditable(boolean editable){
		this.editable = editable;
		this.photoPanel.setEditable(editable);
		this.photo2Panel.setEditable(editable);
		this.companyText.setEditable(editable);
		this.businessScopeText.setEditable(editable);
		this.addressText.setEditable(editable);
		this.contactPhoneText.setEditable(editable);
		this.nameText.setEditable(editable);
	}

	@Override
	public void clear() {
		// The photo panels are cleared while their references are still valid. Afterwards the
		// components and layout are null, so clear must be the last call made on this panel.
		this.photoPanel.clear();
		this.photo2Panel.clear();
		companyText = null;
		businessScopeText = null;
		addressText = null;
		contactPhoneText = null;
		nameText = null;
		status = null;
		titleLabel = null;
		cardlayout = null;
		loading = null;
		company = null;
		contactPerson = null;
		address = null;
		phone = null;
		businessScope = null;
		imagePanel = null;
		username = null;
		photo = null;
		photo2 = null;
	}

	@Override
	public JComponent getGUI() {
		// The panel itself is the component the dialog embeds.
		return this;
	}

}
