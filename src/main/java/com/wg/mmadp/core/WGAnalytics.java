package com.wg.mmadp.core;

import android.os.Build;

import com.wg.mmadp.interfaces.WSCallerListener;
import com.wg.mmadp.utils.CommonUtills;
import com.wg.mmadp.vo.ResponseVo;
import com.wg.mmadp.ws.WsCaller;

/**
 * WGAnalytics class is used for collecting general statics information that can be 
 * used by user for analyzing application.
 * 
 */

public class WGAnalytics 
{
	/**
	 * Constructor for WGAnalytics class
	 * Initialize an object for {@link WGAnalytics} class
	 * 
	 */
	
	public WGAnalytics()
	{
		try
		{
			new WsCaller(new WSCallerListener() {
				
				@Override
				public void wsCallFinish(ResponseVo response, String errorMsg, int errorCode) 
				{
					if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ){
						CommonUtills.printDebuglog("Error Message : " + errorMsg);
						}
				}
			}).execute(MMADPConstants.BASE_URL + MMADPConstants.ACTION_ANALYTICS, WGRequestParameters.generateRequestParameterForAnalytics());
		}
		catch(Exception e)
		{
			CommonUtills.printErrorlog(e);
		}
	}
}
