/*
 * Marker interface with no methods, implemented by FileHelper.
 */
package org.jivesoftware.spark.core.util;

public interface IFileHelper {

}
