/*
 * Stores, reads, updates and deletes reminders in the EC_Reminder table through the m_database
 * handle inherited from DataBaseHelper, and every method calls openToWrite() before touching that
 * handle. Single-row writes go through ContentValues, while the list insert reuses one compiled
 * statement inside one transaction. Some methods close the database in a finally block after use,
 * while getreminderData, the where-clause variants and the list insert leave it open. Errors are
 * either logged and wrapped in a CustomException, or, in deleteReminder, getDetails and
 * getDetailsByDate, only logged so that a default result is returned.
 */
package com.torvivel.ecard.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.db.DataBaseHelper;
import com.torvivel.ecard.vo.ReminderVo;

import java.util.ArrayList;

/**
 * Performs the database operation with bellow requirements
 * Add Reminder
 * View Reminder
 * Edit Reminder
 * Delete Reminder
 */
public class ReminderDao extends DataBaseHelper
{
	/**
	 * Data base supporting class
	 * 
	 * @param p_context
	 *            - Application context
	 */
	public ReminderDao(Context p_context)
	{
		super(p_context);
	}

	/**
	 * Delete all reminders.
	 * 
	 * @param reminderVo
	 *            - not used
	 * @throws CustomException
	 */
	public void deleteAllreminderData(ArrayList<ReminderVo> reminderVo) throws CustomException
	{
		try
		{
			openToWrite();
			// Passing null as the where clause makes SQLite delete every row of EC_Reminder; the
			// count of deleted rows is not used.
			m_database.delete("EC_Reminder", null, null);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in deletereminderData() function of DataBaseHelper.", 0, e);
		}

	}
	/**
	 * Delete particular reminder by their unique id.
	 * 
	 * @param prmRemindId
	 * 
	 */
 
	public boolean deleteReminder(int prmRemindId)
	{
		int id = 0;
		boolean result;

		try
		{
			openToWrite();
			// For prmRemindId 7 the clause reads nReminderId=7; delete returns how many rows it
			// removed, 1 if that id existed and 0 otherwise.
			id = m_database.delete("EC_Reminder", "nReminderId=" + prmRemindId, null);

		}
		catch (Throwable ex)
		{
			// Failures are only logged, so id keeps its initial 0 and the caller gets false
			// instead of an exception.
			CustomLogHandler.printErrorlog(ex);

		}
		finally
		{
			// This runs on success and failure alike and closes both the database handle and the
			// helper, so any later call depends on openToWrite() to reopen it.
			if (m_database != null)
			{
				m_database.close();
				close();
			}
		}

		// Example: a matched id gives id 1 and true; an unknown id or an exception leaves id at 0
		// and gives false.
		if (id > 0) result = true;
		else result = false;

		return result;
	}

	/**
	 * Delete the reminders matching the where clauses.
	 * 
	 * @param p_whereCluses
	 *            - where clause columns
	 * @param p_whereArgs
	 *            - where clause values
	 * @throws CustomException
	 */
	public void deletereminderData(String p_whereCluses[], String p_whereArgs[]) throws CustomException
	{
		try
		{
			openToWrite();
			// p_whereArgs supplies the values for the where clause that generateWhereClause builds
			// from the column names in p_whereCluses.
			m_database.delete("EC_Reminder", generateWhereClause(p_whereCluses), p_whereArgs);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in deletereminderData(String p_whereCluses[], String p_whereArgs[]) function of DataBaseHelper.", 0, e);
		}
	}

