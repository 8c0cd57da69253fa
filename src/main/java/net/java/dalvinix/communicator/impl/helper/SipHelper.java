package net.java.dalvinix.communicator.impl.helper;

/**
 * This class will return the desired instance of SipHelper
 */
public class SipHelper
{
    /**
     * Property name for the getInstance() factory to look for to get the
     * classname to instantiate.
     */
    public static final String SYSTEM_PROPERTY = SipHelper.class.getName();

    /**
     * The instance static.
     */
    private static final SipHelper INSTANCE;

    static
    {
        SipHelper instance = null;

        try
        {
            // If the property is unset, Class.forName(null) throws, so the fallback below is used.
            instance = (SipHelper)
                Class.forName(System.getProperty(SYSTEM_PROPERTY))
                    .newInstance();
        }
        catch (Throwable ex)
        {
            // Any failure to load, instantiate or cast the named class falls back to a plain
            // SipHelper.
            instance = new SipHelper();
        }
        INSTANCE = instance;
    }

    /**
     * Single instance of class.
     */
    private SipHelper()
    {
    }

    /**
     * Accessor for singleton class.
     *
     * @return SipHelper
     */
    public static SipHelper getInstance()
    {
        return INSTANCE;
    }
}
