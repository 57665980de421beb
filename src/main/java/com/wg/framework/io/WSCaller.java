/*
 * Makes a web-service request on a background thread and returns the Reader from
 * HttpConnection.getResponse, or null if anything fails. The params are positional: [0] is the
 * WSParserListener, [1] the URL and [2] an optional second string or null.
 */
package com.wg.framework.io;

import android.os.AsyncTask;

import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;

import java.io.Reader;

public class WSCaller extends AsyncTask<Object,Void,Reader>{

	public Reader r;
	
	@Override
	public Reader doInBackground(Object... params) {
		r = null;
		try{			
			// Fewer than three params throws ArrayIndexOutOfBoundsException, which is caught and
			// logged, so the result is null.
			if(params[2] == null){
				r = HttpConnection.getResponse(params[1].toString(), null,null, (WSParserListener) params[0]);
			}else{
				r = HttpConnection.getResponse(params[1].toString(), params[2].toString(),null, (WSParserListener) params[0]); 	
			}
						
		}catch(Throwable e){
			CustomLogHandler.printErrorlog(e);
		}		
		return r;
	}

}
