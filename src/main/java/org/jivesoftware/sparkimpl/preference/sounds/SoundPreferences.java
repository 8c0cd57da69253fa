package org.jivesoftware.sparkimpl.preference.sounds;

/**
 * The sound settings of an account, kept by XStream (root element <tt>sounds</tt>) in
 * <tt>&lt;user folder&gt;/setting/sound/sound-settings.xml</tt>: whether a sound file is played
 * when a group-chat invitation arrives and when a message is sent, and which files.
 * <p/>
 * XStream fills the fields without running a constructor, so a field missing from the file keeps
 * Java's default (off, no file); the getters give "" for a file that is not set.
 */
public class SoundPreferences {

    private boolean playIncomingInvitationSound;
    private String incomingInvitationSoundFile;

    private boolean playOutgoingSound;
    private String outgoingSound;

    /**
     * @return true if a sound is played when an invitation to a group chat arrives.
     */
    public boolean playIncomingInvitationSound() {
        return playIncomingInvitationSound;
    }

    /**
     * @return the path of the sound file played for an invitation, or "" if none is set.
     */
    public String getIncomingInvitationSoundFile() {
        return incomingInvitationSoundFile != null ? incomingInvitationSoundFile : "";
    }

    /**
     * @return true if a sound is played when a message is sent.
     */
    public boolean isPlayOutgoingSound() {
        return playOutgoingSound;
    }

    /**
     * @return the path of the sound file played for a sent message, or "" if none is set.
     */
    public String getOutgoingSound() {
        return outgoingSound != null ? outgoingSound : "";
    }
}
