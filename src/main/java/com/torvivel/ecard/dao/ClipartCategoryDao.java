/*
 * Reads and writes rows of the EC_Clipart_Category table through the database handle inherited
 * from DataBaseHelper, turning them to and from ClipartCategoryVO objects. Each delete, insert,
 * update and query method first calls openToWrite and then works on m_database, and inserts and
 * updates wrap their work in a transaction. A query returns a Cursor, and
 * cursorToClipartCategoryVoList walks it by column position into a list;
 * getAllClipartCategoryColumns uses both to list the rows whose nStatus is 1. Write and query
 * failures are logged and rethrown as CustomException, while the list and existence helpers return
 * null or false.
 */
package com.torvivel.ecard.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.db.DataBaseHelper;
import com.torvivel.ecard.vo.ClipartCategoryVO;

import java.util.ArrayList;

public class ClipartCategoryDao extends DataBaseHelper
{
	/**
	 * Holds the list built by the last cursorToClipartCategoryVoList call, and each call replaces
	 * it with a new list, so this is state shared across calls on the same instance.
	 */
	public ArrayList<ClipartCategoryVO> m_clipCategoryVo;

	/**
	 * <p>
	 * Constructor.
	 * </p>
	 * 
	 */
	public ClipartCategoryDao(Context context)
	{
		super(context);
	}

	/**
	 * cursor to ClipartCategoryVo list
	 * 
	 * @param cursor
	 * @return
	 */
	public ArrayList<ClipartCategoryVO> cursorToClipartCategoryVoList(Cursor cursor)
	{
		// Columns are read by position, so the cursor's columns must come in the order id, name,
		// icon, created time, status, object id. An empty cursor gives an empty list, and the
		// cursor is not closed here.
		m_clipCategoryVo = new ArrayList<ClipartCategoryVO>();
		while (cursor.moveToNext())
		{
			ClipartCategoryVO vo = new ClipartCategoryVO();
			vo.setClipartCategoryId(cursor.getInt(0));
			vo.setClipartCategoryName(cursor.getString(1));
			vo.setClipartCatIcon(cursor.getString(2));
			vo.setCreatedDateTime(cursor.getString(3));
			vo.setStatus(cursor.getInt(4));
			vo.setObjectId(cursor.getString(5));
			m_clipCategoryVo.add(vo);
		}
		return m_clipCategoryVo;
	}

	/**
	 * A null where clause makes delete match every row, so the whole table is emptied.
	 */
	public void deleteAllclipartcategoryData() throws CustomException
	{
		try
		{
			openToWrite();
			m_database.delete("EC_Clipart_Category", null, null);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in deleteclipartcategoryData() function of DataBaseHelper.", 0, e);
		}
	}

