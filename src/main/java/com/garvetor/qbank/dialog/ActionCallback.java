/*
 * A callback with no arguments and no result that runs one action.
 */
package com.garvetor.qbank.dialog;

public interface ActionCallback {
	void execute();
}
