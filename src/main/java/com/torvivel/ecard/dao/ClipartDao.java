/*
 * Reads and writes rows of the EC_Clipart table through the inherited m_database, turning them to
 * and from ClipartVo objects. Query methods get a Cursor from getclipartData and hand it to
 * cursorToClipartVoList, which fills a list by column position and closes the cursor.
 * getCategoryClipartData narrows this to one category with nStatus 1, and clearTable removes every
 * row of one category. Write failures are logged and rethrown as CustomException, while the list
 * and existence methods log the error and return null, an empty or partial list, or false.
 */
package com.torvivel.ecard.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.db.DataBaseHelper;
import com.torvivel.ecard.vo.ClipartVo;

import java.util.ArrayList;

public class ClipartDao extends DataBaseHelper
{
	/**
	 * Set by each cursorToClipartVoList call. getAllClipartData and getCategoryClipartData declare
	 * locals of the same name, so they work with the returned list, not this field.
	 */
	public ArrayList<ClipartVo> m_ClipartVoList;

	/**
	 * <p>
	 * Constructor.
	 * </p>
	 * 
	 */
	public ClipartDao(Context context)
	{
		super(context);
	}

	public void clearTable(String categoryId) throws CustomException
	{
		try
		{
			 openToWrite();
			// Deletes only the rows whose nClipartCategoryId matches the given id, bound as text.
			// i is the number of rows deleted, which is logged and not returned.
			int i = m_database.delete("EC_Clipart", "nClipartCategoryId=?", new String[] {
				 categoryId
			 });
			 Log.d("TAG", "clearTable: "+i);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(e.getMessage(), 0, e);
		}

	}

	/**
	 * cursor to clipart list
	 * 
	 * @param p_cursor
	 * @return
	 */
	public ArrayList<ClipartVo> cursorToClipartVoList(Cursor p_cursor)
	{
		try
		{
			// The list is created before the cursor is touched, so a null cursor throws at
			// getCount, is logged, and the method returns this empty list. An error partway
			// through returns the rows read so far.
			m_ClipartVoList = new ArrayList<ClipartVo>();
			if (p_cursor.getCount() > 0)
			{
				while (p_cursor.moveToNext())
				{
					ClipartVo clipartVo = new ClipartVo();
					// Columns are read by position: id, category id, clipart, created time,
					// status, object id.
					clipartVo.setClipartId(p_cursor.getInt(0));
					clipartVo.setClipartCategoryId(p_cursor.getString(1));
					clipartVo.setClipart(p_cursor.getString(2));
					clipartVo.setCreatedDatetime(p_cursor.getString(3));
					clipartVo.setStatus(p_cursor.getInt(4));
					clipartVo.setObjectId(p_cursor.getString(5));
					m_ClipartVoList.add(clipartVo);
				}
			}
			// Closes the cursor it was given, so callers must not use that cursor afterwards.
			p_cursor.close();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
		}
		return m_ClipartVoList;
	}

	public void deleteAllclipartData() throws CustomException
	{
		try
		{
			openToWrite();
			// A null where clause deletes every row in the table.
			m_database.delete("EC_Clipart", null, null);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in deleteclipartData() function of DataBaseHelper.", 0, e);
		}
	}

	public void deleteclipartData(String p_whereCluses[], String p_whereArgs[]) throws CustomException
	{
		try
		{
			openToWrite();
			m_database.delete("EC_Clipart", generateWhereClause(p_whereCluses), p_whereArgs);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in deleteclipartData(String p_whereCluses[], String p_whereArgs[]) function of DataBaseHelper.", 0, e);
		}
	}

	public ArrayList<ClipartVo> getAllClipartData()
	{
		ArrayList<ClipartVo> m_ClipartVoList;
		try
		{
			// All nulls select every column and row, with no filter on status.
			Cursor cursor = getclipartData(null, null, null, null, null, null);
			m_ClipartVoList = cursorToClipartVoList(cursor);

		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			return null;
		}
		return m_ClipartVoList;

	}

	public ArrayList<ClipartVo> getCategoryClipartData(String clipartCategerId)
	{
		ArrayList<ClipartVo> m_ClipartVoList;
		try
		{
			// Two conditions apply: the category id and nStatus 1. Both are bound as text, so a
			// null id becomes the text "null".
			String whereCluses[] =
			{ "nClipartCategoryId", "nStatus" };
			String whereArgs[] =
			{ String.valueOf(clipartCategerId), String.valueOf(1) };
			Cursor cursor = getclipartData(null, whereCluses, whereArgs, null, null, null);
			m_ClipartVoList = cursorToClipartVoList(cursor);

		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			return null;
		}
		return m_ClipartVoList;

	}

