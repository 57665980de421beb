package com.wg.mmadp.core;

import com.wg.mmadp.interfaces.WSCallerListener;
import com.wg.mmadp.interfaces.WSLoginStatusListener;
import com.wg.mmadp.utils.CommonUtills;
import com.wg.mmadp.vo.RequestParametersVo;
import com.wg.mmadp.vo.ResponseVo;
import com.wg.mmadp.ws.WsCaller;

import java.util.ArrayList;
import java.util.HashMap;

public class WGLogin 
{

	private HashMap<String, Object> params = new HashMap<String, Object>();
	private WSLoginStatusListener loginStatusListener;
	
	public WGLogin() 
	{
	
	}
	
	public void put(String key, Object value)
	{
		try
		{
			params.put(key, value);
		}
		catch(NullPointerException e)
		{
			CommonUtills.printDevloperErrorlog(e);
		}
	}
	
	public Object get(String key)
	{
		Object value = null;
		try
		{
			value = params.get(key);
		}
		catch(NullPointerException e)
		{
			CommonUtills.printDevloperErrorlog(e);
		}
		return value;
	}

	public void loginViaFaceBook(WSLoginStatusListener loginStatusListener)
	{
		this.loginStatusListener = loginStatusListener;
		params.put(MMADPConstants.KEY_LOGIN_TYPE, "Social");
		params.put(MMADPConstants.KEY_SOCIAL_TYPE, "Facebook");

		new WsCaller(new WSCallerListener() {

			@Override
			public void wsCallFinish(ResponseVo response, String errorMsg,
					int errorCode) 
			{
				CommonUtills.printDebuglog("Error Message : " + errorMsg+"Error code"+errorCode);
				// Pass the login result on to the registered listener
				WGCollectionException exception = null;
				if(errorMsg != null)
				{
					exception = new WGCollectionException(errorMsg);
				}
				WGLogin.this.loginStatusListener.done(response.getStatus(), exception);
			}
		}).execute(MMADPConstants.BASE_URL+ MMADPConstants.ACTION_NOTIFICATION_APPLOGIN_SERVICE, getLoginParameters());
	}

	public void loginViaTwitter(WSLoginStatusListener loginStatusListener)
	{
		this.loginStatusListener = loginStatusListener;
		params.put(MMADPConstants.KEY_LOGIN_TYPE, "Social");
		params.put(MMADPConstants.KEY_SOCIAL_TYPE, "Twitter");
	}

	private  String getLoginParameters()
	{
		ArrayList<RequestParametersVo> requestParams = new ArrayList<RequestParametersVo>();
		requestParams.add(new RequestParametersVo(MMADPConstants.APP_ID,WGService.appId));
		requestParams.add(new RequestParametersVo(MMADPConstants.KEY_NAME, params.get(MMADPConstants.KEY_NAME)));
		requestParams.add(new RequestParametersVo(MMADPConstants.KEY_EMAIL, params.get(MMADPConstants.KEY_EMAIL)));
		requestParams.add(new RequestParametersVo(MMADPConstants.KEY_PASSWORD,params.get(MMADPConstants.KEY_PASSWORD)));
		requestParams.add(new RequestParametersVo(MMADPConstants.KEY_LOGIN_TYPE, params.get(MMADPConstants.KEY_LOGIN_TYPE)));
		requestParams.add(new RequestParametersVo(MMADPConstants.KEY_SOCIAL_TYPE, params.get(MMADPConstants.KEY_SOCIAL_TYPE)));
		requestParams.add(new RequestParametersVo(MMADPConstants.KEY_ACCESSTOKEN, params.get(MMADPConstants.KEY_ACCESSTOKEN)));
		requestParams.add(new RequestParametersVo(MMADPConstants.KEY_DEVICE_TOKEN, params.get(MMADPConstants.KEY_DEVICE_TOKEN)));
		return CommonUtills.generateRequestData(requestParams);
	}
}
