/*
 * Reads one action's settings from config children, keeps them with a dirty flag, writes them
 * back, and builds the action from them. setConfigObject sorts each child into a field, a set or a
 * list, and every setter marks the config dirty. getAction copies everything into ActionParameters
 * and hands it to XstActionFactory. write emits the same tags that setConfigObject reads and then
 * marks the config clean. Bad numbers, key strokes and visibility rules are logged with the source
 * description and skipped, so reading carries on.
 */
package org.jivesoftware.ui.config.type;

import dtv.util.config.AbstractParentConfig;
import dtv.util.config.BooleanConfig;
import dtv.util.config.ClassConfig;
import dtv.util.config.ConfigUtils;
import dtv.util.config.IConfigObject;
import dtv.util.config.IReflectionParameterCapable;
import dtv.util.config.IXmlWriter;
import dtv.util.config.IntegerConfig;
import dtv.util.config.ParameterConfig;
import dtv.util.config.StringConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.i18n.FormattableFactory;
import org.jivesoftware.resource.i18n.IFormattable;
import org.jivesoftware.ui.config.action.ActionParameters;
import org.jivesoftware.ui.config.action.DataActionGroupKey;
import org.jivesoftware.ui.config.action.IXstAction;
import org.jivesoftware.ui.config.action.IXstActionKey;
import org.jivesoftware.ui.config.action.IXstActionType;
import org.jivesoftware.ui.config.action.IXstKeyStroke;
import org.jivesoftware.ui.config.action.XstActionFactory;
import org.jivesoftware.ui.config.menu.MenuUrlLinkConfig;
import org.jivesoftware.ui.visibilityrules.IVisibilityRule;

/**
 * Configuration of one action (element with dtype "Action"), read from children named Key (or
 * name), Type, Order, TextKey (a key of the translation bundles), Tooltip, Visible, KeyStroke (one
 * per stroke, e.g. "ctrl S"), Width, Height and VisibilityRule (dtype Class, an IVisibilityRule
 * class), plus parameter, URL-link, data, font, colour-group and icon-group configs.
 * {@link #getAction(DataActionGroupKey)} builds the action through XstActionFactory.
 */
public class ActionConfig extends AbstractParentConfig implements IActionConfig {
	/**
	 * Only errors are logged here, each ending with the config's source description so the faulty
	 * entry can be found.
	 */
	private static final Logger logger_ = Logger.getLogger(ActionConfig.class);

	/**
	 * Used as the header and footer tag in write and as the prefix in toString.
	 */
	public static final String MAIN_TAG = "Action";

	/**
	 * setConfigObject matches these names ignoring case; write always emits them in this spelling.
	 */
	private static final String KEY_TAG = "Key";
	private static final String TYPE_TAG = "Type";
	private static final String ORDER_TAG = "Order";
	private static final String TEXT_KEY_TAG = "TextKey";
	private static final String TOOLTIP_TAG = "Tooltip";
	private static final String VISIBLE_TAG = "Visible";
	private static final String KEY_STROKE_TAG = "KeyStroke";
	private static final String WIDTH_TAG = "Width";
	private static final String HEIGHT_TAG = "Height";
	private static final String DATA_TAG = "Data";
	private static final String VISIBILITY_RULE_TAG = "VisibilityRule";

