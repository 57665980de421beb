package com.torvivel.ecard.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.db.DataBaseHelper;
import com.torvivel.ecard.vo.GreetingsMessageVo;

import java.util.ArrayList;

/**
 * Performs the database operation with bellow requirements
 * Add Greetingmessage
 * View Greetingmessage
 * Edit Greetingmessage
 * Delete Greetingmessage
 */
public class GreetingMessageDao extends DataBaseHelper
{
	/**
	 * Replaced with a new list on every call to cursorToCategoryMessageVoList, so it holds only
	 * the list from the latest call.
	 */
	public ArrayList< GreetingsMessageVo > m_greetingVo;
	public GreetingMessageDao(Context p_context)
	{
		super(p_context);
	}

	/**
	 * Method used to delete the greeting messages of the given category
	 * 
	 * @param p_catId
	 *            - category id
	 * @throws CustomException
	 */
	public void clearTable(String p_catId) throws CustomException
	{
		try
		{
			openToWrite();
			m_database.delete( "EC_Greeting_Message", "nCategoryId=?",
					new String[] { p_catId } );
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in insertcategorysData(ArrayList<CategoryVo> p_CategoryVoList) function of DataBaseHelper", 0, e);
		}
	}

	/**
	 * Method used to get the complete greeting message set from the cursor object
	 * 
	 * @param p_cursor
	 *            - cursor object
	 * @return ArrayList<GreetingsMessageVo>
	 */
	public ArrayList< GreetingsMessageVo > cursorToCategoryMessageVoList(Cursor p_cursor)
	{
		// A fresh list per call keeps lists already handed to callers from being changed by a
		// later call.
		m_greetingVo = new ArrayList< GreetingsMessageVo >();
		while (p_cursor.moveToNext())
		{
		  GreetingsMessageVo categoryVo = new GreetingsMessageVo();
		  // Columns are read by position: 0 message id, 1 category id, 2 message, 3 created date
		  // time, 4 status, 5 object id. The cursor must select every column in table order, as
		  // getCategoryMessage does by passing null columns.
		  categoryVo.setMessageId(p_cursor.getInt(0));
		  categoryVo.setCategoryId(p_cursor.getString(1));
		  categoryVo.setMessage(p_cursor.getString(2));
		  categoryVo.setCreatedDateTime(p_cursor.getString(3));
		  categoryVo.setStatus(p_cursor.getInt(4));
		  categoryVo.setObjectId(p_cursor.getString(5));
		  m_greetingVo.add(categoryVo);	
		}
		// The cursor is closed here, so callers must not read it after this call.
		p_cursor.close();
		return m_greetingVo;
	}

	/**
	 * Method used to delete all greeting messages
	 * 
	 * @throws CustomException
	 */
	public void deleteAllgreetingmessageData() throws CustomException
	{
		try
		{
			openToWrite();
			// A null where clause removes every row of the table.
			m_database.delete("EC_Greeting_Message", null, null);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in deletegreetingmessageData() function of DataBaseHelper.", 0, e);
		}

	}

	/**
	 * Method used to delete the greeting messages matching the where clauses
	 * 
	 * @param p_whereCluses
	 *            - where clause columns
	 * @param p_whereArgs
	 *            - where clause values
	 * @throws CustomException
	 */
	public void deletegreetingmessageData(String p_whereCluses[], String p_whereArgs[]) throws CustomException
	{
		try
		{
			openToWrite();
			m_database.delete("EC_Greeting_Message", generateWhereClause(p_whereCluses), p_whereArgs);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in deletegreetingmessageData(String p_whereCluses[], String p_whereArgs[]) function of DataBaseHelper.", 0, e);
		}
	}

	/**
	 * Method used to get the greeting messages of a category
	 * 
	 * @param p_catId
	 *            - category id
	 * @return ArrayList<GreetingsMessageVo> - list of GreetingsMessageVo, null on error
	 */
	public ArrayList< GreetingsMessageVo > getCategoryMessage(String p_catId)
	{
		try
		{
			// Null columns select all table columns in stored order, which the positional reads
			// depend on. A null category id becomes the text "null" through String.valueOf.
			return cursorToCategoryMessageVoList(getgreetingmessageData(null, new String[] { "nCategoryId" },
					new String[] { String.valueOf(p_catId) }, null, null, null));
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
		}
		// Any failure gives null, while a category with no messages gives an empty list, so
		// callers must tell the two apart.
		return null;
	}

	/**
	 * Method used to query the greeting message table
	 * 
	 * @return Cursor - query result
	 * @throws CustomException
	 */
	public Cursor getgreetingmessageData(String p_columnClause[], String p_whereCluses[], String[] p_whereArgs,
			String p_groupBy, String p_having, String p_orderBy) throws CustomException
	{
		try
		{
			openToWrite();
			// The cursor is returned open; the caller owns it and must close it, as
			// cursorToCategoryMessageVoList does.
			return m_database.query("EC_Greeting_Message", p_columnClause,
					DataBaseHelper.generateWhereClause(p_whereCluses, "AND"), p_whereArgs, p_groupBy, p_having, p_orderBy);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in getgreetingmessageData() function of DataBaseHelper", 0, e);
		}
	}

