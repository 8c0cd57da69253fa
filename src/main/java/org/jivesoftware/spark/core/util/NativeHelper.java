package org.jivesoftware.spark.core.util;

import java.io.File;

/**
 * NativeHelper loads all of the native shared libraries required by Spark.
 */
public class NativeHelper implements INativeHelper
{
	private static final NativeHelper INSTANCE;
	public static final String SYSTEM_PROPERTY = NativeHelper.class.getName();
	
	/**
	 * Builds the singleton from the class named by the system property of this class's name. Any
	 * failure, including an unset property, falls back to a plain NativeHelper.
	 */
	static
	{
		NativeHelper instance = null;
		try
		{
			instance = (NativeHelper) Class.forName(System.getProperty(SYSTEM_PROPERTY)).newInstance();
		}
		catch(Throwable ex)
		{
			instance = new NativeHelper();
		}
		INSTANCE = instance;
	}
	
	/**
	 * Return the default instance of the native helper.
	 * 
	 * @return the default instance of the native helper.
	 */
    public static NativeHelper getInstance()
    {
        return INSTANCE;
    }

    public void loadNative()
    {
        // A data model of "64" selects FlashWindow64.dll; any other value loads FlashWindow.dll.
        boolean is64bit = System.getProperty("sun.arch.data.model").equals("64");

        String arch = "";
		if ( is64bit ) {
			arch = "64";
		}
        
        // Load the window flashing library
        File flashDll = new File( "lib\\windows", "FlashWindow" + arch + ".dll" );
        try
        {
            System.load(flashDll.getAbsolutePath());
        }       
        catch(UnsatisfiedLinkError e)
        {
            if (e.getMessage().contains( "Can't load AMD 64-bit .dll on a IA 32-bit platform" )) {
                System.load( new File( "lib\\windows", "FlashWindow.dll" ).getAbsolutePath());
            } else {
                e.printStackTrace();
            }
        }
    }
}
