/*
 * Reads and writes rows of the EC_Font table through the inherited m_database, turning them to and
 * from FontVo objects. getAllFontsData runs its own query for rows with nStatus 1 and reads each
 * column by name, while getfontData returns a raw Cursor for the caller to walk and close. Inserts
 * and updates open the database and run inside a transaction. Every method except isExistsId logs
 * its failures and rethrows them as CustomException.
 */
package com.torvivel.ecard.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.db.DataBaseHelper;
import com.torvivel.ecard.vo.FontVo;

import java.util.ArrayList;

public class FontDao extends DataBaseHelper
{

	public FontDao(Context context)
	{
		super(context);
	}

	public void deleteAllfontData() throws CustomException
	{
		try
		{
			openToWrite();
			// A null where clause removes every font row.
			m_database.delete("EC_Font", null, null);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in deletefontData() function of DataBaseHelper.", 0, e);
		}
	}

	public void deletefontData(String p_whereCluses[], String p_whereArgs[]) throws CustomException
	{
		try
		{
			openToWrite();
			m_database.delete("EC_Font", generateWhereClause(p_whereCluses), p_whereArgs);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in deletefontData(String p_whereCluses[], String p_whereArgs[]) function of DataBaseHelper.", 0, e);
		}
	}

	public ArrayList<FontVo> getAllFontsData() throws CustomException
	{
		try
		{
			openToWrite();
			// The status is bound as the text "1". SELECT * lets the loop below look columns up by
			// name, so column order in the table does not matter here.
			Cursor cursor = m_database.rawQuery("SELECT * FROM EC_Font WHERE nStatus =?", new String[] { String.valueOf(1) });
			ArrayList<FontVo> arrayList = new ArrayList<FontVo>();
			// moveToFirst is false for an empty result, so no matching rows give an empty list,
			// not null.
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					// Only five columns are copied into each FontVo: font, created time, status,
					// object id and path.
					FontVo vo = new FontVo();
					vo.setFont(cursor.getString(cursor.getColumnIndex("sFont")));
					vo.setCreatedDateTime(cursor.getString(cursor.getColumnIndex("sCreatedDatetime")));
					vo.setStatus(cursor.getInt(cursor.getColumnIndex("nStatus")));
					vo.setObjectId(cursor.getInt(cursor.getColumnIndex("nObjectId")));
					vo.setFontListPath(cursor.getString(cursor.getColumnIndex("sFontPath")));
					arrayList.add(vo);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return arrayList;
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in getAllFontsData() function of DataBaseHelper", 0, e);
		}
	}

	public Cursor getfontData(String p_dbColumnName[], String p_whereCluses[], String p_whereArgs[], String p_groupBy, String p_having, String p_orderBy) throws CustomException
	{
		try
		{
			openToWrite();
			// The caller owns the returned Cursor and must close it.
			return m_database.query("EC_Font", p_dbColumnName, generateWhereClause(p_whereCluses), p_whereArgs, p_groupBy, p_having, p_orderBy);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in getfontData() function of DataBaseHelper", 0, e);
		}
	}

	public int insertfontData(FontVo p_fontVo) throws CustomException
	{
		// Stays -1 if insert throws, and insert also returns -1 when the row is rejected. The long
		// row id is narrowed to int on return.
		long newId = -1;
		try
		{
			openToWrite();
			m_database.beginTransaction();
			ContentValues cValues = new ContentValues();
			cValues.put("sFont", p_fontVo.getFont());
			cValues.put("sCreatedDatetime", p_fontVo.getCreatedDateTime());
			cValues.put("nStatus", p_fontVo.getStatus());
			cValues.put("nObjectId", p_fontVo.getObjectId());
			cValues.put("sFontPath", p_fontVo.getFontListPath());
			newId = m_database.insert("EC_Font", null, cValues);
			m_database.setTransactionSuccessful();
			m_database.endTransaction();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in insertfontData(fontVo p_fontVo) function of DataBaseHelper", 0, e);
		}
		return (int) newId;
	}

	public void insertfontsData(ArrayList<FontVo> p_fontVoList) throws CustomException
	{
		try
		{
			openToWrite();
			SQLiteStatement m_statement = null;
			// The whole list goes in one transaction, so a failure on any element rolls back the
			// earlier rows when the finally block ends it.
			m_database.beginTransaction();
			try
			{
			// The values are bound in the order of the column names listed in the statement:
			// font, created, status, object id, font path, all bound as text.
			String insertQuery = "INSERT INTO EC_Font (sFont, sCreatedDatetime, nStatus, nObjectId, sFontPath) VALUES (?,?,?,?,?)";
			m_statement = m_database.compileStatement(insertQuery);
			// Each element rebinds all five placeholders on the same compiled statement, and a
			// null field becomes the text "null".
			for (FontVo p_fontVo : p_fontVoList)
			{
				String array[] =
				{

				String.valueOf(p_fontVo.getFont()), String.valueOf(p_fontVo.getCreatedDateTime()), String.valueOf(p_fontVo.getStatus()), String.valueOf(p_fontVo.getObjectId()),
						String.valueOf(p_fontVo.getFontListPath()) };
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
			throw new CustomException("error in insertfontsData(ArrayList<fontVo> p_fontVoList) function of DataBaseHelper", 0, e);
		}
	}

	public boolean isExistsId(int nObjectId)
	{
		try
		{
			// The int id is turned into text for the binding. m_database is used without
			// openToWrite, so it must already be open.
			String whereCluses[] =
			{ String.valueOf(nObjectId) };
			String query = "SELECT nObjectId FROM EC_Font WHERE nObjectId=?";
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

	public void updatefontData(FontVo p_fontVo, String p_whereClauses[], String p_whereArgs[]) throws CustomException
	{
		try
		{
			openToWrite();
			m_database.beginTransaction();
			try
			{
			// sFontPath is not put, so an update leaves the stored font path unchanged while the
			// other four columns are overwritten on each matching row.
			ContentValues cValues = new ContentValues();
			cValues.put("sFont", p_fontVo.getFont());
			cValues.put("sCreatedDatetime", p_fontVo.getCreatedDateTime());
			cValues.put("nStatus", p_fontVo.getStatus());
			cValues.put("nObjectId", p_fontVo.getObjectId());
			m_database.update("EC_Font", cValues, generateWhereClause(p_whereClauses), p_whereArgs);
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
			throw new CustomException("error in updatefontData( fontVo p_fontVo, String p_whereClauses[], String p_whereArgs[]", 0, e);
		}
	}
}
