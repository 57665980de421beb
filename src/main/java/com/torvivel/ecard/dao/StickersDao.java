/*
 * Reads and writes the sticker table through the database handle inherited from DataBaseHelper.
 * The write methods call openToWrite first, then insert, update or delete; the bulk insert and the
 * update run inside a transaction that commits only when every step before it has succeeded.
 * getAllStickerData asks getstickersData for rows whose status is 1 and hands the cursor to
 * stickerVoList, which maps each row by column position into a StickersVo and closes the cursor.
 * Most methods log a failure and rethrow it as CustomException; getAllStickerData and isExistsId
 * log it and return null or false instead.
 */
package com.torvivel.ecard.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.db.DBConstant;
import com.torvivel.ecard.db.DataBaseHelper;
import com.torvivel.ecard.vo.StickersVo;

import java.util.ArrayList;

public class StickersDao extends DataBaseHelper{
 
  
  /**
   * Holds the list built by the latest stickerVoList call; each call replaces it with a new list,
   * so the returned list and this field are the same object.
   */
  public ArrayList<StickersVo> m_stickerVo;

  public StickersDao(Context context) {
    super(context);
    
  }

  /**
   * Returns every column of the rows whose status is 1, in the order the query yields them; it
   * returns null, not an empty list, when the query or the mapping throws, so callers must check
   * for null.
   */
  public ArrayList<StickersVo> getAllStickerData() {
	  try {
		    
		    
		    // Where columns and where arguments pair by position: the first column here is matched
		    // against the first argument, giving status = "1".
		    String whereClause[]={
		      DBConstant.EC_STICKERS_STATUS
		    };
		    
		    
		    String whereArgs[]={
		      String.valueOf(1)
		    };
		    
		    
		    // Null columns select all columns in table order, which stickerVoList relies on when
		    // it reads by index; null group, having and order leave those clauses out.
		    Cursor categoryCursor = getstickersData(null, whereClause, whereArgs, null, null, null);
		   return stickerVoList(categoryCursor);
		
		} catch (Throwable e) {
		 
		  
		  CustomLogHandler.printErrorlog(e);
		}return null;
	  
  }


  /**
   * Build the sticker list from the given cursor and close it
   * 
   * @param stickersCursor
   * @return ArrayList of StickersVo
   */
  public ArrayList<StickersVo> stickerVoList(Cursor stickersCursor) {
    StickersVo stickersVo;
    m_stickerVo = new ArrayList<StickersVo>();
    int index = 0;
    // Columns are read by position, not by name: 0 smiley id, 1 name, 2 created time, 3 status, 4
    // object id, so the cursor must return the table's columns in that order. With no rows the
    // loop is skipped and an empty list comes back.
    while(stickersCursor.moveToNext()) {
      stickersVo = new StickersVo();
      // Reset for each row; the post-increments then walk it through 0 to 4 across the five
      // getters.
      index = 0;
      
      stickersVo.setSmileyId(stickersCursor.getInt(index++));
      stickersVo.setStickerName(stickersCursor.getString(index++));
      stickersVo.setCreatedDatetime(stickersCursor.getString(index++));
    
      
      stickersVo.setStatus(stickersCursor.getInt(index++));
      
      stickersVo.setM_objectId(stickersCursor.getString(index++));
      
      m_stickerVo.add(stickersVo);
    }
    // The cursor is closed here, so callers must not use it after passing it in.
    stickersCursor.close();
    return m_stickerVo;
  }

