/*
 * Single-method contract: implementers perform their native loading in loadNative.
 */
package org.jivesoftware.spark.core.util;

public interface INativeHelper {
	/**
	 * 加载本地文件。
	 */
	void loadNative();
}
