/*
 * Base profile panel for business and contact details, using the inherited label and comp arrays
 * as twelve slots, each bound to one vCard attribute by a fixed index. Slots 6 (profession) and 10
 * (position) become combo boxes filled from CommonProfile, unless ConfigrationMgr enables
 * profile-selection prompting, in which case they are free text fields like every other slot.
 * ResLabels then captions eleven slots; slot 1 gets none. The typed getters and setters go through
 * getCompText and setCompText, and isValueValid checks free-text profession and position against
 * the same CommonProfile lists, reporting failures in a dialog over the parent profile UI's
 * window.
 */
package org.jivesoftware.sparkimpl.profile.ui;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.common.CommonProfile;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.spark.ui.dialog.SelectionPrompt;
import org.jivesoftware.sparkimpl.profile.IVCardProfileUI;
import org.jivesoftware.sparkimpl.profile.VCardHelper;
import org.jivesoftware.sparkimpl.profile.VCardInfoPanel;
import org.jivesoftware.ui.components.comboBox.FocusableComboBox;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;

public abstract class AbstractBusinessPanel extends VCardInfoPanel {
    private boolean editable;
    private IVCardProfileUI parent;
    private ContacterType contacterType;
    /**
     * Starts true and is cleared only by setInitOK; it is protected for subclasses to read.
     */
    protected boolean init = true;
    
    /**
     * Supplies the default profession and position used by initDefaultValue.
     */
    private final VCardHelper HELPER = VCardHelper.getInstance();

	/**
	 * Null when the two-argument constructor is used.
	 */
	private final AbstractHomePanel homePanel;
    

    
    public AbstractBusinessPanel(boolean editable, ContacterType contacterType) {
        this(editable, contacterType, null);
    }

    public AbstractBusinessPanel(boolean editable, ContacterType contacterType, AbstractHomePanel homePanel) {
        this.contacterType = contacterType;
        this.editable = editable;
		this.homePanel = homePanel;

        new JLabel(Res.getString("label.profile.security"));

		// Slot map used throughout: 0 email, 2 department, 3 location, 4 street, 5 company, 6
		// profession, 7 school, 8 phone, 9 industry, 10 position, 11 cell; this class binds
		// nothing to slot 1.
		comp = new JComponent[12];
		label = new JLabel[12];

		// Profession (6) and position (10) use a combo box unless profile selection prompting is enabled
		for (int i = 0; i < 12; i++) {
			label[i] = new JLabel();
			if (i == 6 || i == 10) {
				if (ConfigrationMgr.getPromptProfileSelection()) {
					comp[i] = createTextField();
				} else {
					comp[i] = createComboBox();
					// In read-only mode the combo box arrow is turned off.
					if (!editable) {
						((FocusableComboBox) comp[i]).enableArrow(false);
					}
				}
			} else {
				comp[i] = createTextField();
			}
		}
		
		// Runs after every slot exists, because it checks whether slots 6 and 10 are combo boxes
		// before adding items.
		initSelection();

        // Captioning needs both arrays filled, so it comes last in the constructor.
        ResLabels();
    }

	private void ResLabels() {
        // Arguments are label, component, caption, visibility key and two flags handled by
        // setLabelText; only location, street and profession pass true for the first flag.
        setLabelText(label[3], comp[3], getLocationLabel(),          "address.visible",     true,    false);
        setLabelText(label[0], comp[0], getEmailLabel(),             "email.visible",       false,   false);
        setLabelText(label[11],comp[11],getCellPhoneLabel(),         "cell.visible",        false,   false);
        setLabelText(label[5], comp[5], getCompanyLabel(),           "organization.visible",false,   false);
        setLabelText(label[2], comp[2], getDepartmentLabel(),        "organizationunit.visible", false,  false);
		setLabelText(label[4], comp[4], getStreetLabel(),            "street.visible",      true,    false);
        setLabelText(label[6], comp[6], getProfessionLabel(),        "profession.visible",   true,    false);
        setLabelText(label[8], comp[8], getPhoneLabel(),             "phone.visible",       false,   false);
        setLabelText(label[9], comp[9], getIndustryLabel(),          "industry.visible",    false,   false);
        setLabelText(label[7], comp[7], getSchoolLabel(),            "school.visible",      false,   false);
		setLabelText(label[10],comp[10],getPositionLabel(),          "position.visible",    false,   false);
	}

