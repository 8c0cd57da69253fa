package org.jivesoftware.ui.config.action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.ui.visibilityrules.IAccessLevel;

public class ActionChooser {
    private static final List<? extends IXstAction>     _noActions     = Collections.emptyList();
    
    private final List<? extends IXstAction>            _actions;
    
    public ActionChooser(final IXstAction... argActions) {
        // A null array becomes a null collection, which the other constructor maps to the shared
        // empty list.
        this(argActions == null ? null : Arrays.asList(argActions));
    }
    
    public ActionChooser(final Collection<? extends IXstAction> argActions) {
        // Copies the caller's collection, so later changes to it do not alter the choice.
        _actions = (argActions == null ? _noActions   : new ArrayList<IXstAction>(argActions));
       
    }
    
    
    
    /**
     * This {@link IXstAction} may be null if there are no actions.
     * 
     * @return An {@link IXstAction} that is "more accessible" than any other
     *         actions.
     */
    public IXstAction getMostAccessibleAction() {
        IXstAction mostAccess = null;
        if (_actions == null || _actions.isEmpty()) {
            return null;
        }
        /*
         * Choose highest visibility matched action, ties go to first XstAction
         */
        mostAccess = _actions.get(0);
        IAccessLevel mostAccessLevel = null;
        for (final IXstAction a : _actions) {
            if (a != null) {
                IAccessLevel access = a.evaluateVisibility();
                if ((mostAccessLevel == null)
                        || (access.compareTo(mostAccessLevel) > 0)) {
                    mostAccessLevel = access;
                    mostAccess = a;
                }
            }
        }
        return mostAccess;
    }
}
