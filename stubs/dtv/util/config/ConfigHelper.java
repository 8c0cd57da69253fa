/*
 * Stand-in for dtv.util.config.ConfigHelper of the closed dtv.util vendor library (not available):
 * the members this project calls, written from its callers.
 */
package dtv.util.config;

import dtv.util.ResourceException;
import dtv.util.ResourceUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the configuration file {@code <getConfigFileName()>.xml} from the class-path root into a
 * tree of configuration nodes; the root element's node is {@link #getRootConfig()}.
 * <p>
 * Each element becomes the node its {@code dtype} attribute names (see
 * {@link #getConfigObject(String, String, String)}). An element without dtype is a
 * {@link MapConfig} when it has child elements, else a {@link StringConfig}. A parent node gets
 * its attributes (but dtype) as String values and then its child nodes through
 * {@link AbstractParentConfig#setConfigObject(String, IConfigObject)}, each under its element
 * name; a value node gets the trimmed text of its element. Elements whose dtype is unknown or
 * whose text can't be read are logged and left out.
 *
 * @param <T> the type of the root node
 */
public abstract class ConfigHelper<T> {

    private static final Logger logger_ = Logger.getLogger(ConfigHelper.class);

    /** Name of the attribute that names the node type. */
    public static final String DTYPE_ATTRIBUTE = "dtype";

    /**
     * Properties file (class-path root) mapping further dtype names to node classes
     * (dtype = fully qualified class name of an IConfigObject with a no-argument constructor).
     */
    public static final String DTYPE_CLASS_MAP_FILE = "ConfigObjectClassMap";

    private static final Map<String, Class<? extends IConfigObject>> BUILT_IN_TYPES =
            new HashMap<String, Class<? extends IConfigObject>>();

    static {
        BUILT_IN_TYPES.put("string", StringConfig.class);
        BUILT_IN_TYPES.put("boolean", BooleanConfig.class);
        BUILT_IN_TYPES.put("integer", IntegerConfig.class);
        BUILT_IN_TYPES.put("int", IntegerConfig.class);
        BUILT_IN_TYPES.put("bigdecimal", BigDecimalConfig.class);
        BUILT_IN_TYPES.put("decimal", BigDecimalConfig.class);
        BUILT_IN_TYPES.put("url", UrlConfig.class);
        BUILT_IN_TYPES.put("class", ClassConfig.class);
        BUILT_IN_TYPES.put("color", ColorConfig.class);
        BUILT_IN_TYPES.put("list", ListConfig.class);
        BUILT_IN_TYPES.put("map", MapConfig.class);
        BUILT_IN_TYPES.put("parameter", ParameterConfig.class);
        BUILT_IN_TYPES.put("param", ParameterConfig.class);
        BUILT_IN_TYPES.put("parameterlist", ParameterListConfig.class);
    }

    private static Properties dtypeClassMap_;

    private T rootConfig_;
    private String rootTag_;

    /**
     * @return the name of the configuration file, without ".xml"
     */
    protected abstract String getConfigFileName();

    /**
     * Reads the configuration file.
     *
     * @throws ResourceException when the file is missing or is not well-formed XML
     */
    @SuppressWarnings("unchecked")
    public void initialize() {
        String fileName = getConfigFileName() + ".xml";
        URL url = ResourceUtils.getResource(fileName);
        if (url == null) {
            throw new ResourceException("configuration file [" + fileName + "] not found on the class path");
        }
        Element root;
        try (InputStream in = url.openStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setIgnoringComments(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            root = builder.parse(in, url.toString()).getDocumentElement();
        } catch (Exception ex) {
            throw new ResourceException("could not read configuration file [" + url + "]", ex);
        }
        rootTag_ = root.getTagName();
        rootConfig_ = (T) build(root, fileName + ":/" + rootTag_);
        logger_.debug("read " + url);
    }

    /**
     * @return the node of the root element, null before {@link #initialize()}
     */
    protected T getRootConfig() {
        return rootConfig_;
    }

    /**
     * @return the name of the root element, null before {@link #initialize()}
     */
    protected String getRootTag() {
        return rootTag_;
    }

    /**
     * Makes the node for an element with a dtype attribute. Built in: String, Boolean, Integer
     * (Int), BigDecimal (Decimal), Url, Class, Color, List, Map, Parameter (Param),
     * ParameterList (case is ignored); then the names in ConfigObjectClassMap.properties; then a
     * dtype that is a fully qualified class name. Subclasses may make their own nodes.
     *
     * @param argTagName the element name
     * @param argDtype the dtype attribute
     * @param argSourceDescription file and element path, for messages
     * @return the new node, or null when the dtype is unknown
     */
    protected IConfigObject getConfigObject(String argTagName, String argDtype, String argSourceDescription) {
        Class<?> type = BUILT_IN_TYPES.get(argDtype.toLowerCase(Locale.ENGLISH));
        String className = null;
        if (type == null) {
            className = getDtypeClassMap().getProperty(argDtype);
            if (className == null) {
                for (String key : getDtypeClassMap().stringPropertyNames()) {
                    if (key.equalsIgnoreCase(argDtype)) {
                        className = getDtypeClassMap().getProperty(key);
                        break;
                    }
                }
            }
            if (className == null && argDtype.indexOf('.') > 0) {
                className = argDtype;
            }
        }
        try {
            if (type == null && className != null) {
                type = Class.forName(className.trim());
            }
            if (type == null) {
                logger_.error("unknown dtype [" + argDtype + "] at " + argSourceDescription);
                return null;
            }
            Object obj = type.getDeclaredConstructor().newInstance();
            if (!(obj instanceof IConfigObject)) {
                logger_.error("dtype [" + argDtype + "] (" + type.getName() + ") is no IConfigObject at "
                        + argSourceDescription);
                return null;
            }
            return (IConfigObject) obj;
        } catch (Exception ex) {
            logger_.error("could not create the node for dtype [" + argDtype + "] at " + argSourceDescription, ex);
            return null;
        }
    }

    private IConfigObject build(Element argElement, String argPath) {
        String tag = argElement.getTagName();
        String dtype = argElement.getAttribute(DTYPE_ATTRIBUTE).trim();
        boolean hasChildren = firstChildElement(argElement) != null;

        IConfigObject config;
        if (dtype.length() == 0) {
            config = hasChildren ? new MapConfig() : new StringConfig();
        } else {
            config = getConfigObject(tag, dtype, argPath);
        }
        if (config == null) {
            return null;
        }
        if (config instanceof AbstractConfig) {
            ((AbstractConfig) config).setSourceDescription(argPath);
        }

        if (config instanceof AbstractParentConfig) {
            AbstractParentConfig parent = (AbstractParentConfig) config;
            NamedNodeMap attributes = argElement.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attr = (Attr) attributes.item(i);
                if (!DTYPE_ATTRIBUTE.equals(attr.getName())) {
                    StringConfig value = new StringConfig(attr.getValue());
                    value.setSourceDescription(argPath + "@" + attr.getName());
                    parent.setConfigObject(attr.getName(), value);
                }
            }
            NodeList nodes = argElement.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node instanceof Element) {
                    Element child = (Element) node;
                    IConfigObject childConfig = build(child, argPath + "/" + child.getTagName());
                    if (childConfig != null) {
                        parent.setConfigObject(child.getTagName(), childConfig);
                    }
                }
            }
            parent.setClean();
        } else if (config instanceof AbstractValueConfig) {
            if (hasChildren) {
                logger_.warn("child elements of a value ignored at " + argPath);
            }
            try {
                ((AbstractValueConfig<?>) config).setText(argElement.getTextContent().trim());
            } catch (RuntimeException ex) {
                logger_.error("bad " + dtype + " value [" + argElement.getTextContent().trim() + "] at " + argPath, ex);
                return null;
            }
        }
        return config;
    }

    private static Element firstChildElement(Element argElement) {
        for (Node n = argElement.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static synchronized Properties getDtypeClassMap() {
        if (dtypeClassMap_ == null) {
            dtypeClassMap_ = ResourceUtils.getProperties(DTYPE_CLASS_MAP_FILE, (Logger) null);
        }
        return dtypeClassMap_;
    }
}
