package org.jivesoftware.sparkimpl.updater;

import org.jivesoftware.spark.patch.downloader.PatchFileObject;

/**
 * A file that changes with a version, as the client updater names it; the patcher's
 * {@link PatchFileObject} holds it.
 */
public class FileObject extends PatchFileObject {
}
