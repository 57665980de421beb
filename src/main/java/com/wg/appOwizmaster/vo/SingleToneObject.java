package com.wg.appOwizmaster.vo;

import com.wg.appOwizmaster.db.DatabaseHelper;

/**
* Holds objects shared throughout the application
* 
*/
public class SingleToneObject {
	/**
	 * It hold the DatabaseHelper object
	 */
	public  static DatabaseHelper  m_dataBaseHandler = null;
	

}
