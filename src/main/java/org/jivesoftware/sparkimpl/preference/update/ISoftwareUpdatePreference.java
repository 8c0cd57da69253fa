package org.jivesoftware.sparkimpl.preference.update;

/**
 * Represents the functionality available to the preferences of Software Update.
 */
public interface ISoftwareUpdatePreference {
    /**
     * Select/Deselect install updated softwares option.
     * @param updatesInstallSelected
     */
    void setUpdatesInstallSelected(boolean updatesInstallSelected);

    /**
     * Is selected install updated softwares option. 
     * @return true if install updated softwares option is selected, false otherwise.
     */
    boolean getUpdatesInstallSelected();

    /**
     * Select/Deselect Ask before installing updated softwares option.
     * @param updatesInstallAskSelected
     */
    void setUpdatesInstallAskSelected(boolean updatesInstallAskSelected);

    /**
     * Is selected Ask before installing updated softwares option. 
	 * @return true if Ask before installing updated softwares option is selected, false otherwise.
     */
    boolean getUpdatesInstallAskSelected();

    /**
     * Select/Deselect Prompt before downloading updated softwares option.
     * @param updatesPromptSelected
     */
    void setUpdatesPromptSelected(boolean updatesPromptSelected);

    /**
     * Is selected Prompt before downloading updated softwares option. 
     * @return true if Prompt before downloading updated softwares option is selected, false otherwise.
     */
    boolean getUpdatesPromptSelected();

    /**
     * Select/Deselect Check for beta option.
     * @param check
     */
    void setCheckForBeta(boolean check);

    /**
     * Is selected Check for beta option. 
     * @return true if beta option is selected, false otherwise.
     */
    boolean isBetaCheckingEnabled();
    
}
