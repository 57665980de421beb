/*
 * Provides read, insert, update and delete operations on the EC_Card table through the connection
 * inherited from DataBaseHelper, whose m_database each method opens with openToWrite before use.
 * Methods that return a Cursor leave the database open, so the caller must close the cursor and
 * later the helper. Methods that finish their own work, such as the mapper and the single and bulk
 * inserts, close it in a finally block. getCategoryCard chains getcardData into
 * cursorToCategoryCardVoList, which maps rows by column position into the shared m_cardVo list.
 * Failures are logged through CustomLogHandler and are then either wrapped in a CustomException
 * with code 0 or turned into null or false.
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
import com.torvivel.ecard.vo.CardVo;

import java.util.ArrayList;

/**
 * Each instance shares its database handle with every method below, so opening and closing by one
 * method affects the next call on the same object.
 */
public class CardDao extends DataBaseHelper {

    /**
     * Replaced by a fresh list on every cursorToCategoryCardVoList call. A list returned earlier
     * keeps its rows, but this field then points only to the newest result.
     */
    public ArrayList<CardVo> m_cardVo;

    public CardDao(Context p_context) {
        super(p_context);
    }

    /**
     * Removes only the rows whose nCategoryId equals cateId, passed as a bound argument rather
     * than spliced into the SQL; the database is left open afterwards.
     */
    public void clearTable(String cateId) throws CustomException {
        try {
            openToWrite();
            m_database.delete("EC_Card", "nCategoryId=?", new String[]{cateId});

        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            throw new CustomException("error in insertcategorysData(ArrayList<CategoryVo> p_CategoryVoList) function of DataBaseHelper", 0, e);
        }
    }

    /**
     * Returns the active cards of one category, those with nStatus 1. Because the column list is
     * null, every column is fetched and the mapper reads them by position, so the table's column
     * order must match indexes 0 to 10.
     */
    public ArrayList<CardVo> getCategoryCard(int p_categoryId) {
        try {
            return cursorToCategoryCardVoList(getcardData(null, new String[]{"nCategoryId", "nStatus"}, new String[]{String.valueOf(p_categoryId), String.valueOf(1)}, null, null, null));
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            // Callers get null rather than an exception here, so they must check for it before
            // iterating.
            return null;
        }

    }

    /**
     * Walks every row left in the cursor and builds one CardVo per row. It closes the cursor and
     * then the helper's database, so the cursor must not be used afterwards.
     */
    public ArrayList<CardVo> cursorToCategoryCardVoList(Cursor cursor) {
        m_cardVo = new ArrayList<CardVo>();
        try {
            // A fresh cursor starts before the first row, so moveToNext visits all rows; a cursor
            // already advanced would skip the rows before its position.
            while (cursor.moveToNext()) {

                CardVo cardVo = new CardVo();
                cardVo.setCardId(cursor.getString(0));
                cardVo.setCategoryId(cursor.getString(1));
                cardVo.setCardThumbnailPort(cursor.getString(2));
                cardVo.setCardThumbnailLand(cursor.getString(3));
                cardVo.setCardPort(cursor.getString(4));
                cardVo.setCardLand(cursor.getString(5));
                // Columns 6, 7 and 9 are read as ints, landscape flag, premium flag and status,
                // while the rest stay strings, including the id columns.
                cardVo.setIsLandscape(cursor.getInt(6));
                cardVo.set_premium_card(cursor.getInt(7));
                cardVo.setCreatedDateTime(cursor.getString(8));
                cardVo.set_status(cursor.getInt(9));
                cardVo.setObjectId(cursor.getString(10));

                m_cardVo.add(cardVo);

            }
            cursor.close();
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
        } finally {
            close();
        }
        // If a row fails mid-way, the rows mapped before it are still returned, so the result can
        // be partial instead of empty.
        return m_cardVo;

    }

    /**
     * A null where clause makes SQLite delete every row of EC_Card.
     */
    public void deleteAllcardData() throws CustomException {
        try {
            openToWrite();
            m_database.delete("EC_Card", null, null);
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            throw new CustomException("error in deletecardData() function of DataBaseHelper.", 0, th);
        }
    }

    /**
     * The one-argument generateWhereClause builds the condition, and p_whereArgs must supply one
     * value per placeholder, in order.
     */
    public void deletecardData(String p_whereCluses[], String p_whereArgs[]) throws CustomException {
        try {
            openToWrite();
            m_database.delete("EC_Card", generateWhereClause(p_whereCluses), p_whereArgs);
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            throw new CustomException("error in deletecardData(String p_whereCluses[], String p_whereArgs[]) function of DataBaseHelper.", 0, th);
        }
    }

