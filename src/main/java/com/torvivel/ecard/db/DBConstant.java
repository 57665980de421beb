/*
 * Holds the database file name, the schema version and the names of the tables and columns that
 * the DAOs build their queries from. Each table name is DATABASE_TABLE_NAME_PREFIX joined to a
 * suffix, so the sticker table becomes "EC_Sticker". The Java names of one table's column
 * constants share that table's prefix, while the column strings themselves repeat across tables,
 * such as nStatus and nObjectId. Two static fields that are not final hold a shared database
 * handle and helper for other code to reach.
 */
package com.torvivel.ecard.db;

import android.database.sqlite.SQLiteDatabase;

public class DBConstant{
	  /**
	   * Data base name
	   */
	  public static final String DATABASE_NAME = "ECards.sqlite";
	  public static final String DATABASE_DIR="databases";
	  public static final int DATABASE_VERSION = 3;
	  
	  
	  /**
	   * Static and not final, so any code can replace it; this class never assigns it, so it stays
	   * null until some other code sets it.
	   */
	  public static SQLiteDatabase SQLITE_DATABASE;
	  /**
	   * Like SQLITE_DATABASE, a shared mutable reference that starts out null.
	   */
	  public static DataBaseHelper DB_ADAPTER;
	  /**
	   * Every table constant below is built from this prefix when the class initializes, so
	   * changing it renames all tables at once.
	   */
	  public static final String DATABASE_TABLE_NAME_PREFIX = "EC_";

	  
	  /**
	   * EC_GlobalLookup table and it's columns
	   */
	  public static final String EC_GLOBAL_DATA = DATABASE_TABLE_NAME_PREFIX+"Global_Lookup";
	  public static final String EC_GLOBAL_ID="nGlobalId";
	  public static final String EC_GLOBAL_OTHER_APP_URL="sOtherAppsUrl";
	  public static final String EC_GLOBAL_FEEDBACK_URL="sFeedbackUrl";
	  public static final String EC_GLOBAL_STATUS="nStatus";
	  /**
	   * Each table except the saved card table has an nObjectId column; StickersDao.isExistsId
	   * looks stickers up by this name.
	   */
	  public static final String EC_GLOBAL_OBJECT_ID = "nObjectId";


	  
	  
	  
	  
	  /**
	   * EC_GreetingMessage table and it's columns
	   */
	  public static final String EC_GREETING_MESSAGE = DATABASE_TABLE_NAME_PREFIX+"Greeting_Message";
	  
	  public static final String EC_GREETING_MESSAGE_MESSAGE = "sMessage";
	  public static final String EC_GREETING_MESSAGE_MESSAGE_ID = "nMessageId";
	  public static final String EC_GREETING_MESSAGE_CATEGORY_ID= "nCategoryId";
	  /**
	   * sCreatedDatetime here and sCreatedDateTime in other tables differ only in case; SQLite
	   * matches column names without regard to case, so either spelling reaches its column.
	   */
	  public static final String EC_GREETING_MESSAGE_CREATED_DATETIME= "sCreatedDatetime";
	  public static final String EC_GREETING_MESSAGE_STATUS="nStatus";
	  public static final String EC_GREETING_MESSAGE_OBJECTID = "nObjectId";
	  
	  
	  
	  /**
	   * EC_Stickers table and it's columns
	   */
	  public static final String EC_STICKERS = DATABASE_TABLE_NAME_PREFIX+"Sticker";
	  
	  /**
	   * StickersDao reads sticker rows by position in the order smiley id, smiley, created time,
	   * status, object id, so the table's real column order matters, not the order of these
	   * constants.
	   */
	  public static final String EC_STICKERS_SMILEY = "sSmiley";
	  public static final String EC_STICKERS_SMILEY_ID = "nSmileyId";
	  public static final String EC_STICKERS_CREATED_DATETIME= "sCreatedDatetime";
	  /**
	   * StickersDao.getAllStickerData keeps only the rows whose nStatus equals 1.
	   */
	  public static final String EC_STICKERS_STATUS="nStatus";
	  public static final String EC_STICKERS_OBJECTID = "nObjectId";
	  
	  
	  /**
	   * EC_FONT table and it's columns
	   */
	  public static final String EC_FONT = DATABASE_TABLE_NAME_PREFIX+"Font";
	  
	  public static final String EC_FONT_FONT = "sFont";
	  public static final String EC_FONT_FONT_ID = "nFontId";
	  /**
	   * The font table has both a font name column and a separate path column.
	   */
	  public static final String EC_FONT_PATH= "sFontPath";

	  public static final String EC_FONT_CREATED_DATETIME= "sCreatedDatetime";
	  public static final String EC_FONT_STATUS="nStatus";
	  public static final String EC_FONT_OBJECTID = "nObjectId";
	 
	  /**
	   * EC_ClipartCategory table and it's columns
	   */
	  public static final String EC_CLIPART_CATEGORY = DATABASE_TABLE_NAME_PREFIX+"Clipart_Category";
	  
	  public static final String EC_CLIPART_CATEGORY_CLIPART_CAT_NAME = "sClipartCatName";
	  public static final String EC_CLIPART_CATEGORY_CLIPART_CAT_ID = "nClipartCatId";
	  public static final String EC_CLIPART_CATEGORY_CLIPART_CAT_ICON= "sClipartCatIcon";
	  public static final String EC_CLIPART_CATEGORY_CREATED_DATETIME= "sCreatedDatetime";
	  public static final String EC_CLIPART_CATEGORY_STATUS="nStatus";
	  public static final String EC_CLIPART_CATEGORY_OBJECTID = "nObjectId";
	  
	  
	  
