/*
 * Interface with no methods that types can implement as transcript windows.
 */
package org.jivesoftware.spark.ui;

public  interface ITranscriptWindow {

}
