/*
 * Stand-in for Siren (com.eggheadgames.siren, the app-update nag), which no registry here serves: it
 * keeps the settings it is given, contacts nothing and shows nothing, so the screen runs as if the
 * installed version were current.
 */
package com.eggheadgames.siren;

import android.app.Activity;
import android.content.Context;

public class Siren {

    private static Siren s_instance;

    private SirenAlertType m_versionCodeUpdateAlertType;

    private Siren() {
    }

    public static synchronized Siren getInstance(Context context) {
        if (s_instance == null) {
            s_instance = new Siren();
        }
        return s_instance;
    }

    public void setVersionCodeUpdateAlertType(SirenAlertType alertType) {
        m_versionCodeUpdateAlertType = alertType;
    }

    /** Does nothing: no version file is fetched, so no update alert is ever shown. */
    public void checkVersion(Activity activity, SirenVersionCheckType versionCheckType, String appDescriptionUrl) {
    }
}