	  /**
	   * EC_CLIPART table and it's columns
	   */
	  public static final String EC_CLIPART = DATABASE_TABLE_NAME_PREFIX+"Clipart";
	  
	  public static final String EC_CLIPART_CLIPART = "sClipart";
	  public static final String EC_CLIPART_CLIPART_ID = "nClipartId";
	  public static final String EC_CLIPART_CLIPART_CATEGORY_ID= "nClipartCategoryId";
	  public static final String EC_CLIPART_CREATED_DATETIME= "sCreatedDatetime";
	  public static final String EC_CLIPART_STATUS="nStatus";
	  public static final String EC_CLIPART_OBJECTID = "nObjectId";
	  
	 
	  /**
	   * EC_Category table and it's columns
	   */
	  public static final String EC_CATEGORY = DATABASE_TABLE_NAME_PREFIX+"Category";
	  
	  public static final String EC_CATEGORY_CATEGORY_NAME = "sCategoryName";
	  public static final String EC_CATEGORY_CATEGORY_ID = "nCategoryId";
	  public static final String EC_CATEGORY_CATEGORY_ICON_LIST= "sCategoryIconList";
	  public static final String EC_CATEGORY_CATEGORY_ICON_GRID= "sCategoryIconGrid";
	  /**
	   * The double underscore belongs only to the Java name; the column string is nCardCount.
	   */
	  public static final String EC_CATEGORY__CARD_COUNT= "nCardCount";
	  public static final String EC_CATEGORY_CREATED_DATETIME= "sCreatedDateTime";
	  public static final String EC_CATEGORY_STATUS="nStatus";
	  public static final String EC_CATEGORY_OBJECTID = "nObjectId";

	  
	  /**
	   * EC_SAVED_CARD table and it's columns
	   */
	  public static final String EC_SAVED_CARD = DATABASE_TABLE_NAME_PREFIX+"Saved_Card";
	  
	  public static final String EC_SAVED_CARD_CARD = "sCard";
	  public static final String EC_SAVED_CARD_CARD_ID = "nCardId";
	  public static final String EC_SAVED_CARD_CATEGORY_ID= "nCategoryId";
	  public static final String EC_SAVED_CARD_CREATED_DATETIME= "sCreatedDateTime";
	  /**
	   * The saved card table has no object id constant, unlike the other tables here.
	   */
	  public static final String EC_SAVED_CARD_STATUS="nStatus";
	  
	  
	  
	  /**
	   * EC_CARD table and it's columns
	   */
	  public static final String EC_CARD = DATABASE_TABLE_NAME_PREFIX+"Card";
	  
	  public static final String EC_CARD_CARD_PORT = "sCardPort";
	  public static final String EC_CARD_CARD_LAND = "sCardLand";
	  public static final String EC_CARD_CARD_ID = "nCardId";
	  public static final String EC_CARD_CARD_THUMBNAIL_PORT = "sCardThumbnailPort";
	  public static final String EC_CARD_CARD_THUMBNAIL_LAND = "sCardThumbnailLand";
	  
	  public static final String EC_CARD_CATEGORY_ID= "nCategoryId";
	  public static final String EC_CARD_IS_LANDSCAPE="nIsLandscape";
	  public static final String EC_CARD_IS_PREMIUM_CARD="nIsPremiumCard";
	  public static final String EC_CARD_PREM_CARD_PACK_NAME="sPremCardPackName";
	  /**
	   * The Java name EC_CARD_PACK_ID maps to the column nPremiumCardPackId.
	   */
	  public static final String EC_CARD_PACK_ID="nPremiumCardPackId";

	  
	  
	  public static final String EC_CARD_CREATED_DATETIME= "sCreatedDateTime";
	  public static final String EC_CARD_STATUS="nStatus";
	  public static final String EC_CARD_OBJECTID = "nObjectId";
	  
	  /**
	   * EC_Reminder table and it's columns
	   */
	  public static final String EC_REMINDER = DATABASE_TABLE_NAME_PREFIX+"Reminder";
	  
	  public static final String EC_REMINDER_REMIND_ID = "nReminderId";
	  public static final String EC_REMINDER_ICON_NAME= "sIconName";
	  public static final String EC_REMINDER_CARD= "sCard";
	  /**
	   * The doubled semicolon is an empty declaration, which Java allows and which has no effect.
	   */
	  public static final String EC_REMINDER_MILLISECONDS="nMilliseconds";;
	  public static final String EC_REMINDER_CREATED_DATETIME= "sCreatedDateTime";
	  public static final String EC_REMINDER_STATUS="nStatus";
	  /**
	   * Date and time are kept as separate text columns, next to the numeric nMilliseconds column.
	   */
	  public static final String EC_REMINDER_REMIND_DATE = "sReminderDate";
	  public static final String EC_REMINDER_REMIND_TIME = "sReminderTime";
	  public static final String EC_REMINDER_REMIND_TITLE = "sReminderTitle";
	  public static final String EC_REMINDER_REMIND_DESC = "sRemindDesc";
		  
}
