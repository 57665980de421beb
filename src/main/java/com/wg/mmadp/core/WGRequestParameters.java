package com.wg.mmadp.core;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.wg.mmadp.utils.CommonUtills;
import com.wg.mmadp.utils.GPSTracker;
import com.wg.mmadp.vo.RequestParametersVo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The WGRequestParameters is used for generating request parameters to make service calls
 */
public class WGRequestParameters 
{
	
	/**	
	* Generate request parameter for analytics.
	* 
	* @return the generate request parameter for analytics
	* @throws IOException 
	*/
	
	public static String generateRequestParameterForAnalytics() throws IOException
	{
		ArrayList<RequestParametersVo> requestParams = new ArrayList<RequestParametersVo>();
		
		requestParams.add(new RequestParametersVo(MMADPConstants.APP_ID, WGService.appId));
		requestParams.add(new RequestParametersVo(MMADPConstants.OS_NAME, getOsName()));
		requestParams.add(new RequestParametersVo(MMADPConstants.OS_VERSION, android.os.Build.VERSION.RELEASE));
		requestParams.add(new RequestParametersVo(MMADPConstants.TIME_ZONE, getTimeZone()));
		requestParams.add(new RequestParametersVo(MMADPConstants.DEVICE_NAME, android.os.Build.MODEL));
		requestParams.add(new RequestParametersVo(MMADPConstants.DEVICE_LANGUAGE, Locale.getDefault().getDisplayLanguage()));
		
		GPSTracker gps = new GPSTracker(MMADPConstants.appContext);
		requestParams.add(new RequestParametersVo(MMADPConstants.LOCATION, gps.getLatitude() + "," + gps.getLongitude()));
		Geocoder geocoder = new Geocoder(MMADPConstants.appContext, Locale.getDefault());
		List<Address> addresses = geocoder.getFromLocation(gps.getLatitude(), gps.getLongitude(), 1);
		if(addresses != null && addresses.size() > 0)
		{
			requestParams.add(new RequestParametersVo(MMADPConstants.COUNTRY, addresses.get(0).getCountryName()));
			requestParams.add(new RequestParametersVo(MMADPConstants.CITY, addresses.get(0).getLocality()));
			requestParams.add(new RequestParametersVo(MMADPConstants.AREA_CODE, addresses.get(0).getPostalCode()));
		}
		return CommonUtills.generateRequestData(requestParams);
		
	}
	
	public static String getTimeZone()
	{
		TimeZone timeZone = TimeZone.getDefault();
		Calendar cal = Calendar.getInstance(timeZone, Locale.getDefault());
		Date currentLocalTime = cal.getTime();
		SimpleDateFormat date = new SimpleDateFormat("Z", Locale.ENGLISH);
		String localTime = date.format(currentLocalTime);
		return localTime.substring(0, 3) + ":" + localTime.substring(3);
	}
	
	public static String getOsName()
	{
		String name=null;   
		Field[] fields = Build.VERSION_CODES.class.getFields();
		for (Field field : fields) 
		{
			name = field.getName();
		}	
		return name;
	}
}
