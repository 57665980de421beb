package com.torvivel.ecard.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * Paths, extra keys and shared state of the app's screens.
 */
public class Constant {

	/** The app's folder on external storage; every card file lives under it. */
	public static String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "E-Card";

	/** The card as it was opened, kept for reset. */
	public static String INIT_CARD_PATH = ROOT_PATH + File.separator + "recycler" + File.separator + "initCard.png";
	public static String INIT_BLANK_CARD;
	public static String INIT_CROPPED_IMAGE;
	public static String TEMPCARD_FULLPATH;
	public static String CALLIGRAPHY_IMAGE_PATH;

	/** Whether the card in the preview has been changed. */
	public static boolean ISEDITED = false;

	public static final String TEXT = "TEXT";
	public static final String TEXT_STYLE = "TEXT_STYLE";
	public static final String TEXTEDIT = "TEXTEDIT";
	public static final String BLANK_CARD_KEY = "BLANK_CARD_KEY";

	public static Context m_context;
	public static SharedPreferences m_sharedPreference;
	public static SharedPreferences.Editor m_sharedPrefEditor;
}
