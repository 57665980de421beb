package com.wg.framework.model;

/**
 *	Abstraction for an object listening to another object to which it has
 *	previously registered, e.g. a (@link Controller) listening to a (@link Model)
 * 	in the Model-View-Controller Pattern.
 */
public interface OnChangeListener
{
	/**
	 *	Method which is called by registered {@link EasyObservable}s to notify
	 *	this {@link OnChangeListener} of any change which occurs within them.
	 *	
	 *	@param data  data optionally describing and containing the change which occurred
	 */
	public void onChange(Object data);
	
	/**
	 * SimpleObservable never calls this, since notifyObservers only calls onChange, so callers
	 * must invoke it themselves.
	 */
	public void clearView();
}
