/*
 * Callback contract for web-service calls: it supplies request parameters as a string or list and
 * receives the response as a Reader or InputStream.
 */
package com.wg.framework.io;

import java.io.InputStream;
import java.io.Reader;
import java.util.List;

public interface WSParserListener {

	public String generateWSParamString();
	
	public List generateWSParam();
	
	public void parseJsonResponse(Reader result);
	
	public void parseJsonResponse(InputStream inputStream);	
}
