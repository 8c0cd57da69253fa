/*
 * Handles an avatar picked in the inherited chooser. It stores the selected icon and applies it
 * through changeAvatar when one was picked. Then, if the head-change target exists and is visible,
 * it only flags that target as changed. If the target is absent or hidden, it encodes the stored
 * avatar to bytes and hands them to the shared VCardHelper, skipping that step when no avatar is
 * stored.
 */
package org.jivesoftware.spark.ui.dialog;

import javax.swing.ImageIcon;

import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.AbstractAvatarChooserDialog;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.profile.IHeadChanged;
import org.jivesoftware.sparkimpl.profile.VCardHelper;

public class AvatarChooseDialog extends AbstractAvatarChooserDialog
{
    private static final VCardHelper VCARD_HELPER = VCardHelper.getInstance();

    public AvatarChooseDialog(ContacterType contacterType, IHeadChanged headChangeable)
    {
        super(contacterType, headChangeable);
    }

    @Override
    protected void handleAvatarSelected()
    {
        ImageIcon selectedFile = getSelectedIcon();

        setAvatar(selectedFile);

        if (selectedFile != null){
        	changeAvatar(selectedFile, null);
        }
        
        if (getHeadChangeable() != null && getHeadChangeable().isVisible())
        {
            getHeadChangeable().setHeadChanged(true);
        }
        else
        {
            ImageIcon icon = getAvatar();
            if (icon != null)
            {
                byte[] bytes = GraphicUtils.getBytesFromImage(icon.getImage());
                VCARD_HELPER.setAvatar(bytes);
            }
        }
    }



}
