/*
 * Single completion callback that receives a WGCollectionException.
 */
package com.wg.mmadp.interfaces;

import com.wg.mmadp.core.WGCollectionException;

public interface WSGetUrlListener {

	public void done(WGCollectionException exception);
}
