/*
 * Declares a single no-argument method that implementers use to switch on their strict-mode setup.
 */
package com.bradevik.android.ui.util.base;

public interface IStrictMode {
	void enableStrictMode();
}