  /**
   * Inserts every sticker in the list in one transaction with one compiled statement; if any row
   * fails, no row is committed and a CustomException is thrown.
   */
  public void insertstickerssData(ArrayList<StickersVo> p_stickersVoList) throws CustomException {
    String insertQuery;
    String bindArgs[] = new String[6];
    int index = 0;
    SQLiteStatement insertStatement = null;
    try {
      openToWrite();
      m_database.beginTransaction();
      try {
      // No columns are listed, so the five values bind to the table's columns in their declared
      // order.
      insertQuery = "INSERT INTO " + DBConstant.EC_STICKERS + " VALUES (?,?,?,?,?)";
      insertStatement = m_database.compileStatement(insertQuery);
      for (StickersVo stickersVo : p_stickersVoList) {
        index = 0;
        // Each value is turned into text by String.valueOf; an int 7 becomes "7" and a null object
        // becomes the string "null".
        bindArgs = new String[] {
        
            String.valueOf(stickersVo.getSmileyId()), String.valueOf(stickersVo.getSmiley()),
            String.valueOf(stickersVo.getCreatedDatetime()), String.valueOf(stickersVo.getStatus()),
             String.valueOf(stickersVo.getM_objectId())
        };
        // bindString positions start at 1, hence the pre-increment: the first value binds to 1 and
        // the fifth to 5.
        for (String bindArg : bindArgs) {
          insertStatement.bindString(++index, bindArg);
        }
        insertStatement.execute();
      }
      // Reached only after the loop ends, so endTransaction in the finally block commits; an
      // exception skips this line and endTransaction rolls every row back.
      m_database.setTransactionSuccessful();
      insertStatement.clearBindings();
      } finally {
      // insertStatement is still null if compileStatement threw, so it is checked before closing.
      if (insertStatement != null) {
        insertStatement.close();
      }
      m_database.endTransaction();
      }
    } catch (Throwable e) {
      CustomLogHandler.printErrorlog(e);
      throw new CustomException(
          "error in insertstickerssData(ArrayList<StickersVo> p_stickersVoList) function of DataBaseHelper", 0, e);
    }
  }

  /**
   * Insert a particular stickersVo into EC_Sticker table
   * 
   * @param p_stickersVo
   * @throws CustomException
   * @return: insertId
   */
  public int insertstickersData(StickersVo p_stickersVo) throws CustomException {
    // Inserts one row and returns its new row id narrowed to int; SQLiteDatabase.insert reports
    // failure as -1, which is passed through as is.
    long insertId;
    try {
      openToWrite();
      m_database.beginTransaction();
      ContentValues contentValues = new ContentValues();
      
      // No smiley id is put, so that column takes whatever the table gives a column left out of an
      // insert.
      contentValues.put(DBConstant.EC_STICKERS_SMILEY, p_stickersVo.getStickerName());
      contentValues.put(DBConstant.EC_STICKERS_CREATED_DATETIME, p_stickersVo.getCreatedDatetime());
      contentValues.put(DBConstant.EC_STICKERS_STATUS, p_stickersVo.getStatus());
      
      contentValues.put(DBConstant.EC_STICKERS_OBJECTID, p_stickersVo.getM_objectId());
      insertId = m_database.insert(DBConstant.EC_STICKERS, null, contentValues);
      m_database.setTransactionSuccessful();
      m_database.endTransaction();
    } catch (Throwable e) {
      CustomLogHandler.printErrorlog(e);
      throw new CustomException(
          "error in insertstickersData(StickersVo p_stickersVo) function of DataBaseHelper", 0, e);
    }
    return ((int) insertId);
  }

