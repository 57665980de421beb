/*
 * Single callback receiving a login status string and a WGCollectionException.
 */
package com.wg.mmadp.interfaces;

import com.wg.mmadp.core.WGCollectionException;

public interface WSLoginStatusListener {

	public void done(String loginStatus, WGCollectionException exception);
}