	/**
	 * Get all available reminders detail from Local Database
	 * 
	 */
	public ArrayList<ReminderVo> getDetails()
	{
		ArrayList<ReminderVo> remainderList = null;
		try
		{
			openToWrite();

			String q1 = "SELECT * FROM EC_Reminder";
			Cursor cursor = m_database.rawQuery(q1, null);

			// The list is created only after the query returns, so a null result means opening or
			// querying failed, while an empty list means the table has no rows.
			remainderList = new ArrayList<ReminderVo>();

			if (cursor != null )
			{
				if (cursor.moveToFirst())
				{
					do
					{
						ReminderVo vo = new ReminderVo();
						// Column 0 of SELECT * is read as the reminder id, so this relies on the
						// table's column order; every other field is looked up by column name.
						vo.setRemindId(cursor.getInt(0));
						vo.setRemindTitle
							(cursor.getString(cursor.getColumnIndex("sReminderTitle")));
						
						vo.setRemindDate
							(cursor.getString(cursor.getColumnIndex("sReminderDate")));
						
						vo.setRemindTime
							(cursor.getString(cursor.getColumnIndex("sReminderTime")));
						
						vo.setMilliSeconds
							(cursor.getLong(cursor.getColumnIndex("nMilliseconds")));
						
						vo.setRemindDesc
							(cursor.getString(cursor.getColumnIndex("sRemindDesc")));
						
						vo.setIconName
							(cursor.getString(cursor.getColumnIndex("sIconName")));
						
						vo.setCreatedDatetime
							(cursor.getString(cursor.getColumnIndex("sCreatedDateTime")));
						
						vo.setCard(cursor.getString(cursor.getColumnIndex("sCard")));
						
						vo.setStatus(cursor.getInt(cursor.getColumnIndex("nStatus")));
						
						remainderList.add(vo);
					}
					while (cursor.moveToNext());
				}
			}
			
			
			if (cursor != null) cursor.close();

		}
		catch (Throwable e)
		{
			// An exception inside the row loop is only logged, and the list then holds the rows
			// read before the failure.
			CustomLogHandler.printErrorlog(e);
		}
		finally
		{
			if (m_database != null)
			{
				m_database.close();
				close();
			}
		}
		return remainderList;

	}

