/*
 * Single-method callback that receives each File during a walk.
 */
package org.jivesoftware.spark.ui;

import java.io.File;

abstract interface FileTreeWalk
{
  public abstract void walk(File file);
}