    /**
     * Binds objectId into the query; getCount forces the query to run so the logged count is real.
     * The cursor is returned open and the caller must close it.
     */
    public Cursor getOneCard(String objectId) throws CustomException {

        Cursor cursor;
        try {
            openToWrite();
            cursor = m_database.rawQuery("SELECT * FROM EC_Card WHERE nObjectId=?", new String[]{objectId});
            Log.d("TAG", "getOneCard: " + cursor.getCount());
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            throw new CustomException("error in getcardData() function of DataBaseHelper", 0, th);
        }
        return cursor;
    }

    /**
     * Passes "AND" to generateWhereClause so that several where columns must all match. The
     * database stays open because the returned cursor still reads from it.
     */
    public Cursor getcardData(String p_columnNames[], String p_whereCluses[], String p_whereArgs[], String p_groupBy, String p_having, String p_orderBy) throws CustomException {
        Cursor cursor;
        try {
            openToWrite();
            cursor = m_database.query("EC_Card", p_columnNames, generateWhereClause(p_whereCluses, "AND"), p_whereArgs, p_groupBy, p_having, p_orderBy);
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            throw new CustomException("error in getcardData() function of DataBaseHelper", 0, th);
        }
        return cursor;
    }

    /**
     * Uses the first element of p_whereCluses verbatim as the whole where clause, for example
     * "nObjectId=?". A null or empty array throws inside the try and becomes a CustomException.
     */
    public Cursor getcardDataByObjectId(String p_columnNames[], String p_whereCluses[], String p_whereArgs[], String p_groupBy, String p_having, String p_orderBy) throws CustomException {
        Cursor cursor;
        try {
            openToWrite();
            cursor = m_database.query("EC_Card", p_columnNames, p_whereCluses[0], p_whereArgs, p_groupBy, p_having, p_orderBy);
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            throw new CustomException("error in getcardData() function of DataBaseHelper", 0, th);
        }
        return cursor;
    }

    /**
     * Inserts one card in its own transaction and returns the new row id cast to int.
     * SQLiteDatabase.insert reports a failed insert as -1 instead of throwing, so -1 can come back
     * here.
     */
    public int insertcardData(CardVo p_cardVo) throws CustomException {
        int insertedCardId = 0;
        try {
            openToWrite();

            m_database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("nCategoryId", p_cardVo.getCategoryId());
            contentValues.put("sCardThumbnailPort", p_cardVo.getCardThumbnailPort());
            contentValues.put("sCardThumbnailLand", p_cardVo.getCardThumbnailLand());
            contentValues.put("sCardPort", p_cardVo.getCardPort());
            contentValues.put("sCardLand", p_cardVo.getCardLand());
            contentValues.put("nIsLandscape", p_cardVo.getIsLandscape());
            contentValues.put("sCreatedDateTime", p_cardVo.getCreatedDateTime());
            contentValues.put("nStatus", p_cardVo.getStatus());
            contentValues.put("nObjectId", p_cardVo.getObjectId());
            contentValues.put("nPremiumCardPackId", p_cardVo.getObjectId());
            // No card id is put into the values, so this insert does not set that column from the
            // CardVo.
            insertedCardId = (int) m_database.insert("EC_Card", null, contentValues);
            // Marking the transaction successful before endTransaction is what makes the insert
            // commit rather than roll back.
            m_database.setTransactionSuccessful();
            m_database.endTransaction();
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            throw new CustomException("error in insertcardData(CardVo p_cardVo) function of DataBaseHelper", 0, th);
        } finally {
            close();
        }
        return insertedCardId;
    }