	/**
	 * Get the reminders whose date contains the given date from Local Database
	 * 
	 * @param prmDateForRemindDetails
	 * 
	 */
	public ArrayList<ReminderVo> getDetailsByDate(String prmDateForRemindDetails)
	{
		ArrayList<ReminderVo> remainderList = null;

		try
		{
			openToWrite();

			String q1 = "SELECT * FROM EC_Reminder WHERE sReminderDate LIKE ?;";

			// The date is wrapped in % on both sides, so a value of 05 matches every stored date
			// that contains 05 anywhere, not just dates equal to it.
			Cursor cursor = m_database.rawQuery(q1, new String[] { "%" + prmDateForRemindDetails + "%" });

			remainderList = new ArrayList<ReminderVo>();

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					do
					{
						// Unlike getDetails, this loop does not read sIconName, so the icon name
						// is never set on these objects.
						ReminderVo vo = new ReminderVo();
						vo.setRemindId(cursor.getInt(0));
						vo.setRemindTitle
							(cursor.getString(cursor.getColumnIndex("sReminderTitle")));
						
						vo.setRemindDate
						(cursor.getString(cursor.getColumnIndex("sReminderDate")));
						
						vo.setRemindTime(
								cursor.getString(cursor.getColumnIndex("sReminderTime")));
						
						vo.setRemindDesc
						(cursor.getString(cursor.getColumnIndex("sRemindDesc")));
						
						vo.setCreatedDatetime(
								cursor.getString(cursor.getColumnIndex("sCreatedDateTime")));
						
						vo.setMilliSeconds(
								cursor.getLong(cursor.getColumnIndex("nMilliseconds")));
						
						vo.setCard
						(cursor.getString(cursor.getColumnIndex("sCard")));
						
						vo.setStatus
							(cursor.getInt(cursor.getColumnIndex("nStatus")));
						
						remainderList.add(vo);
					}
					while (cursor.moveToNext());
				}
			}
			if (cursor != null) cursor.close();

		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
		}
		finally
		{
			if (m_database != null)
			{
				m_database.close();
				close();
			}
		}
		return remainderList;

	}

	/**
	 * Query the reminder table.
	 * 
	 * @return Cursor - query result
	 * @throws CustomException
	 */
	public Cursor getreminderData(String p_columnClause[], String p_whereCluses[], String[] p_whereArgs,
			String p_groupBy, String p_having, String p_orderBy) throws CustomException
	{
		try
		{
			openToWrite();
			// The returned cursor still reads from m_database, so the database is left open here
			// and the caller must close the cursor.
			return m_database.query("EC_Reminder", p_columnClause, generateWhereClause(p_whereCluses),
					p_whereArgs, p_groupBy, p_having, p_orderBy);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in getreminderData() function of DataBaseHelper", 0, e);
		}
	}

	/**
	 * Insert a reminder into Local Database.
	 * 
	 * @param p_reminderVo
	 *            - reminder to insert
	 * @return long - row id of the inserted reminder
	 * @throws CustomException
	 */
	public long insertreminderData(ReminderVo p_reminderVo) throws CustomException
	{
		// SQLiteDatabase.insert returns -1 when the row cannot be inserted without throwing, and
		// that value is what reaches the caller.
		long id = -1;

		try
		{
			openToWrite();
			m_database.beginTransaction();

			ContentValues values = new ContentValues();
			// nReminderId is not put, so the id of the new row comes from the table itself and is
			// reported back as the return value of insert.
			values.put("sReminderTitle", p_reminderVo.getRemindTitle());
			values.put("sReminderDate", p_reminderVo.getRemindDate());
			values.put("sReminderTime", p_reminderVo.getRemindTime());
			values.put("sRemindDesc", p_reminderVo.getRemindDesc());
			values.put("sCard", p_reminderVo.getCard());
			values.put("sCreatedDateTime", p_reminderVo.getCreatedDatetime());
			values.put("nMilliseconds", p_reminderVo.getMilliSeconds());
			values.put("sIconName", p_reminderVo.getIconName());
			values.put("nStatus", p_reminderVo.getStatus());
			id = m_database.insert("EC_Reminder", null, values);

			m_database.setTransactionSuccessful();
			m_database.endTransaction();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in insertreminderData(reminderVo p_reminderVo) function of DataBaseHelper", 0, e);
		}
		finally
		{
			// The database and the helper are closed even when the CustomException above is being
			// thrown.
			if (m_database != null)
			{
				m_database.close();
				close();
			}
		}

		return id;
	}

	/**
	 * Method used to insert reminder details to Local Database.
	 * 
	 * @param p_reminderVoList
	 *            - list of reminderVo object
	 */
	public void insertremindersData(ArrayList<ReminderVo> p_reminderVoList)
			throws CustomException
	{
		try
		{
			openToWrite();

			SQLiteStatement stmt = null;
			// One transaction covers the whole list: if any execute throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back every row inserted
			// so far. An empty list commits nothing.
			m_database.beginTransaction();
			try
			{
			// The values are bound in the order of the column names listed in the statement.
			stmt = m_database.compileStatement("INSERT INTO EC_Reminder (nReminderId, sReminderTitle, sReminderDate, sReminderTime, nMilliseconds, sRemindDesc, sIconName, sCard, sCreatedDateTime, nStatus) VALUES (?,?,?,?,?,?,?,?,?,?)");
			// The statement is compiled once and reused; each pass rebinds all ten parameters,
			// overwriting the previous row's values before execute.
			for (ReminderVo reminderVo : p_reminderVoList)
			{
				String values[] = new String[10];
				
				// String.valueOf turns every field into text, numbers included, and a null
				// reference becomes the text null rather than SQL NULL.
				values[0] = String.valueOf(reminderVo.getRemindId());
				values[1] = String.valueOf(reminderVo.getRemindTitle());
				values[2] = String.valueOf(reminderVo.getRemindDate());
				values[3] = String.valueOf(reminderVo.getRemindTime());
				values[4] = String.valueOf(reminderVo.getMilliSeconds());
				values[5] = String.valueOf(reminderVo.getRemindDesc());
				values[6] = String.valueOf(reminderVo.getIconName());
				values[7] = String.valueOf(reminderVo.getCard());
				values[8] = String.valueOf(reminderVo.getCreatedDatetime());
				values[9] = String.valueOf(reminderVo.getStatus());
				int bindIndex = 0;
				for (String value : values)
				{
					// Pre-increment because SQLite parameter indexes start at 1: values[0] binds
					// to index 1 (nReminderId) and values[9] to index 10 (nStatus).
					stmt.bindString(++bindIndex, value);
				}
				stmt.execute();
			}
			m_database.setTransactionSuccessful();
			stmt.clearBindings();
			}
			finally
			{
				if (stmt != null) stmt.close();
				m_database.endTransaction();
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in insertremindersData(ArrayList<reminderVo> p_reminderVoList) function of DataBaseHelper",
					0, e);
		}
	}

	/**
	 * Update the particular Reminder by their unique id 
	 * 
	 * @param p_remiderVo - reminder details to update
	 * @throws CustomException
	 */
	public void updateReminderById(ReminderVo p_remiderVo) throws CustomException
	{
		try
		{
			openToWrite();

			m_database.beginTransaction();
			try
			{

			ContentValues values = new ContentValues();
			values.put("sReminderTitle", p_remiderVo.getRemindTitle());
			values.put("sReminderDate", p_remiderVo.getRemindDate());
			values.put("sReminderTime", p_remiderVo.getRemindTime());
			values.put("sRemindDesc", p_remiderVo.getRemindDesc());
			values.put("sCard", p_remiderVo.getCard());
			values.put("sCreatedDateTime", p_remiderVo.getCreatedDatetime());
			values.put("nMilliseconds", p_remiderVo.getMilliSeconds());
			values.put("nStatus", p_remiderVo.getStatus());

			// The row is matched on the reminder's own id; sIconName is not in values, so the
			// stored icon name is kept. If no row has that id, nothing changes and no error is
			// raised.
			m_database.update("EC_Reminder", values, generateWhereClause(new String[] { "nReminderId" }),
					new String[] { String.valueOf(p_remiderVo.getRemindId()) });

			m_database.setTransactionSuccessful();
			}
			finally
			{
				// Ending the transaction in finally commits only when setTransactionSuccessful was
				// reached, so a failed update is rolled back.
				m_database.endTransaction();
			}
		}

		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in updateReminderByid( ReminderVo p_remiderVo)", 0, e);
		}
		finally
		{
			// The helper is closed after every call, success or failure.
			close();
		}
	}

	/**
	 * Update the reminders matching the where clauses
	 * 
	 * @param p_reminderVo - reminderVo object to use in updation
	 * @param p_whereCluses
	 *            - where clause array list
	 * @param p_whereArgs
	 *            - where clause array values list
	 * @throws CustomException
	 */
	public void updatereminderData(ReminderVo p_reminderVo, String[] p_whereCluses, String[] p_whereArgs)
			throws CustomException
	{
		try
		{
			openToWrite();
			m_database.beginTransaction();
			try
			{

			ContentValues values = new ContentValues();
			values.put("sReminderTitle", p_reminderVo.getRemindTitle());
			values.put("sReminderDate", p_reminderVo.getRemindDate());
			values.put("sReminderTime", p_reminderVo.getRemindTime());
			values.put("sRemindDesc", p_reminderVo.getRemindDesc());
			values.put("sCard", p_reminderVo.getCard());
			values.put("sCreatedDateTime", p_reminderVo.getCreatedDatetime());
			values.put("nStatus", p_reminderVo.getStatus());

			// Unlike updateReminderById, this writes neither nMilliseconds nor sIconName, so every
			// matched row keeps its stored values for those columns; the count of updated rows is
			// not used.
			m_database.update("EC_Reminder", values, generateWhereClause(p_whereCluses), p_whereArgs);

			m_database.setTransactionSuccessful();
			}
			finally
			{
				m_database.endTransaction();
			}
		}
		catch (Throwable e)
		{
			// The original Throwable is passed as the cause, so the logged failure stays attached
			// to the CustomException that callers receive.
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					"error in updatereminderData( reminderVo p_reminderVo, String p_whereClauses[], String p_whereArgs[]",
					0, e);
		}
	}

}
