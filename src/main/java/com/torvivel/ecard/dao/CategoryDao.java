/*
 * Gives read, insert and update access to the EC_Category table through DataBaseHelper's
 * m_database, each method calling openToWrite first. Rows are mapped by column position in
 * cursorToCategoryVo, which serves both the active-category list and the single lookup by object
 * id. getMisingData returns the object ids whose list icon column is an empty string.
 * updatecategoryDataViaName stores list and grid icon paths built from a category's object id
 * under an E-Card folder on external storage. Errors are logged and either rethrown as
 * CustomException or turned into an empty list, null or false.
 */
package com.torvivel.ecard.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.db.DataBaseHelper;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CategoryDao extends DataBaseHelper {
    /**
     * Log tag used by updatecategoryDataViaName.
     */
    public String TAG = "CategoryDao";

    public CategoryDao(Context p_context) {
        super(p_context);
    }


    /**
     * Deletes every category row and leaves the database open.
     */
    public void clearTable() throws CustomException {
        try {
            openToWrite();
            m_database.delete("EC_Category", null, null);
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            throw new CustomException(
                    "error in insertcategorysData(ArrayList<CategoryVo> p_CategoryVoList) function of DataBaseHelper",
                    0, e);
        }
    }

    /**
     * @param cursor
     * @return CategoryVo object
     */
    public CategoryVo cursorToCategoryVo(Cursor cursor) {
        // Reads the cursor's current row only, without moving it. Indexes 0 to 7 must follow the
        // table's column order, with status and card count read as ints.
        CategoryVo categoryVo = new CategoryVo();
        categoryVo.setCategoryId(cursor.getString(0));
        categoryVo.setStatus(cursor.getInt(1));
        categoryVo.setCategoryName(cursor.getString(2));
        categoryVo.setCategoryIconListName(cursor.getString(3));
        categoryVo.setCategoryIconGridName(cursor.getString(4));
        categoryVo.setCreatedDateTime(cursor.getString(5));
        categoryVo.setObjectId(cursor.getString(6));
        categoryVo.setCardsCount(cursor.getInt(7));
        return categoryVo;
    }

    /**
     * Collects the categories with nStatus 1. An empty cursor makes moveToFirst false, and a
     * failed query leaves the list empty, so callers never get null.
     */
    public List<CategoryVo> getAllCategories() {

        List<CategoryVo> list = new ArrayList<CategoryVo>();
        try {
            Cursor cursor = getcategoryData(null, new String[]{"nStatus"}, new String[]{String.valueOf(1)}, null,
                    null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(cursorToCategoryVo(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (CustomException e) {
            CustomLogHandler.printErrorlog(e);
            e.printStackTrace();
        } finally {
            close();
        }
        return list;
    }

    /**
     * Returns the first row with the given nObjectId, or null when there is none or the query
     * fails. The return value is built before the finally block closes the cursor and database.
     */
    public CategoryVo getCategoryDataByObjectId(String nObjectId) {
        Cursor cursor = null;
        try {
            cursor = getcategoryData(null, new String[]{"nObjectId"}, new String[]{String.valueOf(nObjectId)}, null,
                    null, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    return cursorToCategoryVo(cursor);
                }
            }
        } catch (CustomException e) {
            CustomLogHandler.printErrorlog(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return null;
    }

    /**
     * If openToWrite fails, the error is only printed and the query still runs; a failure there is
     * caught, so the method returns an empty list instead of throwing.
     */
    public List<Integer> getMisingData() {

        List<Integer> list = new ArrayList<>();
        Cursor cursor;
        try {
            openToWrite();

        } catch (CustomException e) {
            e.printStackTrace();
        }
        try {
            // Matches rows whose list icon equals the empty string; in SQL a NULL value does not
            // satisfy =, so such rows are not returned.
            String selectQuery = "SELECT  nObjectId  FROM EC_Category where  sCategoryIconList=?";
            cursor = m_database.rawQuery(selectQuery, new String[]{""});
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                do {
                    // Looks the column up by name and reads it as an int, so each object id must
                    // be numeric text to give a meaningful value.
                    int sr_no = cursor.getInt(cursor.getColumnIndex("nObjectId"));

                    list.add(sr_no);


                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
        } finally {
            close();
        }

        return list;

    }

    /**
     * Unlike CardDao, this calls the one-argument generateWhereClause. The database is left open
     * for the returned cursor.
     */
    public Cursor getcategoryData(String[] columnNames, String[] whereCluses,
                                  String[] whereArgs, String groupBy, String having, String orderBy)
            throws CustomException {
        Cursor cursor;
        try {

            openToWrite();
            cursor = m_database.query("EC_Category", columnNames,
                    generateWhereClause(whereCluses), whereArgs, groupBy, having,
                    orderBy);
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            throw new CustomException(
                    "error in getcategoryData() function of DataBaseHelper",
                    0, th);
        }
        return cursor;
    }

    /**
     * Bulk-inserts all categories in one transaction with one compiled eight-value statement, then
     * commits, releases the statement and closes m_database directly.
     */
    public void insertcategorysData(List<CategoryVo> p_CategoryVoList)
            throws CustomException {
        SQLiteStatement stmt = null;
        try {
            openToWrite();
            m_database.beginTransaction();

            stmt = m_database.compileStatement("INSERT INTO EC_Category VALUES (?,?,?,?,?,?,?,?)");
            for (CategoryVo categoryVo : p_CategoryVoList) {
                // The id and name are bound without String.valueOf, and Android's bindString
                // throws IllegalArgumentException on null. A null there aborts the loop and the
                // whole batch rolls back. Other fields become the text "null".
                String[] cardArray = new String[]{categoryVo.getCategoryId(),
                        String.valueOf(categoryVo.getStatus()), categoryVo.getCategoryName(),
                        String.valueOf(categoryVo.getCategoryIconListName()),
                        String.valueOf(categoryVo.getCategoryIconGridName()),
                        String.valueOf(categoryVo.getCreatedDateTime()),
                        String.valueOf(categoryVo.getObjectId()),
                        String.valueOf(categoryVo.getCardsCount())
                };
                for (int i = 0; i < cardArray.length; i++) {
                    stmt.bindString(i + 1, cardArray[i]);
                }

                stmt.executeInsert();
            }
            m_database.setTransactionSuccessful();
            stmt.clearBindings();
            stmt.close();
            m_database.endTransaction();
            m_database.close();
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            if (stmt != null) {
                stmt.close();
            }
            // Ends the transaction only if one is still open. A failure before
            // setTransactionSuccessful rolls every row back, and a failure after endTransaction
            // does not end it twice.
            if (m_database != null && m_database.isOpen() && m_database.inTransaction()) {
                m_database.endTransaction();
            }

            // Rethrows with the cause's own message, not a fixed text.
            throw new CustomException(th.getMessage(), 0, th);
        }


    }

    /**
     * Returns true if any category has this nObjectId. A null id is bound as the text "null" by
     * String.valueOf, and errors give false.
     */
    public boolean isExistsId(String id) {

        try {
            openToWrite();
            Cursor cursor = m_database.rawQuery(
                    "SELECT nObjectId FROM EC_Category WHERE nObjectId=?",
                    new String[]{String.valueOf(id)});
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
        } finally {
            close();
        }
        return false;
    }


    /**
     * Writes only nCardCount, without a transaction, to the rows chosen by the generated where
     * clause, and closes the database afterwards.
     */
    public void updateCategoryCount(CategoryVo categoryVo,
                                    String[] p_whereClauses, String[] p_whereArgs)
            throws CustomException {

        try {
            openToWrite();
            ContentValues contentValues = new ContentValues();
            contentValues.put("nCardCount", categoryVo.getCardsCount());
            m_database.update("EC_Category", contentValues,
                    generateWhereClause(p_whereClauses), p_whereArgs);
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            throw new CustomException(
                    "error in updatecategoryData( CategoryVo p_CategoryVo, String p_whereClauses[], String p_whereArgs[]",
                    0, th);
        } finally {
            close();
        }

    }


    /**
     * Matches rows by sCategoryName = ?, so p_whereArgs must hold the name first and
     * p_whereClauses is ignored. For object id 42, the list path ends in E-Card/42_list_image.jpg.
     */
    public void updatecategoryDataViaName(CategoryVo p_CategoryVo,
                                          String[] p_whereClauses, String[] p_whereArgs)
            throws CustomException {
        try {
            openToWrite();
            m_database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            // Building File objects only forms path strings; no folder or image file is created
            // here.
            File imageDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "E-Card");
            File pictureList = new File(imageDirectory,  "" + p_CategoryVo.getObjectId() + "_list_image.jpg");
            File pictureGrid = new File(imageDirectory, "" + p_CategoryVo.getObjectId() + "_grid_image.jpg");
            contentValues.put("sCategoryIconList", pictureList.toString());
            contentValues.put("sCategoryIconGrid", pictureGrid.toString());
            int val = m_database.update("EC_Category", contentValues,
                    "sCategoryName = ?", p_whereArgs);
            Log.d(TAG, "updatecategoryDataViaName: " + val);
            m_database.setTransactionSuccessful();
            m_database.endTransaction();
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
            // Ends a still-open transaction so the failed update rolls back, then closes the
            // database before rethrowing.
            if (m_database != null && m_database.isOpen() && m_database.inTransaction()) {
                m_database.endTransaction();
            }
            close();
            throw new CustomException(
                    "error in updatecategoryData( CategoryVo p_CategoryVo, String p_whereClauses[], String p_whereArgs[]",
                    0, th);
        }
    }
}
