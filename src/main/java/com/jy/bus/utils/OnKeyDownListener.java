/*
 * Declares a single callback that takes no arguments and returns a boolean.
 */
package com.jy.bus.utils;

public interface OnKeyDownListener {
	boolean onKeyDown();
}
