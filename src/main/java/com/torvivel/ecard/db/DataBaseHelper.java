/*
 * Manages the app's SQLite card database, kept under the app storage directory (or the cache
 * directory) and seeded by copying a bundled asset file when no file exists yet. The constructor
 * fixes the shared static paths, seeds the file if needed and builds a DBHelper at version 3.
 * checkDB caches one adapter and its writable handle in DBConstant, and openToWrite and close
 * manage that handle. On upgrade, DBHelper opens a fresh temporary copy of the asset on a
 * background thread, attaches the live file to it as TEST and copies rows of every EC table into
 * the matching empty table. The generateWhereClause overloads build placeholder clauses for
 * parameterized queries.
 */
package com.torvivel.ecard.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.wg.framework.core.AppConstant;
import com.wg.framework.exception.CustomException;
import com.wg.framework.io.FileIO;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.CommonUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataBaseHelper {

	public static final String TAG = DataBaseHelper.class.getSimpleName();
	/**
	 * Static and set only by the first constructor call that finds DB_PATH null, so every later
	 * instance and the upgrade code in DBHelper share the same file and directory paths.
	 */
	public static String DB_PATH = null, DB_DIR_PATH = null;
	public DBHelper dbHelper;
	public SQLiteDatabase m_database;
	public Context m_context;
	/**
	 * Shared static scratch list: preserveExistingData overwrites it for each table, so concurrent
	 * copies would see each other's columns.
	 */
	public static List<String> columns;

	public DataBaseHelper(Context context) {
		try {
			m_context = context;
			// The storage directory is prepared first so the path below can prefer it; if it is
			// still null afterwards, the cache directory is used instead.
			if (AppConstant.appStorageDirectory == null) {
				CommonUtility.setUpAppCacheDirectory(m_context);
			}
			if (DB_PATH == null) {
				File storageDirectory = AppConstant.appStorageDirectory != null ? AppConstant.appStorageDirectory : m_context.getCacheDir();
				DB_PATH = storageDirectory.getAbsolutePath()
						+ File.separatorChar
						+ "databases"
						+ File.separatorChar + "ECards.sqlite";
				DB_DIR_PATH = storageDirectory.getAbsolutePath()
						+ File.separatorChar
						+ "databases";
			}
			// The asset must be in place before the helper is built, so that opening the database
			// finds the shipped schema rather than creating an empty file.
			openOrCreateDatabase();
			dbHelper = new DBHelper(m_context, DB_PATH, null, 3);
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
	}

	private void openOrCreateDatabase() {
		try {
			// Copies only when no file exists at DB_PATH, so an existing database with user data
			// is never overwritten here.
			if (!FileIO.isFileExist(DB_PATH)) {
				FileIO.copyFileFromAssets(m_context, "ECards.sqlite",
						DB_DIR_PATH, true);
			}
		} catch (Throwable e) {
			CustomLogHandler.printDebuglog("",
					e.getLocalizedMessage());
		}
	}

	/**
	 * Opens the temporary upgrade copy; its callbacks only log, so the schema comes entirely from
	 * the copied asset file.
	 */
	public static class MyDBHelper extends SQLiteOpenHelper {

		public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			CustomLogHandler.printDebuglog(TAG, "In onCreate of MyDBHelper");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int p, int np) {
			CustomLogHandler.printDebuglog(TAG, "In onUpgrade of MyDBHelper");
		}

	}

	public static class DBHelper extends SQLiteOpenHelper {

		public Context lContext;
		public SQLiteDatabase oldDataBase;

		public DBHelper(Context p_context, String p_databaseName,
				SQLiteDatabase.CursorFactory p_factory, int p_version) {
			super(p_context, p_databaseName, p_factory, p_version);
			lContext = p_context;
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, int oldVersion,
				final int newVersion) {
			// Clears the content tables and copies the old data into a fresh
			// copy of the asset database in the background.
			onCreate(db);

			// Stores the upgrading handle; the background thread below keeps using the same db
			// object after onUpgrade has returned.
			oldDataBase = db;
			// The seven content tables are emptied only when upgrading to version 3; for other
			// target versions the copy still runs but no table is cleared.
			if (newVersion == 3) {
				db.execSQL("DELETE from EC_Card");
				db.execSQL("DELETE from EC_Category");
				db.execSQL("DELETE from EC_Clipart");
				db.execSQL("DELETE from EC_Sticker");
				db.execSQL("DELETE from EC_Greeting_Message");
				db.execSQL("DELETE from EC_Clipart_Category");
				db.execSQL("DELETE from EC_Font");
			}
			// The copy runs on a new thread, so onUpgrade returns before any rows are moved and
			// callers may see the database mid-copy.
			new Thread(new Runnable() {
				@Override
				public void run() {
					preserveOldDBVersionData(db, newVersion);
				}
			}).start();
		}

		/**
		 * Left empty because the database file is created by copying the asset, not by running
		 * schema statements.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		public static synchronized void checkDB(Context context) {
			try {
				// DB_ADAPTER is assigned only after openToWrite succeeds, so a failed open is
				// retried on a later call.
				if (DBConstant.DB_ADAPTER == null) {
					DataBaseHelper adapter = new DataBaseHelper(context);
					DBConstant.SQLITE_DATABASE = adapter
							.openToWrite();
					DBConstant.DB_ADAPTER = adapter;
				}
			} catch (CustomException e) {
				CustomLogHandler.printErrorlog(e);
			} catch (NullPointerException ne) {
				CustomLogHandler.printErrorlog(ne);
			} catch (Exception e) {
				CustomLogHandler.printErrorlog(e);
			}
		}

		/**
		 * Mutates p_newColumns in place, keeping only names also in p_oldColumns; for example [id,
		 * name, extra] kept against [id, name, flag] becomes [id, name].
		 */
		public static void getCommonColumns(List<String> p_newColumns,
				ArrayList<String> p_oldColumns) {
			try {
				p_newColumns.retainAll(p_oldColumns);
			} catch (Throwable e) {
				CustomLogHandler.printDebuglog(TAG,
						"Error in getCommonColumns " + e.getMessage());
			}
		}

		public String createTempFileFromAssets(Context p_context,
				String p_filename, String p_destinationPath) {
			String tempFilePath = null;
			try {
				if (p_destinationPath == null)
					p_destinationPath = p_context.getCacheDir().getAbsolutePath();

				if (p_filename == null || p_destinationPath == null) {
					CustomLogHandler.printDebuglog(TAG,
							"filename or destinationpath is null");
					throw new CustomException(TAG
							+ "filename or destinationpath is null");
				} else {
					try {
						CustomLogHandler
								.printDebuglog(TAG, "destinationpath--> "
										+ p_destinationPath);
						File destUri = new File(p_destinationPath);
						if (!destUri.exists())
							destUri.mkdirs();

						InputStream m_in = null;
						OutputStream m_out = null;
						// The name is split at dots and rebuilt from the first two parts, so
						// "ECards.sqlite" gives "ECards_temp.sqlite" in the destination directory.
						String fileTree[] = p_filename.split("\\.");
						tempFilePath = p_destinationPath + File.separator
								+ fileTree[0] + "_temp" + "." + fileTree[1];
						m_in = p_context.getAssets().open(p_filename,
								Context.MODE_WORLD_WRITEABLE);

						m_out = new FileOutputStream(tempFilePath);
						// The buffer is sized from available(), and the loop keeps reading until
						// read returns zero or less, so all bytes are copied.
						byte buf[] = new byte[m_in.available()];

						int len;
						while ((len = m_in.read(buf)) > 0) {
							m_out.write(buf, 0, len);
						}

						m_out.flush();
						m_out.close();
						m_in.close();

						CustomLogHandler
								.printDebuglog(TAG,
										"=====file copied successfully======");
					} catch (Throwable e) {
						CustomLogHandler.printErrorlog(e);
						// This inner exception is caught by the outer handler, so callers never
						// see it; they get a null path only if the failure came before
						// tempFilePath was set.
						throw new CustomException(TAG
								+ " Error in copyFileFromAssets()  of FileIO", e);
					}
				}
			} catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);
			}

			return tempFilePath;
		}

		// Deletes the old database file and renames the new one to its path.
		public void deleteOldDBFileAndRenameNewDBFile(String p_OldDBPath,
				String p_newDBPath) {
			try {
				File file = new File(p_OldDBPath);
				boolean isDeleted = false;
				if (file.exists()) {
					isDeleted = file.delete();
					CustomLogHandler.printDebuglog(TAG,
							"Old Database deleted -->" + isDeleted);
				}
				// The rename runs only after a successful delete; if the old file did not exist,
				// isDeleted stays false and the new file is left where it is.
				if (isDeleted) {
					File newDB = new File(p_newDBPath);
					newDB.renameTo(file);
				}
			} catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);
			}
		}

		public List<String> getColumnNames(SQLiteDatabase p_dataBase,
				String p_tableName) {
			Cursor cursor = null;
			ArrayList<String> p_columnNames = null;

			try {
				// LIMIT 1 keeps the query cheap; the cursor still reports every column name even
				// when the table has no rows. A failed query returns null.
				cursor = p_dataBase.rawQuery("SELECT * FROM " + p_tableName
						+ " LIMIT 1", null);

				if (cursor != null) {
					p_columnNames = new ArrayList<String>(
							Arrays.asList(cursor.getColumnNames()));
					CustomLogHandler.printDebuglog(TAG,
							"===getColumnNames() p_columnNames of table "
									+ p_tableName + " ===" + p_columnNames);
				}

			} catch (Throwable e) {
				CustomLogHandler.printDebuglog(TAG,
						"Error in getColumnNames " + e.getMessage());

			} finally {
				if (cursor != null)
					cursor.close();
			}
			return p_columnNames;
		}

		// Get the EC_ tables present in the existing DB.
		public List<String> getTableNameList(SQLiteDatabase p_dataBase) {
			Cursor cursor = null;
			List<String> tableName = new ArrayList<String>();
			try {
				// In SQL LIKE the underscore matches any single character, so this selects names
				// starting with "EC" followed by any character, not only the literal "EC_" prefix.
				cursor = p_dataBase.rawQuery("SELECT tbl_name FROM sqlite_master Where tbl_name Like 'EC_%'",
						null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						tableName.add(cursor.getString(0));
					}
					CustomLogHandler
							.printDebuglog(TAG,
									"===getColumnNames() p_columnNames of table sqlite_sequence ==="
											+ tableName);
				}

			} catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);

			} finally {
				if (cursor != null)
					cursor.close();
			}

			return tableName;
		}

		public void preserveExistingData(SQLiteDatabase p_oldData,
				SQLiteDatabase p_newData, String p_existingTableName) {
			Cursor cursor = null;
			List<String> p_newColumns = new ArrayList<String>();
			try {

				cursor = p_newData.query(p_existingTableName, null, null, null,
						null, null, null);
				// A table that already holds rows in the new database is skipped, so shipped
				// content is never duplicated; the cursor is still closed in finally.
				if (cursor.getCount() > 0)
					return;

				p_newData.beginTransaction();
				columns = getColumnNames(p_oldData, p_existingTableName);
				p_newColumns = getColumnNames(p_newData, p_existingTableName);
				// After this, columns holds only names present in both copies, so the INSERT below
				// never names a column missing from either side.
				getCommonColumns(columns, (ArrayList<String>) p_newColumns);

				String columnList = TextUtils.join(",", columns);
				// TEST is the live database attached by preserveOldDBVersionData, so rows move
				// straight from the old file into the new one inside a single transaction.
				p_newData
						.execSQL(String
								.format("INSERT INTO %s (%s) SELECT %s FROM TEST.%s",
										p_existingTableName,
										columnList,
										columnList,
										p_existingTableName));
				p_newData.setTransactionSuccessful();
				p_newData.endTransaction();
			} catch (Throwable e) {
				// A failed insert ends the transaction without setTransactionSuccessful, which
				// rolls back that table's partial copy.
				if (p_newData.inTransaction())
					p_newData.endTransaction();
				CustomLogHandler.printErrorlog(e);
				CustomLogHandler.printDebuglog(TAG,
						"Error in backupOldDatainNewDatabase " + e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}
		}

		public void preserveOldDBVersionData(SQLiteDatabase p_oldData,
				int p_newVersion) {
			List<String> tableNameList = null;
			try {

				String tempFilePath = createTempFileFromAssets(lContext,
						"ECards.sqlite", DB_DIR_PATH);
				// Opens the temporary copy at the new version number; MyDBHelper's callbacks only
				// log.
				MyDBHelper mh = new MyDBHelper(lContext, tempFilePath, null,
						p_newVersion);
				SQLiteDatabase p_newData = mh.getWritableDatabase();

				tableNameList = getTableNameList(p_oldData);

				// Opening this helper's own writable database here reuses the handle that
				// onUpgrade is working on.
				getWritableDatabase();

				if (p_oldData.isOpen()) {
					CustomLogHandler.printDebuglog(TAG, "Old Database is open");
				} else {
					CustomLogHandler.printDebuglog(TAG,
							"Old Database is not open");
				}

				int length = tableNameList.size();
				// The live file at DB_PATH is attached under the alias TEST, which
				// preserveExistingData's INSERT ... SELECT relies on.
				p_newData.execSQL(String.format("ATTACH DATABASE '%s' as TEST;",
						DB_PATH));

				if (p_newData.isOpen()) {
					CustomLogHandler.printDebuglog(TAG, "New Database is open");
				} else {
					CustomLogHandler.printDebuglog(TAG,
							"New Database is not open");
				}

				// Loop to enter backup old tables data to new tables.
				for (int index = 0; index < length; index++) {
					preserveExistingData(p_oldData, p_newData,
							tableNameList.get(index));
				}
				p_newData.close();
			} catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);
			}
		}
	}

	/**
	 * Joins each name as name=? with commas, so ["a", "b", "c"] gives "a=?,b=?,c=?"; a null array
	 * returns null, and an empty array fails at index 0, which is logged and leaves an empty
	 * string.
	 */
	public String generateWhereClause(String[] selectedItems) {
		String whereClause_String = null;
		if (selectedItems != null) {
			StringBuffer strBuffer = new StringBuffer();
			try {
				if (selectedItems.length > 1) {
					for (int j = 0; j < selectedItems.length - 1; j++) {
						strBuffer.append(selectedItems[j]);
						strBuffer.append("=");
						strBuffer.append("?");
						strBuffer.append(",");
					}
					strBuffer.append(selectedItems[selectedItems.length - 1]);
					strBuffer.append("=");
					strBuffer.append("?");
				} else {
					strBuffer.append(selectedItems[0]);
					strBuffer.append("=");
					strBuffer.append("?");
				}

			} catch (Exception e) {
				CustomLogHandler.printErrorlog(e);
			}
			whereClause_String = strBuffer.toString();
		}
		return whereClause_String;
	}


	public void close() {
		if (m_database != null)
			m_database.close();
		// Clearing the field makes the next openToWrite open a new handle.
		m_database = null;
	}

	public SQLiteDatabase openToWrite() throws CustomException {

		// A handle that is still open is reused; a missing or closed one is replaced, and a
		// failure is rethrown as CustomException with code 0.
		if ((m_database == null) || (!m_database.isOpen())) {
			try {

				m_database = dbHelper.getWritableDatabase();

			} catch (Throwable e) {
				throw new CustomException("error in opening m_database.",
						0, e);
			}
		}
		return m_database;
	}

	/**
	 * Like the single-argument form, but separates terms with the given word, so ["a", "b"] with
	 * "AND" gives "a=? AND b=?".
	 */
	public static String generateWhereClause(String[] selectedItems,
			String seperator) {
		String whereClause_String = null;
		if (selectedItems != null) {
			StringBuffer strBuffer = new StringBuffer();
			try {
				if (selectedItems.length > 1) {
					for (int j = 0; j < selectedItems.length - 1; j++) {
						strBuffer.append(selectedItems[j]);
						strBuffer.append("=");
						strBuffer.append("? " + seperator + " ");
					}
					strBuffer.append(selectedItems[selectedItems.length - 1]);
					strBuffer.append("=");
					strBuffer.append("?");
				} else {
					strBuffer.append(selectedItems[0]);
					strBuffer.append("=");
					strBuffer.append("?");
				}

			} catch (Exception e) {
				CustomLogHandler.printErrorlog(e);
			}
			whereClause_String = strBuffer.toString();
		}
		return whereClause_String;
	}
}
