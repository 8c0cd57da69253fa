/*
 * Declares one callback that receives a File path to walk.
 */
package org.jivesoftware.ui.imageView;

import java.io.File;

interface FileTreeWalk
{
	public void walk(File path);
}
