/*
 * Message panel whose text is the localized application-error string.
 */
package org.jivesoftware.spark.ui.error;

import org.jivesoftware.resource.Res;

public class AppErrorPanel extends AbstractMessagePanel  {

	@Override
	protected String getMessageText() {
		return Res.getString("message.error.app");
	}
}