	protected String getDepartmentLabel() {
        // String.valueOf turns a null resource into the text "null", so a missing key gives the
        // caption "null:" instead of throwing.
        return new StringBuilder(String.valueOf(Res.getString("label.department"))).append(":").toString();
	}

	protected String getPositionLabel() {
        return new StringBuilder(String.valueOf(Res.getString("label.job.level"))).append(":").toString();
	}

	protected String getSchoolLabel() {
        return new StringBuilder(String.valueOf(Res.getString("label.school"))).append(":").toString();
	}

	protected String getIndustryLabel() {
        // The industry caption, like the email one, is used as returned, with no colon appended.
        return Res.getString("label.industrylbl");
	}

	protected String getPhoneLabel() {
        return new StringBuilder(String.valueOf(Res.getString("label.phone"))).append(":").toString();
	}

	protected String getProfessionLabel() {
        return new StringBuilder(String.valueOf(Res.getString("label.job.profession"))).append(":").toString();
	}

	protected String getStreetLabel() {
		return new StringBuilder(String.valueOf(Res.getString("label.street.address"))).append(":").toString();
    }

	protected String getCompanyLabel() {
        return new StringBuilder(String.valueOf(Res.getString("label.company"))).append(":").toString();
    }

	protected String getCellPhoneLabel() {
		return new StringBuilder(String.valueOf(Res.getString("label.cell"))).append(":").toString();
	}

	public String getLocationLabel() {
        return new StringBuilder(String.valueOf(Res.getString("data.address"))).append(":").toString();
	}

    protected String getStateLabel() {
        return new StringBuilder(String.valueOf(Res.getString("label.state"))).append(":").toString();
    }

	protected String getProvinceLabel() {
        return new StringBuilder(String.valueOf(Res.getString("label.province"))).append(":").toString();
    }

	protected String getEmailLabel() {
		return Res.getString("label.email");
	}
	
    @Override
    protected boolean isEditable() {
        return editable;
    }

    public ContacterType getContacterType() {
        return contacterType;
    }

	/**
	 * Fills profession and position with VCardHelper defaults only where the slot is empty; an
	 * existing value is kept. Both branches for each slot exist because the slot may be a text
	 * field or a combo box.
	 */
	public void initDefaultValue() {
		new SelectionPrompt();
		if ((comp[6] instanceof JTextField)) {
			if (!ModelUtil.hasLength(((JTextField) comp[6]).getText())) {
				((JTextField) comp[6]).setText(HELPER.getDefaultProfession());
			}
		}

		if ((comp[10] instanceof JTextField)) {
			if (!ModelUtil.hasLength(((JTextField) comp[10]).getText())) {
				((JTextField) comp[10]).setText(HELPER.getDefaultPositions());
			}
		}
		if ((comp[10] instanceof FocusableComboBox)) {
			// The selected item is cast to String, so the combo box must hold strings.
			if (!ModelUtil.hasLength((String) ((FocusableComboBox) comp[10]).getSelectedItem())) {
				((FocusableComboBox) comp[10]).setSelectedItem(HELPER.getDefaultPositions());
			}
		}
		if ((comp[6] instanceof FocusableComboBox)) {
			if (!ModelUtil.hasLength((String) ((FocusableComboBox) comp[6]).getSelectedItem())) {
				((FocusableComboBox) comp[6]).setSelectedItem(HELPER.getDefaultProfession());
			}
		}
	}

	/**
	 * Appends CommonProfile entries only to slots that are combo boxes; items are added on each
	 * call, so a second call lists every entry twice.
	 */
	public void initSelection() {
		String[] professions = CommonProfile.getProfessions();
		for (int i = 0; i < professions.length; i++) {
			if ((comp[6] instanceof FocusableComboBox)) {
				((FocusableComboBox) comp[6]).addItem(professions[i]);
			}
		}
		String[] levels = CommonProfile.getPositions();
		for (int i = 0; i < levels.length; i++) {
			if ((comp[10] instanceof FocusableComboBox)) {
				((FocusableComboBox) comp[10]).addItem(levels[i]);
			}
		}
	}
	
	public void setInitOK(){
		this.init = false;
	}
	
	public JLabel getLabel(int i){
		return label[i];
	}
	
	public Component getComp(int i){
		return comp[i];
	}

