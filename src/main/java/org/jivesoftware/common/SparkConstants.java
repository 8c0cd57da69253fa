/*
 * Holds shared string constants: names of standard Java system properties, lowercase operating
 * system name fragments, an application directory key and the text "true"; every field is a static
 * final String.
 */
package org.jivesoftware.common;

/**
 * Constant values used throughout Spark.
 */
public final class SparkConstants {

	/**
	 * Like user.dir, java.io.tmpdir, java.library.path, java.class.path and os.name, this is a
	 * standard JVM property name read through System.getProperty.
	 */
	public static final String USER_HOME_CONST = "user.home";

	public static final String USER_DIR_CONST = "user.dir";

	public static final String IO_TEMP_DIR_CONST = "java.io.tmpdir";

	public static final String JAVA_LIBRARY_PATH_CONST = "java.library.path";

	public static final String JAVA_CLASS_PATH_CONST = "java.class.path";

	public static final String SUN_JAVA2D_NODDRAW_CONST = "sun.java2d.noddraw";

	public static final String OS_NAME_CONST = "os.name";

	/**
	 * The operating system fragments are all written in lowercase.
	 */
	public static final String OS_LINUX_CONST = "linux";

	public static final String OS_VISTA_CONST = "vista";

	public static final String OS_WINDOWS_CONST = "windows";

	public static final String OS_MAC_CONST = "mac";

	public static final String APPLICATION_DIR_CONST = "appdir";

	public static final String TRUE_CONST = "true";
}
