package com.wg.framework.model;

/**
 *	Abstraction of an "observable" object, to allow having multiple independent
 *	observers of an object, such as a Model in Model-View-Controller pattern.
 */
public interface EasyObservable
{
	/**
	 * Pairs with removeListener; each implementation decides how duplicates and unknown listeners
	 * are handled.
	 */
	public abstract void addListener(OnChangeListener listener);
	
	public abstract void removeListener(OnChangeListener listener);
}