	private IXstActionKey key_;
	private IXstActionType type_;
	/**
	 * An Integer rather than an int, so "never set" can be told from 0: getOrder reports 0 for it,
	 * and write leaves it out.
	 */
	private Integer order_;
	private String textKey_;
	private String tooltip_;
	/** An action shows unless the config says otherwise. */
	private boolean visible_ = true;
	/**
	 * Keeps strokes in the order they were added, so getXstKeyStroke gives the first one. A second
	 * stroke equal to one already held, such as "ctrl S" read twice, is not added.
	 */
	private final Set<IXstKeyStroke> keyStrokes_ = new LinkedHashSet<IXstKeyStroke>();
	private IReflectionParameterCapable data_;
	private IFontConfig fontConfig_;
	private IColorGroupConfig colorGroupConfig_;
	private IIconGroupConfig iconGroupConfig_;
	private Integer width_;
	private Integer height_;
	/**
	 * These three lists keep children in read order and are written back in that order.
	 */
	private final List<ParameterConfig> parameters_ = new ArrayList<ParameterConfig>();
	private final List<MenuUrlLinkConfig> menuUrlLinkConfigs_ = new ArrayList<MenuUrlLinkConfig>();
	private final List<IVisibilityRule> visibilityRules_ = new ArrayList<IVisibilityRule>();

	@Override
	public void setConfigObject(String argKey, IConfigObject argValue) {
		// Typed children are matched by class before any key is looked at. A ClassConfig becomes a
		// rule only under the VisibilityRule key, and a value under Data is stored only when it is
		// IReflectionParameterCapable. Anything left over is reported as unsupported.
		if (argValue instanceof MenuUrlLinkConfig) {
			menuUrlLinkConfigs_.add((MenuUrlLinkConfig) argValue);
		} else if (argValue instanceof ParameterConfig) {
			parameters_.add((ParameterConfig) argValue);
		} else if (argValue instanceof IFontConfig) {
			setFontConfig((IFontConfig) argValue);
		} else if (argValue instanceof IColorGroupConfig) {
			setColorGroupConfig((IColorGroupConfig) argValue);
		} else if (argValue instanceof IIconGroupConfig) {
			setIconGroupConfig((IIconGroupConfig) argValue);
		} else if (argValue instanceof ClassConfig && VISIBILITY_RULE_TAG.equalsIgnoreCase(argKey)) {
			addVisibilityRule((ClassConfig<?>) argValue);
		} else if (DATA_TAG.equalsIgnoreCase(argKey) && argValue instanceof IReflectionParameterCapable) {
			setData((IReflectionParameterCapable) argValue);
		} else if (KEY_TAG.equalsIgnoreCase(argKey) || "name".equalsIgnoreCase(argKey)) {
			setKey(argValue.toString());
		} else if (TYPE_TAG.equalsIgnoreCase(argKey)) {
			// The text is turned into a type by name.
			setType(XstKeyStrokeActionType.valueOf(argValue.toString()));
		} else if (ORDER_TAG.equalsIgnoreCase(argKey)) {
			// Order, Width and Height go through toInteger; for text that is not a number the
			// field is set to null, which reads back as 0.
			setOrder(toInteger(argKey, argValue));
		} else if (TEXT_KEY_TAG.equalsIgnoreCase(argKey)) {
			setTextKey(argValue.toString());
		} else if (TOOLTIP_TAG.equalsIgnoreCase(argKey)) {
			setTooltip(argValue.toString());
		} else if (VISIBLE_TAG.equalsIgnoreCase(argKey)) {
			setVisible(ConfigUtils.toBoolean(argValue));
		} else if (KEY_STROKE_TAG.equalsIgnoreCase(argKey)) {
			try {
				// A bad stroke such as "ctrl ???" is logged and skipped, and the other children
				// are still read.
				addXstKeyStroke(new XstKeyStroke(argValue.toString()));
			} catch (IllegalArgumentException ex) {
				logger_.error(ex.getMessage() + " (" + getSourceDescription() + ")");
			}
		} else if (WIDTH_TAG.equalsIgnoreCase(argKey)) {
			setWidth(toInteger(argKey, argValue));
		} else if (HEIGHT_TAG.equalsIgnoreCase(argKey)) {
			setHeight(toInteger(argKey, argValue));
		} else {
			warnUnsupported(argKey, argValue);
		}
	}

