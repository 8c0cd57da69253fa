/*
 * Integer codes 1 through 8, from error to confirm, that name dialog kinds.
 */
package org.jivesoftware.ui.container.frame;

public interface IDialogType {
	int ERROR_TYPE = 1;

	int INFO_TYPE = 2;

	int QUESTION_TYPE = 3;

	int WARN_TYPE = 4;

	int STOP_TYPE = 5;

	int SUCCESS_TYPE = 6;

	int FAIL_TYPE = 7;
	
	int CONFIRM_TYPE = 8;
}
