/*
 * Two no-argument callbacks, one for text removal, one for insertion.
 */
package net.java.dalvinix.communicator.util.swing.event;

public interface TextFieldChangeListener {
	void textRemoved();
	void textInserted();
}
