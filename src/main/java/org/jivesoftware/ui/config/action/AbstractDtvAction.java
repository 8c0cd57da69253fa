/*
 * Swing action base whose settings (access level, name, key strokes, property set and navigable
 * flag) are kept in the AbstractAction value table under fixed string keys, so any reader of the
 * action's values sees them. Invoking the action passes the event on to every listener added
 * through addActionListener.
 */
package org.jivesoftware.ui.config.action;

import dtv.util.MutableString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import org.jivesoftware.ui.context.ComponentPropertySet;
import org.jivesoftware.ui.visibilityrules.UIAccessLevel;

public abstract class AbstractDtvAction extends AbstractAction implements
        IDtvAction {
    /**
     * Holds the ActionListeners that actionPerformed notifies; it is created in the constructor,
     * so adding and removing listeners only works once construction is done.
     */
    protected transient EventListenerList listeners_;

    /**
     * Mirror of the "Navigable" value, compared by setNavigable to skip storing an unchanged flag.
     */
    private boolean navigable_;

    public AbstractDtvAction() {
        super();
        // Because navigable_ already starts false, this call returns early and no "Navigable"
        // value is stored until the flag is first set to true.
        setNavigable(false);
        this.listeners_ = new EventListenerList();
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.fireActionPerformed(actionEvent);
    }

    public void addActionListener(ActionListener al) {
        listeners_.add(ActionListener.class, al);
    }

    public UIAccessLevel getAccessLevel() {
        return (UIAccessLevel) getValue("AccessLevel");
    }

    public MutableString getActionName() {
        return (MutableString) getValue("Name");
    }

    /**
     * Returns the first stored key stroke, or null when no array is set or it is empty.
     */
    public final KeyStroke getKeyStroke() {
        KeyStroke ks = null;
        KeyStroke[] kss = getKeyStrokes();
        if (null != kss && kss.length > 0) {
            ks = kss[0];
        }
        return ks;
    }

    public KeyStroke[] getKeyStrokes() {
        return (KeyStroke[]) this.getValue("KeyStrokes");
    }

    /**
     * Creates and stores an empty property set on first request, so later calls and the subclass
     * icon setters all share one instance.
     */
    public ComponentPropertySet getPropertySet() {
        ComponentPropertySet cps = (ComponentPropertySet) this
                .getValue("PropertySet");
        if (cps == null) {
            cps = new ComponentPropertySet();
            this.putValue("PropertySet", cps);
        }
        return cps;
    }

    public boolean isNavigable() {
        return navigable_;
    }

    public void removeActionListener(ActionListener al) {
        listeners_.remove(ActionListener.class, al);
    }

    public void setAccessLevel(UIAccessLevel argAccessLevel) {
        this.putValue("AccessLevel", argAccessLevel);
    }

    public void setActionName(MutableString argTextKey) {
        this.putValue("Name", argTextKey);
    }

    /**
     * Replaces only slot 0: with two strokes stored, the second is kept; with none, a new
     * one-element array is stored. An existing array is written in place before being put back.
     */
    public void setKeyStroke(KeyStroke argStroke) {
        KeyStroke[] kss = getKeyStrokes();
        if (null == kss || kss.length == 0) {
            kss = new KeyStroke[1];
        }
        kss[0] = argStroke;
        this.setKeyStrokes(kss);
    }

    public void setKeyStrokes(KeyStroke[] argKeyStrokes) {
        this.putValue("KeyStrokes", argKeyStrokes);
    }

    public void setNavigable(boolean argNavigable) {
        if (navigable_ == argNavigable) {
            return;
        }
        navigable_ = argNavigable;
        this.putValue("Navigable", argNavigable);
    }

    private void fireActionPerformed(ActionEvent e) {
        ActionListener[] als = listeners_.getListeners(ActionListener.class);
        if (null != als) {
            for (ActionListener listener : als) {
                listener.actionPerformed(e);
            }
        }
    }
}