	/**
	 * Method used to insert a greeting message
	 * 
	 * @param p_GreetingsMessageVo
	 *            - greeting message to insert
	 * @return int - row id of the inserted message
	 * @throws CustomException
	 */
	public int insertgreetingmessageData(GreetingsMessageVo p_GreetingsMessageVo) throws CustomException
	{
		// Stays -1 when the row is not written, since SQLiteDatabase.insert returns -1 in that
		// case.
		long id = -1;

		try
		{
			openToWrite();
			m_database.beginTransaction();

			ContentValues values = new ContentValues();
			values.put("nCategoryId", p_GreetingsMessageVo.getCategoryId());
			values.put("sMessage", p_GreetingsMessageVo.getMessage());
			values.put("sCreatedDatetime", p_GreetingsMessageVo.getCreatedDateTime());
			values.put("nStatus", p_GreetingsMessageVo.getStatus());
			values.put("nObjectId", p_GreetingsMessageVo.getObjectId());
			id = m_database.insert("EC_Greeting_Message", null, values);

			// The row is committed because setTransactionSuccessful runs before endTransaction;
			// ending without it rolls the insert back.
			m_database.setTransactionSuccessful();
			m_database.endTransaction();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in insertgreetingmessageData(GreetingsMessageVo p_GreetingsMessageVo) function of DataBaseHelper", 0, e);
		}
		// The long row id is narrowed to int, so ids above Integer.MAX_VALUE wrap.
		return (int) id;
	}

	/**
	 * Method used to insert greeting message details
	 * 
	 * @param p_GreetingsMessageVoList
	 *            - list of GreetingsMessageVo object
	 */
	public void insertgreetingmessagesData(ArrayList< GreetingsMessageVo > p_GreetingsMessageVoList)
			throws CustomException
	{
		try
		{
			openToWrite();

			SQLiteStatement stmt = null;
			m_database.beginTransaction();
			try
			{
			// The statement names no columns, so the six values fill the table columns by position
			// and must match their count and order.
			stmt = m_database.compileStatement("INSERT INTO EC_Greeting_Message VALUES (?,?,?,?,?,?)");
			// An empty list commits an empty transaction; a null list throws and is rethrown as
			// CustomException.
			for (GreetingsMessageVo GreetingsMessageVo : p_GreetingsMessageVoList)
			{
				// Every value is bound as text through String.valueOf, so a null field is stored
				// as the text "null", not SQL NULL.
				String values[] = new String[6];
				values[0] = String.valueOf(GreetingsMessageVo.getMessageId());
				values[1] = String.valueOf(GreetingsMessageVo.getCategoryId());
				values[2] = String.valueOf(GreetingsMessageVo.getMessage());
				values[3] = String.valueOf(GreetingsMessageVo.getCreatedDateTime());
				values[4] = String.valueOf(GreetingsMessageVo.getStatus());
				values[5] = String.valueOf(GreetingsMessageVo.getObjectId());
				int bindIndex = 0;
				for (String value : values)
				{
					// SQLite bind indexes start at 1, hence the pre-increment from 0.
					stmt.bindString(++bindIndex, value);
				}
				// The one compiled statement is reused for each row; each bindString overwrites
				// the previous row's value at that index.
				stmt.execute();
			}
			// One transaction around the whole loop commits all rows at once instead of once per
			// row.
			m_database.setTransactionSuccessful();
			}
			finally
			{
			if (stmt != null)
			{
				stmt.clearBindings();
				stmt.close();
			}
			m_database.endTransaction();
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in insertgreetingmessagesData(ArrayList<GreetingsMessageVo> p_GreetingsMessageVoList) function of DataBaseHelper",
					0, e);
		}
	}

	/**
	 * This method is used to check whether a greeting message with the given object id exists or not.
	 * 
	 * @param id
	 *            - object id
	 * @return boolean
	 */
	public boolean isExistsId(String id)
	{
		try
		{
			// openToWrite is not called here; the database must already be open, otherwise the
			// failure is logged and false is returned.
			Cursor cursor = m_database.rawQuery("SELECT nObjectId FROM EC_Greeting_Message WHERE nObjectId=?",
					new String[] { String.valueOf(id) });
			// Only the row count matters; the selected column is never read.
			if (cursor.getCount() > 0)
			{
				cursor.close();
				return true;
			}
			cursor.close();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
		}
		return false;
	}

	/**
	 * Method used to update greeting message details
	 * 
	 * @param p_GreetingsMessageVo
	 *            - greeting message values
	 * @param p_whereCluses
	 *            - where clause columns
	 * @param p_whereArgs
	 *            - where clause values
	 * @throws CustomException
	 * 
	 */
	public void updategreetingmessageData(GreetingsMessageVo p_GreetingsMessageVo, String p_whereCluses[],
			String p_whereArgs[]) throws CustomException
	{
		try
		{
			openToWrite();
			m_database.beginTransaction();
			try
			{

			ContentValues values = new ContentValues();
			values.put("nCategoryId", p_GreetingsMessageVo.getCategoryId());
			values.put("sMessage", p_GreetingsMessageVo.getMessage());
			values.put("sCreatedDatetime", p_GreetingsMessageVo.getCreatedDateTime());
			values.put("nStatus", p_GreetingsMessageVo.getStatus());
			values.put("nObjectId", p_GreetingsMessageVo.getObjectId());
			// Where clause columns and values are paired by position; all five listed columns are
			// overwritten on every matched row.
			m_database.update("EC_Greeting_Message", values, generateWhereClause(p_whereCluses),
					p_whereArgs);
			m_database.setTransactionSuccessful();
			}
			finally
			{
			m_database.endTransaction();
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in updategreetingmessageData( GreetingsMessageVo p_GreetingsMessageVo, String p_whereClauses[], " +
					"String p_whereArgs[]", 0, e);
		}
	}

}