  /**
   * Update the stickers for the specified where colums
   * 
   * @param p_stickersVo
   * @param p_whereClauses
   * @param p_whereArgs
   */
  public void updatestickersData(StickersVo p_stickersVo, String p_whereClauses[], String p_whereArgs[]) throws CustomException {
    // Writes name, created time, status and object id to each row that matches the where columns;
    // the number of rows changed is not returned.
    try {
      openToWrite();
      m_database.beginTransaction();
      try {
      ContentValues contentValues = new ContentValues();
      contentValues.put(DBConstant.EC_STICKERS_SMILEY, p_stickersVo.getStickerName());
      contentValues.put(DBConstant.EC_STICKERS_CREATED_DATETIME, p_stickersVo.getCreatedDatetime());
      contentValues.put(DBConstant.EC_STICKERS_STATUS, p_stickersVo.getStatus());
      contentValues.put(DBConstant.EC_STICKERS_OBJECTID, p_stickersVo.getM_objectId());
      // Each where column needs a matching entry in p_whereArgs at the same position.
      m_database.update(DBConstant.EC_STICKERS, contentValues, generateWhereClause(p_whereClauses), p_whereArgs);
      m_database.setTransactionSuccessful();
      } finally {
      // If setTransactionSuccessful did not run, endTransaction rolls the update back.
      m_database.endTransaction();
      }
    
    } catch (Throwable e) {
      CustomLogHandler.printErrorlog(e);
      throw new CustomException(
          "error in updatestickersData( StickersVo p_stickersVo, String p_whereClauses[], String p_whereArgs[]",
          0, e);
    }
  }
  
  
  /**
   * Fetch all column from table EC_Sticker with given where columns where arguments and order by clause
   * 
   * @param p_tableColumns
   * @param p_whereClauses
   * @param p_whereArgs
   * @param p_groupBy
   * @param p_having
   * @param p_orderBy
   * @return {@link Cursor}
   */
  public Cursor getstickersData(String p_tableColumns[], String p_whereClauses[], String p_whereArgs[],
      String p_groupBy, String p_having, String p_orderBy) throws CustomException {
    Cursor stickersCursor = null;
    try {
      // Calls openToWrite even though this only reads; the caller owns the returned cursor and
      // must close it.
      openToWrite();
      stickersCursor = m_database.query(DBConstant.EC_STICKERS, p_tableColumns, generateWhereClause(p_whereClauses),
          p_whereArgs, p_groupBy, p_having, p_orderBy);
    } catch (Throwable e) {
      CustomLogHandler.printErrorlog(e);
      throw new CustomException("error in getstickersData() function of DataBaseHelper", 0, e);
    }
    return stickersCursor;
  }
  /**
   * Delete all entry from EC_Sticker Table
   * @throws CustomException
   */ 
  public void deleteAllstickersData() throws CustomException {
    try {
      openToWrite();
      // A null where clause makes SQLiteDatabase.delete remove every row; no transaction is used.
      m_database.delete(DBConstant.EC_STICKERS, null, null);
    } catch (Throwable e) {
      CustomLogHandler.printErrorlog(e);
      throw new CustomException("error in deletestickersData()" + " function of DataBaseHelper.", 0, e);
    }
  }
 
  /**
   * Delete the entry(s) from EC_Sticker Table
   * @param p_whereCluses 
   */ 
  public void deletestickersData(String p_whereCluses[], String p_whereArgs[]) throws CustomException {
    try {
      openToWrite();
      // Where columns and p_whereArgs pair by position, as in the other methods.
      m_database.delete(DBConstant.EC_STICKERS, generateWhereClause(p_whereCluses), p_whereArgs);
    } catch (Throwable e) {
      CustomLogHandler.printErrorlog(e);
      throw new CustomException("error in deletestickersData(String p_whereCluses[], String p_whereArgs[])"
          + " function of DataBaseHelper.", 0, e);
    }
  }
  
  /**
   * Has the same effect as deleteAllstickersData: every row of the sticker table is removed.
   */
  public void clearTable() throws CustomException {
	    try {
	      openToWrite();
	      m_database.delete(DBConstant.EC_STICKERS,null,null);
	      
	    } catch (Throwable e) {
	      CustomLogHandler.printErrorlog(e);
	      throw new CustomException("error in insertcategorysData(ArrayList<CategoryVo> p_CategoryVoList) function of DataBaseHelper",
	          0, e);
	    }
	  
	  }
  
/**
 * Returns true when at least one row has this object id. It uses m_database directly without
 * openToWrite, so an earlier call must already have opened it. A null id is sent as the text
 * "null", and any error is logged and gives false.
 */
public boolean isExistsId(String objectId){
	  Cursor cursor=null;
	  try{
		  String checkQuery="SELECT "+DBConstant.EC_STICKERS_OBJECTID+ " FROM "+DBConstant.EC_STICKERS+" WHERE "+DBConstant.EC_STICKERS_OBJECTID+"=?";
		  cursor=m_database.rawQuery(checkQuery, new String[]{String.valueOf(objectId)});
		  if(cursor.getCount()>0){
			  // The cursor is closed on both the match and the no-match path before returning.
			  cursor.close();
			  return true;
		  }
		  cursor.close();
	  }
	  catch(Throwable e){
		  CustomLogHandler.printErrorlog(e);
	  }
	  return false;
	  
  }
}
