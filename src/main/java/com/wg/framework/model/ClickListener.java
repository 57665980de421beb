/*
 * Callback that SimpleObservable.notifyClickObservers invokes through handleClickListener, passing
 * along its data object.
 */
package com.wg.framework.model;

public interface ClickListener {
	void handleClickListener(Object object);
	void clearView();
}
