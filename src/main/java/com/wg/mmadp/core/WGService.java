package com.wg.mmadp.core;

import android.content.Context;

import com.wg.mmadp.interfaces.WSCallerListener;
import com.wg.mmadp.interfaces.WSGetUrlListener;
import com.wg.mmadp.utils.CommonUtills;
import com.wg.mmadp.vo.ResponseVo;
import com.wg.mmadp.ws.WsCaller;

public class WGService 
{
	
	public static boolean isServiceConfigured = false;

	public static String clientSecret;
	public static String appId;
	public static String dBServiceCode;
	public static String dropBoxServiceCode;
	public static String salesForceServiceCode;
	public static String dbId;

	/**
	 * This method is used to initialize Application with default-Server URL{prod}
	 * @param context Application Context
	 * @param signatureKey  Security Token
	 * @param applicationId unique identifier for an application
	 * @param wsGetUrlListener handle response from default-server
	 * 
	 * 
	 */

	public static void initialize(final Context context, String signatureKey, String applicationId, final WSGetUrlListener wsGetUrlListener)
	{
		try
		{
			MMADPConstants.appContext = context;
			if(signatureKey != null && applicationId != null)
			{
				isServiceConfigured = true;
				clientSecret = signatureKey;
				appId = applicationId;
			}
			else
			{
				WGCollectionException initException = new WGCollectionException("Initialization fail");
				wsGetUrlListener.done(initException);
				throw initException;
			}

			new WsCaller(new WSCallerListener() {

				@Override
				public void wsCallFinish(ResponseVo response, String errorMsg, int errorCode) {

					WGService.handleUrlResponse(context, response, wsGetUrlListener, null);

				}
			}).execute(MMADPConstants.BASE_URL + MMADPConstants.WS_DEFAULT_URL, null);
		}
		catch(Exception e)
		{
			CommonUtills.printErrorlog(e);
		}
	}


	/**
	 * This method is used to initialize application with base URL.
	 * @param context Application Context
	 * @param signatureKey  Security Token
	 * @param applicationId unique identifier for an application
	 * @param baseActionUrl base URL
	 * @param port server port, or "-1" for none
	 * 
	 */

	public static void initialize(Context context, String signatureKey, String applicationId,String baseActionUrl, String port) 
	{	
		try
		{
			MMADPConstants.appContext = context;

			if(signatureKey != null && applicationId != null && port != null && baseActionUrl != null)
			{

				isServiceConfigured = true;
				clientSecret = signatureKey;
				appId = applicationId;
			}
			else
			{
				throw new WGCollectionException("Initialization fail");
			}

			if(!"-1".equals(port))
			{
				MMADPConstants.BASE_URL = baseActionUrl + ":" + port + "/ws";
			}
			else
			{
				MMADPConstants.BASE_URL = baseActionUrl + "/ws";
			}

			MMADPConstants.WS_DB_BASE_URL = MMADPConstants.BASE_URL + "/dataservice/";
			MMADPConstants.WS_FILE_BASE_URL = MMADPConstants.BASE_URL + "/fileservice/";
			MMADPConstants.WS_DROPBOX_BASE_URL = MMADPConstants.BASE_URL + "/fileservice/";
			MMADPConstants.WS_SF_BASE_URL = MMADPConstants.BASE_URL + "/enterpriseservice/";
			
			new WGAnalytics();

		}
		catch (Exception e) 
		{
			CommonUtills.printErrorlog(e);
		}
	}

	public static void handleUrlResponse(Context context, ResponseVo response, WSGetUrlListener wsGetUrlListener, WGCollectionException exception)
	{
		if(response != null && response.getURL() != null && response.getURL().length() > 0)
		{
			CommonUtills.printDevloperDebuglog("URL Received:" + response.getURL());

			MMADPConstants.BASE_URL = response.getURL() + "/ws";
			CommonUtills.setStringSharedPref(context, MMADPConstants.PREF_BASE_URL, MMADPConstants.BASE_URL);
		}
		else
		{
			// Fall back to the last URL stored in preferences
			if(!CommonUtills.getStringSharedPref(context, MMADPConstants.PREF_BASE_URL, "").equalsIgnoreCase(""))
			{
				MMADPConstants.BASE_URL = CommonUtills.getStringSharedPref(context, MMADPConstants.PREF_BASE_URL, "");
			}

		}

		MMADPConstants.WS_DB_BASE_URL = MMADPConstants.BASE_URL + "/dataservice/";
		MMADPConstants.WS_FILE_BASE_URL = MMADPConstants.BASE_URL + "/fileservice/";
		MMADPConstants.WS_DROPBOX_BASE_URL = MMADPConstants.BASE_URL + "/fileservice/";
		MMADPConstants.WS_SF_BASE_URL = MMADPConstants.BASE_URL + "/enterpriseservice/";

		CommonUtills.printDebuglog("Initailization Done");
		wsGetUrlListener.done(exception);
	}


	/**
	 * This method is used to configure dataBase service with a service-Id
	 * @param serviceCode unique identifier for a configured service
	 * 
	 * 
	 */

	public static void configureDatabaseService(String serviceCode) {
		dBServiceCode = serviceCode;
	}

	/**
	 * This method is used to configure dropBox service with a service-Id
	 * @param serviceCode unique identifier for a configured service
	 * 
	 * 
	 */

	public static void configureDropBoxService(String serviceCode) {
		dropBoxServiceCode = serviceCode;
	}

	/**
	 * This method is used for setting current Dbid view or table on which operations performed  
	 * @param id unique identifier
	 * 
	 * 
	 */
	public static void setDBId(String id) {
		dbId = id;
	}

	public static void configureSalsesForceService(String serviceCode) {
		salesForceServiceCode = serviceCode;
	}
}