    public void setProfileUI(IVCardProfileUI parent) {
        this.parent = parent;
    }

	public IVCardProfileUI getProfileUI() {
		return parent;
	}

	public void validatePane(String jid) {
		// Validation here means rebuilding the panel for the given JID through BuildPanel.
		BuildPanel(jid);
    }

	public AbstractHomePanel getHomePanel() {
		return homePanel;
	}

	/**
	 * The apply button is not used by this panel, so this does nothing.
	 */
	public void setApplyAction(JButton applyBtn) {
	}

	public void setEmail(String mail) {
		setCompText(comp[0], mail);		
	}
	
    public String getEmail() {
        return getCompText(comp[0]);
    }
	

	public void setOrganization(String organization) {
		setCompText(comp[5], organization);
	}
	
	public String getOrganization() {
		return getCompText(comp[5]);
	}

	public void setStreetAddress(String address) {
		setCompText(comp[4], address);		
	}
	
	public String getStreetAddress() {
		return getCompText(comp[4]);
	}

	/**
	 * Zip code has no slot here: the setter ignores its input and the getter returns an empty
	 * string.
	 */
	public void setZipCode(String zip) {
	}
	
	public String getZipCode() {
		return "";
	}

	public void setProfession(String profession) {
		setCompText(comp[6], profession);		
	}
	
	public String getProfession() {
		return getCompText(comp[6]);
	}

	public void setSchool(String school) {
		setCompText(comp[7], school);		
	}
	
	public String getSchool() {
		return getCompText(comp[7]);
	}

	public void setDepartment(String department) {
		setCompText(comp[2], department);			
	}
	
	public String getDepartment() {
		return getCompText(comp[2]);
	}

	public void setCell(String cell) {
		setCompText(comp[11], cell);		
	}
	
	public String getCell() {
		return getCompText(comp[11]);
	}

	public void setPhone(String phone) {
		setCompText(comp[8], phone);			
	}
	
	public String getPhone() {
		return getCompText(comp[8]);
	}

	/**
	 * Fax has no slot either and is handled the same way as zip code.
	 */
	public void setFax(String fax) {
	}
	
	public String getFax() {
		return "";
	}

	/**
	 * Despite the parameter name, the value goes into slot 9, the industry field.
	 */
	public void setIndustry(String fax) {
		setCompText(comp[9], fax);		
	}
	
	public String getIndustry() {
		return getCompText(comp[9]);
	}

	public void setPosition(String position) {
		setCompText(comp[10], position);		
	}
	
	public String getPosition() {
		return getCompText(comp[10]);
	}
	
	@Override
	public boolean isValueValid() {
		// Starts true, so an empty profession or position, or either slot being a combo box,
		// passes.
		boolean correct = true;
		if ((comp[6] instanceof JTextField)) {
			final String profession = ((JTextField)comp[6]).getText();
			if (ModelUtil.hasLength(profession)) {
				// Case-insensitive match that stops at the first hit; with an empty profession
				// list the loop never runs and correct stays true, so any text passes.
				for (String prof : CommonProfile.getProfessions()) {
					correct = prof.equalsIgnoreCase(profession);
					if (correct) {
						break;
					}
				}
				if (!correct) {
					// parent must have been set through setProfileUI, or this throws
					// NullPointerException when an error is shown.
					new DefaultBasicDialog(parent.getWindow(), 1,
							Res.getString("message.profile.error.job"),
							Res.getString("title.profile.error.job"), true,
							WindowHelper.getInstance().isAnimalEffectEnable());
					// Returns at the first failing field, so at most one error dialog appears per
					// call.
					return false;
				}
			}
		}

		if ((comp[10] instanceof JTextField)) {
			final String level = ((JTextField) comp[10]).getText();
			if (ModelUtil.hasLength(level)) {
				for (String lv : CommonProfile.getPositions()) {
					// Reuses correct from the profession check; a failed profession check has
					// already returned, so it is true on entry here.
					correct = lv.equalsIgnoreCase(level);
					if (correct) {
						break;
					}
				}
				if (!correct) {
					new DefaultBasicDialog(parent.getWindow(), 1,
							Res.getString("message.profile.error.level"),
							Res.getString("title.profile.error.level"), true,
							WindowHelper.getInstance().isAnimalEffectEnable());
					return false;
				}
			}
		}
		// Every path that reaches this line has correct equal to true.
		return correct;
	}
}