	public Cursor getclipartData(String p_dbColumnName[], String p_whereCluses[], String p_whereArgs[], String p_groupBy, String p_having, String p_orderBy) throws CustomException
	{
		try
		{
			openToWrite();
			// Unlike the other builders in these DAOs, this one calls the static two-argument
			// generateWhereClause with "AND", and the two-column filter of getCategoryClipartData
			// goes through it.
			return m_database.query("EC_Clipart", p_dbColumnName, DataBaseHelper.generateWhereClause(p_whereCluses, "AND"), p_whereArgs, p_groupBy, p_having, p_orderBy);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in getclipartData() function of DataBaseHelper", 0, e);
		}
	}

	public int insertclipartData(ClipartVo p_clipartVo) throws CustomException
	{
		// Stays -1 if the insert throws before assignment, and the long row id is cut to int on
		// return.
		long newId = -1;
		try
		{
			openToWrite();
			m_database.beginTransaction();
			ContentValues cValues = new ContentValues();
			cValues.put("nClipartCategoryId", p_clipartVo.getClipartCategoryId());
			cValues.put("sClipart", p_clipartVo.getClipart());
			cValues.put("sCreatedDatetime", p_clipartVo.getCreated_datetime());
			cValues.put("nStatus", p_clipartVo.getStatus());
			cValues.put("nObjectId", p_clipartVo.getObjectId());
			newId = m_database.insert("EC_Clipart", null, cValues);
			m_database.setTransactionSuccessful();
			m_database.endTransaction();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in insertclipartData(clipartVo p_clipartVo) function of DataBaseHelper", 0, e);
		}
		return (int) newId;
	}

	public void insertclipartsData(ArrayList<ClipartVo> p_clipartVoList) throws CustomException
	{
		try
		{
			openToWrite();
			SQLiteStatement m_statement = null;
			// A single transaction spans the list. If any row fails, the finally block ends the
			// transaction without success and every row of this call is rolled back.
			m_database.beginTransaction();
			try
			{
			// No column list is given, so the six values fill the table's columns in their
			// declared order, with the clip art id first. All values are bound as text, and a null
			// field is stored as the text "null".
			String insertQuery = "INSERT INTO EC_Clipart VALUES (?,?,?,?,?,?)";
			m_statement = m_database.compileStatement(insertQuery);
			for (ClipartVo clipartVo : p_clipartVoList)
			{
				String array[] =
				{

				String.valueOf(clipartVo.getClipartId()), String.valueOf(clipartVo.getClipartCategoryId()), String.valueOf(clipartVo.getClipart()), String.valueOf(clipartVo.getCreated_datetime()),
						String.valueOf(clipartVo.getStatus()), String.valueOf(clipartVo.getObjectId()) };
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
			throw new CustomException("error in insertclipartsData(ArrayList<clipartVo> p_clipartVoList) function of DataBaseHelper", 0, e);
		}
	}

	public boolean isExistsId(String nObjectId)
	{
		try
		{
			String whereCluses[] =
			{ String.valueOf(nObjectId) };
			String query = "SELECT nObjectId FROM EC_Clipart WHERE nObjectId=?";
			// Uses m_database without calling openToWrite, so an earlier call must have opened it.
			// Any matching row gives true, and any error gives false.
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

	public void updateclipartData(ClipartVo p_clipartVo, String p_whereClauses[], String p_whereArgs[]) throws CustomException
	{
		try
		{
			openToWrite();
			m_database.beginTransaction();
			try
			{
			ContentValues cValues = new ContentValues();
			cValues.put("nClipartCategoryId", p_clipartVo.getClipartCategoryId());
			cValues.put("sClipart", p_clipartVo.getClipart());
			cValues.put("sCreatedDatetime", p_clipartVo.getCreated_datetime());
			cValues.put("nStatus", p_clipartVo.getStatus());
			cValues.put("nObjectId", p_clipartVo.getObjectId());
			// Uses the one-argument generateWhereClause, unlike getclipartData, and writes every
			// column from the VO to each matching row.
			m_database.update("EC_Clipart", cValues, generateWhereClause(p_whereClauses), p_whereArgs);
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
			throw new CustomException("error in updateclipartData( clipartVo p_clipartVo, String p_whereClauses[], String p_whereArgs[]", 0, e);
		}
	}
}
