package com.wg.framework.model;

/**
 * A screen that sets up its views and lets go of them when it is destroyed.
 */
public interface ClearActivityObjectListner {
	void initViews();
	void clearView();
}
