package com.wg.framework.model;

import com.wg.framework.exception.CustomException;

import java.util.ArrayList;

/**
 *	A basic implementation of the EasyObservable abstraction, which might be
 *	used e.g. by {@link Model}s in the Model-View-Controller Pattern.
 */
public class SimpleObservable implements EasyObservable
{
	/** List of added {@link OnChangeListener}s to be notified when changes occur */
	public final ArrayList<OnChangeListener> listeners = new ArrayList<OnChangeListener>();
	
	/**
	 * This list has its own lock, separate from listeners, so click and change notifications do
	 * not block each other.
	 */
	public final ArrayList<ClickListener> clickListeners = new ArrayList<ClickListener>();
	
	/** Exception stored in case of an error while processing, if any, null otherwise */
	public CustomException exception;
	
	public int errorCode;
	
	public CustomException getException()
	{
		return exception;
	}
	
	public void setException(CustomException exception)
	{
		this.exception = exception;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}	
	
	@Override
	public void addListener(OnChangeListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}
	
	@Override
	public void removeListener(OnChangeListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}
	
	/**
	 * Callbacks run on the caller's thread while the lock is held; a callback that adds or removes
	 * a listener throws ConcurrentModificationException.
	 */
	public void notifyObservers(Object data)
	{
		synchronized (listeners)
		{
			for (OnChangeListener listener : listeners)
			{
				listener.onChange(data);
			}
		}
	}
	
	
	/**
	 * An object implementing both listener types needs a cast to choose an overload; a listener
	 * added twice is notified twice.
	 */
	public void addListener(ClickListener listener)
	{
		synchronized (clickListeners)
		{
			clickListeners.add(listener);
		}
	}
	
	public void removeListener(ClickListener listener)
	{
		synchronized (clickListeners)
		{
			clickListeners.remove(listener);
		}
	}
	
	public void notifyClickObservers(Object data)
	{
		synchronized (clickListeners)
		{
			for (ClickListener listener : clickListeners)
			{
				listener.handleClickListener(data);				
			}
		}
	}

}
