package com.torvivel.ecard.utils;

import android.content.Context;
import android.util.Log;

import com.wg.framework.util.SocialMedia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the bundled preload data (assets/preloaddata/*.json, each a JSON array) and hands shares on
 * to SocialMedia.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Returns the asset's text (UTF-8), or null when it cannot be read.
     */
    public static String loadJSONFromAsset(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.d(TAG, "loadJSONFromAsset: " + assetPath + ": " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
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
            Log.d(TAG, "entriesOfCategory: " + assetPath + ": " + e.getMessage());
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