	/**
	 * Builds the action this config describes.
	 * 
	 * @param argGroupKey the group the action is asked for in, may be null
	 */
	@Override
	public IXstAction getAction(DataActionGroupKey argGroupKey) {
		// The stroke set and the three lists are handed over as copies, so later changes to this
		// config do not reach parameters already built.
		ActionParameters params = new ActionParameters();
		params.setActionKey(getKey());
		params.setActionType(getType());
		params.setOrder(getOrder());
		params.setTextKey(getTextKey());
		params.setTooltip(getTooltip());
		params.setVisible(isVisible());
		params.setData(getData());
		params.setXstKeyStrokes(new LinkedHashSet<IXstKeyStroke>(keyStrokes_));
		// Font, colours and icons are passed on only when their group config is present; otherwise
		// those parameters are not set at all.
		if (fontConfig_ != null) {
			params.setFont(fontConfig_.getFont());
		}
		if (colorGroupConfig_ != null) {
			params.setForegroundColor(colorGroupConfig_.getFgColor());
			params.setBackgroundColor(colorGroupConfig_.getBgColor());
		}
		if (iconGroupConfig_ != null) {
			params.setIcon(iconGroupConfig_.getIcon());
			params.setRollIcon(iconGroupConfig_.getRolloverIcon());
			params.setPressIcon(iconGroupConfig_.getPressedIcon());
			params.setDisabledIcon(iconGroupConfig_.getDisabledIcon());
		}
		params.setParameters(new ArrayList<ParameterConfig>(parameters_));
		params.setMenuUrlLinkConfigs(new ArrayList<MenuUrlLinkConfig>(menuUrlLinkConfigs_));
		params.setVisibilityRules(new ArrayList<IVisibilityRule>(visibilityRules_));

		// The factory may return null, which is passed through; an action without a key gets this
		// config's key.
		IXstAction action = XstActionFactory.getInstance().getAction(argGroupKey, params);
		if (action != null && action.getActionKey() == null) {
			action.setActionKey(getKey());
		}
		return action;
	}

	@Override
	public IReflectionParameterCapable getData() {
		return data_;
	}

	@Override
	public IXstActionKey getKey() {
		return key_;
	}

	@Override
	public int getOrder() {
		// Unset gives 0, so in compareTo actions without an order sort together with those ordered
		// 0.
		return order_ != null ? order_.intValue() : 0;
	}

	/**
	 * @return the text key, formatted as text (looked up in the translation bundles)
	 */
	@Override
	public IFormattable getTextKey() {
		return FormattableFactory.getInstance().getSimpleFormattable(textKey_);
	}

	@Override
	public IXstActionType getType() {
		return type_;
	}

	@Override
	public IXstKeyStroke getXstKeyStroke() {
		// The first stroke in insertion order, or null when there is none.
		return keyStrokes_.isEmpty() ? null : keyStrokes_.iterator().next();
	}

	@Override
	public Set<IXstKeyStroke> getXstKeyStrokes() {
		// This is the live set, so changes made through it skip setDirty.
		return keyStrokes_;
	}

	@Override
	public boolean isVisible() {
		return visible_;
	}

	@Override
	public String getTooltip() {
		return tooltip_;
	}

	@Override
	public void setData(IReflectionParameterCapable argData) {
		data_ = argData;
		// Every setter marks the config dirty; only write clears the flag again.
		setDirty();
	}

	@Override
	public void setKey(IXstActionKey argKey) {
		key_ = argKey;
		setDirty();
	}

	/**
	 * Sets a key by name.
	 */
	@Override
	public void setKey(String argKey) {
		// The name is trimmed, so " save " and "save" give equal keys.
		setKey(argKey == null ? null : new NamedActionKey(argKey.trim()));
	}

	@Override
	public void setOrder(Integer argOrder) {
		order_ = argOrder;
		setDirty();
	}

	@Override
	public void setTextKey(String argTextKey) {
		textKey_ = argTextKey;
		setDirty();
	}

	@Override
	public void setType(IXstActionType argType) {
		type_ = argType;
		setDirty();
	}

