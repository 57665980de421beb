package com.torvivel.ecard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.torvivel.ecard.db.DataBaseHelper;
import com.torvivel.ecard.view.DrawerActivity;
import com.torvivel.ecard.view.SplashActivity;
import com.wg.framework.core.AppConstant;
import com.wg.framework.view.ActivityHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command (not part of the suite): serves stubs/data on the app's port, launches the app
 * as on a first launch, follows the screens it opens as a user would (granting storage when
 * asked) and prints the screen reached and the categories it lists.
 * Run: mvn -B -o test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = TestSupport.startServer();
        try {
            // A device's external storage is mounted; the app keeps its database and images there.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            AppConstant.appStorageDirectory = null;
            DataBaseHelper.DB_PATH = null;
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            while (!(activity instanceof DrawerActivity)) {
                ShadowActivity shadow = shadowOf(activity);
                ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
                if (asked != null) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    int[] granted = new int[asked.requestedPermissions.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                }
                TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
                Intent next = shadow.getNextStartedActivity();
                System.out.println("-> " + next.getComponent().getShortClassName());
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            RecyclerView list = activity.findViewById(R.id.ccf_lvListview);
            TextView message = activity.findViewById(R.id.lpp_tvMessage);
            // Until the icons are downloaded and the categories stored, the screen shows a wait dialog.
            TestSupport.waitUntil(() -> (ActivityHelper.progressDialog == null || !ActivityHelper.progressDialog.isShowing())
                    && (list.getChildCount() > 0 || message.getVisibility() == View.VISIBLE));
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " - " + ((DrawerActivity) activity).getSupportActionBar().getTitle());
            if (message.getVisibility() == View.VISIBLE) {
                System.out.println(message.getText());
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println(((TextView) row.findViewById(R.id.li_tvCatName)).getText()
                        + "  " + ((TextView) row.findViewById(R.id.li_tvCounter)).getText());
            }
        } finally {
            server.stop(0);
        }
    }
}
