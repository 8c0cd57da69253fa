/*
 * Makes both clear operations final and forwards each to a protected hook that does nothing unless
 * a subclass overrides it.
 */
package org.jivesoftware.ui.model;

public abstract class AbstractUIModel implements IUIModel {
    @Override
    public final void clearModel() {
        clearModelImpl();
    }

    @Override
    public final void clearView() {
        clearViewImpl();
    }

    protected void clearModelImpl(){//default NOOP implementation
    }

    protected void clearViewImpl(){//default NOOP implementation
    }
}