	/**
	 * Null keeps the action visible.
	 */
	@Override
	public void setVisible(Boolean argVisible) {
		// null gives true, TRUE gives true, FALSE gives false.
		visible_ = (argVisible == null) || argVisible.booleanValue();
		setDirty();
	}

	@Override
	public void setTooltip(String argTooltip) {
		tooltip_ = argTooltip;
		setDirty();
	}

	@Override
	public void addXstKeyStroke(IXstKeyStroke argKeyStroke) {
		// A null stroke is ignored; a duplicate leaves the set unchanged but still marks the
		// config dirty.
		if (argKeyStroke != null) {
			keyStrokes_.add(argKeyStroke);
			setDirty();
		}
	}

	/**
	 * Replaces all key strokes by this one (none for null).
	 */
	@Override
	public void setXstKeyStroke(IXstKeyStroke argKeyStroke) {
		// Clearing first makes this a replacement; with null the set ends up empty.
		keyStrokes_.clear();
		addXstKeyStroke(argKeyStroke);
		setDirty();
	}

	@Override
	public void setFontConfig(IFontConfig argFontConfig) {
		fontConfig_ = argFontConfig;
		setDirty();
	}

	@Override
	public IFontConfig getFontConfig() {
		return fontConfig_;
	}

	@Override
	public int getWidth() {
		// Unset width and height both read as 0.
		return width_ != null ? width_.intValue() : 0;
	}

	@Override
	public int getHeight() {
		return height_ != null ? height_.intValue() : 0;
	}

	@Override
	public void setHeight(Integer argHeight) {
		height_ = argHeight;
		setDirty();
	}

	@Override
	public void setWidth(Integer argWidth) {
		width_ = argWidth;
		setDirty();
	}

	@Override
	public void setColorGroupConfig(IColorGroupConfig argColorGroupConfig) {
		colorGroupConfig_ = argColorGroupConfig;
		setDirty();
	}

	@Override
	public IColorGroupConfig getColorGroupConfig() {
		return colorGroupConfig_;
	}

	@Override
	public void setIconGroupConfig(IIconGroupConfig argIconGroupConfig) {
		iconGroupConfig_ = argIconGroupConfig;
		setDirty();
	}

	@Override
	public IIconGroupConfig getIconGroupConfig() {
		return iconGroupConfig_;
	}

	/**
	 * Writes this config in the form it is read in.
	 */
	@Override
	public void write(IXmlWriter argWriter) throws IOException {
		// Visible is always written; the other scalar tags appear only when set. The strokes come
		// next, then rules, groups, parameters and links.
		argWriter.writeHeader(MAIN_TAG, MAIN_TAG);
		if (key_ != null) {
			argWriter.writeValue(KEY_TAG, new StringConfig(key_.toString()));
		}
		if (type_ != null) {
			argWriter.writeValue(TYPE_TAG, new StringConfig(type_.toString()));
		}
		if (order_ != null) {
			argWriter.writeValue(ORDER_TAG, valueConfig(new IntegerConfig(), order_.toString()));
		}
		if (textKey_ != null) {
			argWriter.writeValue(TEXT_KEY_TAG, new StringConfig(textKey_));
		}
		if (tooltip_ != null) {
			argWriter.writeValue(TOOLTIP_TAG, new StringConfig(tooltip_));
		}
		argWriter.writeValue(VISIBLE_TAG, valueConfig(new BooleanConfig(), String.valueOf(visible_)));
		for (IXstKeyStroke stroke : keyStrokes_) {
			argWriter.writeValue(KEY_STROKE_TAG, new StringConfig(stroke.getName()));
		}
		if (width_ != null) {
			argWriter.writeValue(WIDTH_TAG, valueConfig(new IntegerConfig(), width_.toString()));
		}
		if (height_ != null) {
			argWriter.writeValue(HEIGHT_TAG, valueConfig(new IntegerConfig(), height_.toString()));
		}
		for (IVisibilityRule rule : visibilityRules_) {
			ClassConfig<IVisibilityRule> cc = new ClassConfig<IVisibilityRule>();
			// A rule is written as its class name only, and reading it back builds a new instance
			// through its no-arg constructor.
			cc.setText(rule.getClass().getName());
			argWriter.writeValue(VISIBILITY_RULE_TAG, cc);
		}
		if (fontConfig_ != null) {
			fontConfig_.write(argWriter);
		}
		if (colorGroupConfig_ != null) {
			colorGroupConfig_.write(argWriter);
		}
		if (iconGroupConfig_ != null) {
			iconGroupConfig_.write(argWriter);
		}
		argWriter.writeValue(parameters_.toArray(new ParameterConfig[parameters_.size()]));
		for (MenuUrlLinkConfig link : menuUrlLinkConfigs_) {
			link.write(argWriter);
		}
		argWriter.writeFooter(MAIN_TAG);
		// Marks the config clean only after every element has been written; if writing throws an
		// IOException, it stays dirty.
		setClean();
	}

