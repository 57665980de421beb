package com.torvivel.ecard.utils;

import android.content.Context;

import com.wg.framework.io.FileIO;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.SocialMedia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the bundled preload data (assets/preloaddata/*.json, each a JSON array) and hands shares on
 * to SocialMedia.
 */
public class Utils {

    /**
     * Returns the asset's text (UTF-8), or null when it cannot be read.
     */
    public static String loadJSONFromAsset(Context context, String assetPath) {
        try {
            return FileIO.readFileFromAssetsAsString(context, assetPath);
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            return null;
        }
    }

    /**
     * The preloaded cards of one category: the entries of the asset array whose "categoryId" is the
     * category's object id, in file order. Empty, never null, when there are none or the asset is
     * missing or malformed.
     */
    public static JSONArray getCardDataBasisOfCategory(Context context, String assetPath, String categoryObjectId) {
        return entriesOfCategory(context, assetPath, categoryObjectId);
    }

    /**
     * The preloaded greeting messages of one category, selected like getCardDataBasisOfCategory.
     */
    public static JSONArray getGreetingBasisOfCategory(Context context, String assetPath, String categoryObjectId) {
        return entriesOfCategory(context, assetPath, categoryObjectId);
    }

    private static JSONArray entriesOfCategory(Context context, String assetPath, String categoryObjectId) {
        JSONArray result = new JSONArray();
        String json = loadJSONFromAsset(context, assetPath);
        if (json == null || categoryObjectId == null) {
            return result;
        }
        try {
            JSONArray all = new JSONArray(json);
            for (int i = 0; i < all.length(); i++) {
                JSONObject entry = all.getJSONObject(i);
                if (categoryObjectId.equals(entry.optString("categoryId", null))) {
                    result.put(entry);
                }
            }
        } catch (JSONException e) {
            CustomLogHandler.printErrorlog(e);
            return new JSONArray();
        }
        return result;
    }

    public static void shareContentWithFileViaGmail(Context context, String imagePath, String subject, String message) {
        SocialMedia.shareContentWithFileViaGmail(context, imagePath, subject, message);
    }

    public static void shareContentWithImageViaFacebook(Context context, String imagePath, String message) {
        SocialMedia.shareContentWithImageViaFacebook(context, imagePath, message);
    }

    public static void shareContentWithImageViaInstagram(Context context, String imagePath, String message) {
        SocialMedia.shareContentWithImageViaInstagram(context, imagePath, message);
    }

    public static void shareContentWithImageViaTwitter(Context context, String imagePath, String message) {
        SocialMedia.shareContentWithImageViaTwitter(context, imagePath, message);
    }

    public static void shareContentWithImageViaWhatsApp(Context context, String imagePath, String message) {
        SocialMedia.shareContentWithImageViaWhatsApp(context, imagePath, message);
    }
}
