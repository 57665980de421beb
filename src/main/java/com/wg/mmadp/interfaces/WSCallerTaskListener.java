/*
 * Two callbacks: onPreExecute, which takes no arguments, and onPostExecute, which receives a
 * ResponseVo and a WGCollectionException.
 */
package com.wg.mmadp.interfaces;

import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.vo.ResponseVo;

public interface WSCallerTaskListener {
	public void onPreExecute(); 
	public void onPostExecute(ResponseVo outputVo,WGCollectionException e);
}
