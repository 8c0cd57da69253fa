/*
 * Adds nothing to RolloverButton; it only gives room toolbar buttons a type of their own.
 */
package org.jivesoftware.ui.components.emoticons;

import org.jivesoftware.ui.components.RolloverButton;

public class RoomToolbarButton extends RolloverButton {

}