    /**
     * Inserts the whole list in one transaction with one precompiled statement. Either every row
     * commits or, if any row throws before setTransactionSuccessful, the finally block's
     * endTransaction rolls all of them back. An empty list commits nothing.
     */
    public void insertcardsData(ArrayList<CardVo> p_cardVoList) throws CustomException {
        SQLiteStatement stmt = null;
        try {
            openToWrite();
            m_database.beginTransaction();
            try {

            // A VALUES list with no column names needs exactly as many values as the table has
            // columns, twelve here, in table order.
            stmt = m_database.compileStatement("INSERT INTO EC_Card VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
            for (CardVo cardVo : p_cardVoList) {
                // String.valueOf turns a null getter result into the text "null", so null fields
                // are stored as that word and never as SQL NULL.
                String[] cardArray = new String[]{
                        String.valueOf(cardVo.getCardId()), String.valueOf(cardVo.getCategoryId()),
                        String.valueOf(cardVo.getCardThumbnailPort()), String.valueOf(cardVo.getCardThumbnailLand()),
                        String.valueOf(cardVo.getCardPort()), String.valueOf(cardVo.getCardLand()),
                        String.valueOf(cardVo.getIsLandscape()), String.valueOf(cardVo.getPremiumCard()),
                        String.valueOf(cardVo.getPremCardPackName()), String.valueOf(cardVo.getCreatedDateTime()),
                        String.valueOf(cardVo.getModifiedDateTime()), String.valueOf(cardVo.getStatus())
                };

                for (int i = 0; i < cardArray.length; i++) {
                    // SQLite bind indexes start at 1, hence i + 1.
                    stmt.bindString(i + 1, cardArray[i]);
                }

                // Each of the twelve slots is rebound for every card, so values from the previous
                // row cannot leak into the next one.
                stmt.execute();
            }
            m_database.setTransactionSuccessful();
            stmt.clearBindings();
            } finally {
            // Runs whether or not the loop threw, so the statement is released and the transaction
            // always ends, committing only if setTransactionSuccessful was reached.
            if (stmt != null) {
                stmt.close();
            }
            m_database.endTransaction();
            }
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            throw new CustomException("error in insertcardsData(ArrayList<CardVo> p_cardVoList) function of DataBaseHelper", 0, th);
        }
    }

    /**
     * Returns true when at least one card has this nObjectId; the int is bound as its decimal
     * text. Any error gives false, and the database is closed in every case.
     */
    public boolean isExistsId(int id) {

        try {
            Cursor cursor = m_database.rawQuery("SELECT nObjectId FROM EC_Card WHERE nObjectId=?", new String[]{String.valueOf(id)});
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
        } catch (Throwable e) {

        } finally {
            close();
        }
        return false;
    }

    /**
     * Matches only premium cards, with nIsPremiumCard 1, for this object id. Only CustomException
     * is caught, so other runtime errors reach the caller.
     */
    public boolean isExistsPremiumId(int id) {

        try {
            openToWrite();
            Cursor cursor = m_database.rawQuery("SELECT nObjectId FROM EC_Card WHERE nObjectId=? AND nIsPremiumCard=?", new String[]{String.valueOf(id), String.valueOf(1)});
            if (cursor.getCount() > 0) {

                cursor.close();
                return true;
            }
            cursor.close();
        } catch (CustomException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same check as isExistsPremiumId, but on nPremiumCardPackId.
     */
    public boolean isExistsPremiumPackId(int id) {

        try {
            openToWrite();
            Cursor cursor = m_database.rawQuery("SELECT nPremiumCardPackId FROM EC_Card WHERE nPremiumCardPackId=? AND nIsPremiumCard=?", new String[]{String.valueOf(id), String.valueOf(1)});
            if (cursor.getCount() > 0) {

                cursor.close();
                return true;
            }
            cursor.close();
        } catch (CustomException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rewrites all listed columns of every row matched by the generated where clause. The inner
     * finally ends the transaction, committing only if update returned normally.
     */
    public void updatecardData(CardVo p_cardVo, String p_whereClauses[], String p_whereArgs[]) throws CustomException {
        try {
            openToWrite();
            m_database.beginTransaction();
            try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("nCategoryId", p_cardVo.getCategoryId());
            contentValues.put("sCardThumbnailPort", p_cardVo.getCardThumbnailPort());
            contentValues.put("sCardThumbnailLand", p_cardVo.getCardThumbnailLand());
            contentValues.put("sCardPort", p_cardVo.getCardPort());
            contentValues.put("sCardLand", p_cardVo.getCardLand());
            contentValues.put("nIsLandscape", p_cardVo.getIsLandscape());
            contentValues.put("nIsPremiumCard", p_cardVo.getPremiumCard());
            contentValues.put("sCreatedDateTime", p_cardVo.getCreatedDateTime());
            contentValues.put("nStatus", p_cardVo.getStatus());
            contentValues.put("nObjectId", p_cardVo.getObjectId());
            m_database.update("EC_Card", contentValues, generateWhereClause(p_whereClauses), p_whereArgs);
            m_database.setTransactionSuccessful();
            } finally {
            m_database.endTransaction();
            }
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            throw new CustomException("error in updatecardData( CardVo p_cardVo, String p_whereClauses[], String p_whereArgs[]", 0, th);
        }
    }

    /**
     * Changes only the two thumbnail columns. The where clause is fixed to nObjectId, so
     * p_whereClauses is ignored and p_whereArgs must hold the object id as its only element.
     */
    public void updatecardDataByObjectId(CardVo p_cardVo, String p_whereClauses[],
                                         String p_whereArgs[])
            throws CustomException {
        try {
            openToWrite();
            m_database.beginTransaction();
            try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("sCardThumbnailLand", p_cardVo.getCardThumbnailLand());
            contentValues.put("sCardThumbnailPort", p_cardVo.getCardThumbnailPort());
            int val = m_database.update("EC_Card", contentValues, "nObjectId = ?", p_whereArgs);
            // The logged value is the number of rows changed; 0 means no card had that object id.
            Log.d("TAG", "updatecardDataByObjectId: " + val);
            m_database.setTransactionSuccessful();
            } finally {
            m_database.endTransaction();
            }
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            throw new CustomException(
                    "error in updatecardData( CardVo p_cardVo, String p_whereClauses[], String p_whereArgs[]",
                    0, th);
        }
    }
}
