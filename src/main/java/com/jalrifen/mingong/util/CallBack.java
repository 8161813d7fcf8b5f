/*
 * A single-method interface for a callback that takes no arguments and returns nothing.
 */
package com.jalrifen.mingong.util;

public interface CallBack {
	public void callback();
	
}
