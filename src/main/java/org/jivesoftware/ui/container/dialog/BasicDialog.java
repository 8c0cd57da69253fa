/*
 * Base for undecorated dialogs with an optional rounded outline. The constructor removes native
 * decorations and applies the local opacity preference. When roundRec is set, it gives the window
 * a rounded shape once the window opens, and componentResized rebuilds that shape at each new
 * size. display and shutdown register and unregister the dialog with WindowHelper.
 */
package org.jivesoftware.ui.container.dialog;

import com.sun.awt.AWTUtilities;

import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.border.Border;

import org.jivesoftware.spark.ui.BalloonTipWrapper;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.borders.RoundRectangleBorder;
import org.jivesoftware.ui.container.frame.IWindow;
import org.jivesoftware.ui.shape.ShapeFactory;

/**
 * 最基础的Window.
 */
public abstract class BasicDialog extends JDialog implements ComponentListener, IWindow {

	/**
	 * Fixed at construction; decides whether the rounded shape is applied on open and on every
	 * resize.
	 */
	private final boolean roundRec;

	public BasicDialog(final boolean roundRec) {
		this.roundRec = roundRec;
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		addComponentListener(this);
		// setOpacity ignores the alpha argument, so only the opaque flag from local preferences
		// takes effect.
		setOpacity(1, SettingsManager.getLocalPreferences().isDefaultDialogOpaque());
		if (roundRec) {
			addWindowListener(new WindowAdapter() {
				@Override public void windowOpened(WindowEvent windowEvent) {
					// The shape is built from the window's size at the moment it opens; later size
					// changes are handled by componentResized.
					BasicDialog.this.setWindowShape(
						ShapeFactory.createDefaultRoundRectangleShape(BasicDialog.this.getWidth(),
							BasicDialog.this.getHeight()));
				}
			});
		}
	}

	/**
	 * Passes only the opaque flag to AWTUtilities; f has no effect here.
	 */
	public void setOpacity(float f, boolean opqaue) {
		AWTUtilities.setWindowOpaque(this, opqaue);
	}

	public void setWindowShape(Shape shape) {
		AWTUtilities.setWindowShape(this, shape);
	}

	/**
	 * Runs for every dialog, but the rounded shape is reapplied on resize only when roundRec
	 * is true.
	 */
	@Override public void componentResized(ComponentEvent e) {
		if (roundRec) {
			setWindowShape(ShapeFactory.createDefaultRoundRectangleShape(getWidth(), getHeight()));
		}
	}


	@Override public void componentMoved(ComponentEvent e) {

	}

	@Override public void componentShown(ComponentEvent e) {

	}

	@Override public void componentHidden(ComponentEvent e) {

	}

	@Override public void display(Window argParent, boolean argAwayOnTop, boolean argResize) {
		WindowHelper.getInstance().activeWindow(this);
	}

	/**
	 * Disposes the window, stops listening to its own component events, then tells WindowHelper
	 * the dialog is no longer active.
	 */
	@Override public void shutdown() {
		dispose();
		removeComponentListener(this);
		WindowHelper.getInstance().deactiveWindow(this);
	}

	@Override public boolean isSingleWindow() {
		return false;
	}

	@Override public boolean isMaximumable() {
		return true;
	}

	@Override public List<BalloonTipWrapper> getBalloonTipWrappers() {
		return Collections.emptyList();
	}

	/**
	 * Builds a new border on each call for the given painter type.
	 */
	@Override public Border getBorder(int painterType) {
		return new RoundRectangleBorder(painterType);
	}

}