	/**
	 * p_whereArgs supplies the values for the clause that generateWhereClause builds from
	 * p_whereCluses.
	 */
	public void deleteclipartcategoryData(String p_whereCluses[], String p_whereArgs[]) throws CustomException
	{
		try
		{
			openToWrite();
			m_database.delete("EC_Clipart_Category", generateWhereClause(p_whereCluses), p_whereArgs);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in deleteclipartcategoryData(String p_whereCluses[], String p_whereArgs[]) function of DataBaseHelper.", 0,
					e);
		}
	}

	/**
	 * GET ALL enabled ClipartCategory Data
	 * 
	 * @return ArrayList<ClipartCategoryVO>
	 */
	public ArrayList<ClipartCategoryVO> getAllClipartCategoryColumns()
	{
		ArrayList<ClipartCategoryVO> mClipCategoryColumn;
		try
		{
			// Filters to rows whose nStatus equals "1", bound as text. Null columns select every
			// column, which cursorToClipartCategoryVoList then reads by position.
			String whereCluses[] =
			{ "nStatus" };
			String whereArgs[] =
			{ String.valueOf(1) };
			Cursor cursor = getclipartcategoryData(null, whereCluses, whereArgs, null, null, null);
			mClipCategoryColumn = cursorToClipartCategoryVoList(cursor);

		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			// Any failure, including one thrown by the query, gives null rather than an empty
			// list, so callers must check for null.
			return null;
		}
		return mClipCategoryColumn;
	}

	/**
	 * 
	 * @param p_dbColumnName
	 * @param p_whereCluses
	 * @param p_whereArgs
	 * @param p_groupBy
	 * @param p_having
	 * @param p_orderBy
	 * @return
	 * @throws CustomException
	 */
	public Cursor getclipartcategoryData(String p_dbColumnName[], String p_whereCluses[], String p_whereArgs[], String p_groupBy, String p_having, String p_orderBy) throws CustomException
	{
		// Passes the arguments straight to query, and a null for any of them leaves that part out
		// of the SQL, so all nulls select every row and column. The caller owns the returned
		// Cursor.
		try
		{
			openToWrite();
			return m_database.query("EC_Clipart_Category", p_dbColumnName, generateWhereClause(p_whereCluses), p_whereArgs, p_groupBy, p_having, p_orderBy);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in getclipartcategoryData() function of DataBaseHelper", 0, e);
		}
	}

	public int insertclipartcategoryData(ClipartCategoryVO p_ClipartCategoryVO) throws CustomException
	{
		// Stays -1 if the insert throws, and SQLiteDatabase.insert also returns -1 when the row is
		// not inserted. The long row id is narrowed to int on return, so ids above
		// Integer.MAX_VALUE would wrap.
		long newId = -1;
		try
		{
			openToWrite();
			m_database.beginTransaction();
			// No id is put, only the five data columns, each taken from the matching VO getter.
			ContentValues cValues = new ContentValues();
			cValues.put("sClipartCatName", p_ClipartCategoryVO.getClipartCategoryName());
			cValues.put("sClipartCatIcon", p_ClipartCategoryVO.getClipartCatIcon());
			cValues.put("sCreatedDatetime", p_ClipartCategoryVO.getCreatedDateTime());
			cValues.put("nStatus", p_ClipartCategoryVO.getStatus());
			cValues.put("nObjectId", p_ClipartCategoryVO.getObjectId());
			newId = m_database.insert("EC_Clipart_Category", null, cValues);
			m_database.setTransactionSuccessful();
			m_database.endTransaction();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in insertclipartcategoryData(ClipartCategoryVO p_ClipartCategoryVO) function of DataBaseHelper", 0, e);
		}
		return (int) newId;
	}

	public void insertclipartcategorysData(ArrayList<ClipartCategoryVO> p_ClipartCategoryVOList) throws CustomException
	{
		try
		{
			openToWrite();
			SQLiteStatement m_statement = null;
			// One transaction covers the whole list. endTransaction in the finally block commits
			// only if setTransactionSuccessful was reached, so a failure on any row rolls back
			// every row inserted so far in this call.
			m_database.beginTransaction();
			try
			{
			// The values are bound in the order of the column names listed in the statement:
			// name, icon, created, status, object id. Every value is bound as text, and
			// String.valueOf turns a null field into the text "null".
			String insertQuery = "INSERT INTO EC_Clipart_Category (sClipartCatName, sClipartCatIcon, sCreatedDatetime, nStatus, nObjectId) VALUES (?,?,?,?,?)";
			m_statement = m_database.compileStatement(insertQuery);
			// The compiled statement is reused for every element, and each pass rebinds all five
			// placeholders before execute. An empty list inserts nothing and still commits, while
			// a null list throws and is reported as CustomException.
			for (ClipartCategoryVO p_ClipartCategoryVO : p_ClipartCategoryVOList)
			{
				String array[] =
				{

				String.valueOf(p_ClipartCategoryVO.getClipartCategoryName()), String.valueOf(p_ClipartCategoryVO.getClipartCatIcon()), String.valueOf(p_ClipartCategoryVO.getCreatedDateTime()),
						String.valueOf(p_ClipartCategoryVO.getStatus()), String.valueOf(p_ClipartCategoryVO.getObjectId()) };
				for (int j = 0; j < array.length; j++)
				{
					m_statement.bindString(j + 1, array[j]);
				}
				m_statement.execute();
			}
			m_database.setTransactionSuccessful();
			m_statement.clearBindings();
			}
			finally
			{
			if (m_statement != null)
			{
				m_statement.close();
			}
			m_database.endTransaction();
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in insertclipartcategorysData(ArrayList<ClipartCategoryVO> p_ClipartCategoryVOList) function of DataBaseHelper", 0, e);
		}
	}

	/**
	 * Does not call openToWrite and uses m_database as it stands, so the database must already be
	 * open. The id is bound as text, any row with a matching nObjectId makes the result true, and
	 * errors give false.
	 */
	public boolean isExistsId(String nObjectId)
	{
		try
		{
			String whereCluses[] =
			{ String.valueOf(nObjectId) };
			String query = "SELECT nObjectId FROM EC_Clipart_Category WHERE nObjectId=?";
			Cursor cursor = m_database.rawQuery(query, whereCluses);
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
			return false;
		}
		return false;
	}

	/**
	 * All five columns are overwritten from the VO on every row that matches the built where
	 * clause. The finally block ends the transaction, so an update that throws is rolled back.
	 */
	public void updateclipartcategoryData(ClipartCategoryVO p_clipartcategoryVO, String p_whereClauses[], String p_whereArgs[]) throws CustomException
	{
		try
		{
			openToWrite();
			m_database.beginTransaction();
			try
			{
			ContentValues cValues = new ContentValues();
			cValues.put("sClipartCatName", p_clipartcategoryVO.getClipartCategoryName());
			cValues.put("sClipartCatIcon", p_clipartcategoryVO.getClipartCatIcon());
			cValues.put("sCreatedDatetime", p_clipartcategoryVO.getCreatedDateTime());
			cValues.put("nStatus", p_clipartcategoryVO.getStatus());
			cValues.put("nObjectId", p_clipartcategoryVO.getObjectId());
			m_database.update("EC_Clipart_Category", cValues, generateWhereClause(p_whereClauses), p_whereArgs);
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
			throw new CustomException("error in updateclipartcategoryData( ClipartCategoryVO p_ClipartCategoryVO, String p_whereClauses[], String p_whereArgs[]", 0,
					e);
		}
	}
}