	/**
	 * Orders by order value, then by key name.
	 */
	@Override
	public int compareTo(Object argOther) {
		// Anything that is not an IActionConfig sorts after this one.
		if (!(argOther instanceof IActionConfig)) {
			return -1;
		}
		IActionConfig other = (IActionConfig) argOther;
		int result = Integer.compare(getOrder(), other.getOrder());
		if (result == 0) {
			// Same order falls back to key names: order 1 key "b" against order 1 key "a" gives a
			// positive result. A null key compares as the text "null".
			result = String.valueOf(getKey()).compareTo(String.valueOf(other.getKey()));
		}
		return result;
	}

	@Override
	public String toString() {
		return MAIN_TAG + "[" + key_ + "]";
	}

	private void addVisibilityRule(ClassConfig<?> argClassConfig) {
		try {
			// The rule class needs a public no-arg constructor; any failure while creating it is
			// caught and logged, and no rule is added.
			Object rule = argClassConfig.getValue().getDeclaredConstructor().newInstance();
			if (rule instanceof IVisibilityRule) {
				((IVisibilityRule) rule).setSourceDescription(argClassConfig.getSourceDescription());
				visibilityRules_.add((IVisibilityRule) rule);
			} else {
				logger_.error("[" + argClassConfig + "] is no visibility rule (" + getSourceDescription() + ")");
			}
		} catch (Exception ex) {
			logger_.error("could not create visibility rule [" + argClassConfig + "] ("
					+ getSourceDescription() + ")", ex);
		}
	}

	private Integer toInteger(String argKey, IConfigObject argValue) {
		try {
			// Trims before parsing, so " 12 " gives 12 and "12px" gives null.
			return Integer.valueOf(argValue.toString().trim());
		} catch (NumberFormatException ex) {
			logger_.error("[" + argKey + "] is not a number: [" + argValue + "] (" + getSourceDescription() + ")");
			return null;
		}
	}

	/**
	 * Puts the text into a fresh value config so write can emit numbers and booleans in their
	 * typed form.
	 */
	private static IConfigObject valueConfig(dtv.util.config.AbstractValueConfig<?> argConfig, String argText) {
		argConfig.setText(argText);
		return argConfig;
	}

	/**
	 * An action key given by name; keys with the same name are equal.
	 */
	private static final class NamedActionKey implements IXstActionKey {
		private static final long serialVersionUID = 1L;
		private final String name_;

		NamedActionKey(String argName) {
			name_ = argName;
		}

		@Override
		public IXstActionKey get(String argKey) {
			// The argument is ignored; the key always resolves to itself.
			return this;
		}

		@Override
		public boolean equals(Object argObj) {
			return argObj instanceof NamedActionKey && name_.equals(((NamedActionKey) argObj).name_);
		}

		@Override
		public int hashCode() {
			return name_.hashCode();
		}

		@Override
		public String toString() {
			return name_;
		}
	}
}
