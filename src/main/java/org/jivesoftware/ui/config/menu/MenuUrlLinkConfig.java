/*
 * Reads a URL builder class and its parameters from configuration, builds an IUrlLink instance of
 * that class with those parameters applied, and writes the same settings back out as XML. Built
 * instances go into a static cache shared by every config object, keyed by the class and the
 * parameter list, so configs with an equal class and equal parameters get one shared instance.
 * Both setConfigObject and write mark the object clean.
 */
package org.jivesoftware.ui.config.menu;

import dtv.util.config.AbstractParentConfig;
import dtv.util.config.ClassConfig;
import dtv.util.config.IConfigObject;
import dtv.util.config.ISavableConfig;
import dtv.util.config.IXmlWriter;
import dtv.util.config.ParameterConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MenuUrlLinkConfig extends AbstractParentConfig implements
		IConfigObject, ISavableConfig {
	public static final String MAIN_TAG = "VisibilityRule";
	private static final Logger logger_ = Logger.getLogger(MenuUrlLinkConfig.class);

	private final List<ParameterConfig> parameters_ = new ArrayList<ParameterConfig>();
	private ClassConfig<IUrlLink> urlBuilderClassConfig_;

	private static final String CLASS_TAG = "UrlBuilderClass";

	/**
	 * AccessCheckHashKey
	 * 
	 * <p/>
	 * A utility class that is used to provide a hash key that identifies a
	 * URL builder class and its parameters.
	 * <p/>
	 */
	private class AccessCheckHashKey {
		final Class _clazz;
		final int _hashCode;
		final List _parameters;

		AccessCheckHashKey(Class argClass, List argParameters) {
			if (argClass == null) {
				throw new NullPointerException();
			}
			this._clazz = argClass;
			this._parameters = argParameters;

			// Combines the class hash and the list hash with the usual 17/37 scheme; the result is
			// stored once at construction and returned by hashCode.
			int code = 17;
			code = 37 * code + _clazz.hashCode();
			code = 37 * code + _parameters.hashCode();
			_hashCode = code;
		}

		@Override
		public boolean equals(Object argOther) {
			if (argOther == this) {
				return true;
			}
			if (!(argOther instanceof AccessCheckHashKey)) {
				return false;
			}

			AccessCheckHashKey other = (AccessCheckHashKey) argOther;
			// Parameter lists compare element by element through List.equals, so order matters.
			if (other._clazz.equals(_clazz)
					&& other._parameters.equals(_parameters)) {
				return true;
			}
			return false;
		}

		@Override
		public int hashCode() {
			return this._hashCode;
		}
	}

	private static final Map<AccessCheckHashKey, IUrlLink> accessCheckCache = new HashMap<AccessCheckHashKey, IUrlLink>();

	/**
	 * Get the visibile menu rule
	 * 
	 * @return
	 */
	public IUrlLink getVisibilityRule() {
		ClassConfig<IUrlLink> urlBuilderClassConfig = getUrlBuilderClass();
		if (urlBuilderClassConfig == null) {
			return null;
		}

		// A failure while resolving the class is logged and treated like a missing class, giving
		// no rule.
		Class clazz = null;
		try {
			clazz = urlBuilderClassConfig.getValue();
		} catch (Exception ex) {
			logger_.error("CAUGHT EXCEPTION with "
					+ urlBuilderClassConfig.getSourceDescription(), ex);
		}

		if (clazz == null) {
			return null;
		}

		AccessCheckHashKey hashKey = new AccessCheckHashKey(
				urlBuilderClassConfig.getValue(), parameters_);

		// A hit returns the instance built for whichever config first used this key, including
		// that config's source description. On a miss, a new instance gets this source description
		// and each parameter by name, then is cached. If creation fails, the error is logged,
		// nothing is cached and null is returned.
		IUrlLink rule = accessCheckCache.get(hashKey);
		if (rule == null) {
			try {
				rule = (IUrlLink) urlBuilderClassConfig.getValue()
						.newInstance();
				rule.setSourceDescription(getSourceDescription());
				for (ParameterConfig c : parameters_) {
					rule.setParameter(c.getName(), c.getValue());
				}

				accessCheckCache.put(hashKey, rule);
				return rule;
			} catch (Exception ex) {
				logger_.error("CAUGHT EXCEPTION with "
						+ urlBuilderClassConfig.getSourceDescription(), ex);
			}
		}

		return rule;
	}

	@Override
	public void setConfigObject(String argKey, IConfigObject argValue) {
		// ParameterConfig values accumulate in arrival order, which feeds the cache key; other
		// kinds go to warnUnsupported.
		if (argValue instanceof ClassConfig) {
			urlBuilderClassConfig_ = (ClassConfig<IUrlLink>) argValue;
		} else if (argValue instanceof ParameterConfig) {
			parameters_.add((ParameterConfig) argValue);
		} else {
			warnUnsupported(argKey, argValue);
		}
		setClean();
	}

	/**
	 * @see ISavableConfig#write(IXmlWriter)
	 */
	public void write(IXmlWriter argWriter) throws IOException {
		argWriter.writeHeader(MAIN_TAG, "UrlLink");

		argWriter.writeValue(CLASS_TAG, this.urlBuilderClassConfig_);
		argWriter.writeValue(parameters_.toArray(new ParameterConfig[parameters_.size()]));

		argWriter.writeFooter(MAIN_TAG);
		setClean();
	}

	private ClassConfig<IUrlLink> getUrlBuilderClass() {
		return this.urlBuilderClassConfig_;
	}
}
