package org.jivesoftware.ui.config.action;

import java.util.Set;

import javax.swing.KeyStroke;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.LocaleManager;
import org.jivesoftware.ui.config.type.XstKeyStroke;
import org.jivesoftware.ui.config.type.XstKeyStrokeActionType;

/**
 * Builds an XstKeyStrokeAction for XstKeyStroke keys and an XstDefaultAction for any other key,
 * then copies the display and rule settings from the parameters.
 */
public class XstActionFactory implements IXstActionFactory {
    /** Ye old Logging Object. * */
    private static final Logger logger = Logger.getLogger(XstActionFactory.class);

    /** System property naming the factory implementation class */
    public static final String SYSTEM_PROPERTY = XstActionFactory.class.getName();
    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static IXstActionFactory INSTANCE;

    /**
     * Returns the factory instance, creating the class named by the system property or falling
     * back to this class.
     * 
     * @return IXstActionFactory
     */
    public static IXstActionFactory getInstance() {
        if (INSTANCE == null) {
            String className = System.getProperty(SYSTEM_PROPERTY);
            try {
                // Class.forName fails on an unset property as well as an unknown class, and a
                // class that is not an IXstActionFactory fails the cast. Any such exception falls
                // back to this class.
                INSTANCE = (IXstActionFactory) Class.forName(className).newInstance();
            } catch (Exception ex) {
                INSTANCE = new XstActionFactory();
            }
        }

        return INSTANCE;
    }

    /**
     * Retrieves an action for the given parameters.
     * 
     * @param params the parameters of the Action
     * 
     * @return the action for those parameters
     */
    @Override
    public IXstAction getAction(IActionParameters params) {
        return getAction(null, params);
    }

    /**
     * Retrieves an action for the given group key and parameters.
     * 
     * @param argContainingGroupKey the group key containing the Action
     * @param argParameters the parameters of the Action
     * 
     * @return the action for those parameters
     */
    @Override
    public IXstAction getAction(DataActionGroupKey argContainingGroupKey, IActionParameters argParameters) {

        IXstActionKey key = argParameters.getActionKey();
        argParameters.getActionType();

        IXstAction result = null;
        if (key instanceof XstKeyStroke) {
            result = getKeyStrokeAction(argContainingGroupKey, ((XstKeyStroke) key));
        } else {
            result = new XstDefaultAction();
        }
        setCommonParameters(result, argParameters);
        return result;
    }

    public IXstKeyStrokeAction getKeyStrokeAction(IXstKeyStroke argKey) {
        return (getKeyStrokeAction(null, argKey));
    }

    public IXstKeyStrokeAction getKeyStrokeAction(DataActionGroupKey groupKey, IXstKeyStroke argKey) {
        // Returns null when argKey is null or not an XstKeyStroke, since getNewAction only builds
        // XstKeyStrokeAction.
        return (IXstKeyStrokeAction) getAction(groupKey, argKey, XstKeyStrokeActionType.STANDARD);
    }

    /**
     * Get the action for a given key and type. This method returns null if the key is null
     */
    private IXstAction getAction(DataActionGroupKey groupKey, IXstActionKey argKey, IXstActionType argType) {
        IXstAction result = null;

        if (argKey != null) {
            logger.debug(new StringBuilder().append("Creating cmd action for action id ").append(argKey).append(" and action type ").append(argType).toString());
            result = getNewAction(groupKey, argKey, argType);
        }

        // Runs on a null result too; the overload returns early for null.
        setCommonParameters(result);
        return result;
    }

    private IXstAction getNewAction(DataActionGroupKey groupKey, IXstActionKey argKey, IXstActionType argType) {
        IXstAction newAction = null;
        if (argKey instanceof XstKeyStroke) {
            newAction = new XstKeyStrokeAction((XstKeyStrokeActionType) argType, (XstKeyStroke) argKey);
        }

        return newAction;
    }

    private void setCommonParameters(IXstAction action) {
        if (action == null) {
            return;
        }
        action.setEnabled(true);
        action.setNavigable(false);
    }

    private void setCommonParameters(IXstAction action, IActionParameters parameters) {
        if (action == null) {
            return;
        }
        action.setOrder(parameters.getOrder());
        action.setActionName(LocaleManager.getInstance().getRegisteredString(parameters.getTextKey()));
        action.setSmallIcon(parameters.getIcon());
        action.setRolloverIcon(parameters.getRollIcon());
        action.setPressedIcon(parameters.getPressIcon());
        action.setDisabledIcon(parameters.getDisabledIcon());
        action.setFont(parameters.getFont());
        action.setForeground(parameters.getForegroundColor());
        action.setBackground(parameters.getBackgroundColor());
        action.setVisible(parameters.isVisible());
        action.setToolTip(parameters.getTooltip());

        // Enabled is forced to true and navigable to false, whatever the parameters hold.
        setCommonParameters(action);

        // False: the rules are stored without re-evaluating the access level.
        action.setVisibilityRules(parameters.getVisibilityRules(), false);
        action.setMenuUrlLinkConfigs(parameters.getMenuUrlLinkConfigs());
        action.setParameters(parameters.getParameters());

        // A null or empty set leaves the action's key strokes unchanged. The array follows the
        // set's iteration order: a set of two strokes fills indexes 0 and 1.
        Set<IXstKeyStroke> xstStrokes = parameters.getXstKeyStrokes();
        // if set of key strokes is not empty, set each
        if (xstStrokes != null && !xstStrokes.isEmpty()) {
            // convert set to array of keystrokes for setting
            KeyStroke[] strokes = new KeyStroke[xstStrokes.size()];
            int i = 0;
            // convert from XstKeyStrokes to equivalent KeyStrokes
            for (IXstKeyStroke xstStroke : xstStrokes) {
                strokes[i++] = xstStroke.getKeyStroke();
            }

            action.setKeyStrokes(strokes);
        }
    }
}
