/*
 * Fetches an other-apps page URL from the "ec_global_lookup" collection and shows that page in a
 * JavaScript-enabled WebView. onCreateView inflates the layout and, only when the network is
 * connected, shows a progress dialog and starts getGlobalData; when offline it shows a message
 * dialog instead. The query callback copies each row's fields into one shared GlobalVo and, after
 * the last row, posts loadUrl to the UI thread. The progress dialog is closed by onPageFinished,
 * or directly when the query fails or returns no rows. onDestroy nulls the view references, so a
 * callback that arrives later skips the load.
 */
package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.view.ActivityHelper;
import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.db.interfaces.WGGetDataCallback;
import com.wg.mmadp.db.services.WGCollection;
import com.wg.mmadp.db.services.WGQuery;
import com.torvivel.ecard.R;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.vo.GlobalVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a WebView that displays other apps.
 */
public class OtherAppsFragment extends BaseFragment {

    /**
     * One GlobalVo instance is shared by every row of the callback; because this field has the
     * same name as the class, GlobalVo in the method calls below means this instance, not the
     * type.
     */
    GlobalVo GlobalVo = new GlobalVo();
    private WebView m_webView;
    private Context m_context;
    private View m_vView;
    private String m_otherAppsUrl;

    /**
     * Rebuilt on each query callback, sized to the number of rows returned.
     */
    private List<GlobalVo> m_globalList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        m_context = getActivity();
        m_vView = inflater.inflate(R.layout.otherappsfragment_layout, container, false);
        m_webView = (WebView) m_vView.findViewById(R.id.oa_wvWebView);

        // JavaScript is enabled so that scripts in the loaded page run.
        m_webView.getSettings().setJavaScriptEnabled(true);
        try{
            // The query starts only when online; from here the progress dialog stays up until a
            // page finishes loading, or until the query fails or returns no rows.
            if (HttpConnection.isNetConnected()) {
                ActivityHelper.showProgressDialog(m_context, getResources().getString(R.string.loading),true);
                getGlobalData();
            } else {
                // When offline no query is made, so the WebView stays blank behind the dialog.
                ActivityHelper.showDialog(getActivity(), getResources().getString(R.string.check_internet_connection), getString(R.string.app_name), getString(R.string.ok));
            }
        }catch (Throwable t){
            CustomLogHandler.printErrorlog(t);
        }
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keep URL clicks in webView.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Closes the dialog opened in onCreateView; this runs for every page that
                    // finishes, including pages reached through links.
                    ActivityHelper.dismissProgressDialog();
                }catch (Exception e){
                    CustomLogHandler.printErrorlog(e);
                }

            }
        });

        return m_vView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearView nulls m_webView, which the query callback checks before loading.
        clearView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void clearView() {
        super.clearView();
        m_context = null;
        m_webView = null;
        m_vView = null;
    }


    /**
     * Gets the other apps URL from the global lookup collection and loads it in the WebView.
     */
    public void getGlobalData() {

        WGQuery globalQuery = new WGQuery("ec_global_lookup");
        // Filters on the server side to rows whose status is true.
        globalQuery.whereEqualTo("status", true);

        globalQuery.getInbackground(new WGGetDataCallback() {

            @Override
            public void done(List<WGCollection> objects, int start,
                             int count, WGCollectionException error) {

                m_globalList = new ArrayList<GlobalVo>(objects.size());
                if (null == error) {
                    if (objects.size() > 0) {
                        for (int i = 0; i < objects.size(); i++) {
                            if (objects.get(i) != null) {

                                if (CommonUtils.validateString(objects.get(i).get("other_apps_url"))) {
                                    // The URL is copied only when CommonUtils.validateString
                                    // accepts it; otherwise the shared instance keeps the URL from
                                    // an earlier row.
                                    GlobalVo.setOtherAppsUrl((String) objects.get(i).get("other_apps_url"));
                                }

                                if (CommonUtils.validateString(objects.get(i).get("status"))) {
                                    // Status is read as text: the string "true" gives 1, and any
                                    // other accepted string gives 0.
                                    if (((String) objects.get(i).get("status")).equals("true")) {
                                        GlobalVo.setStatus(1);
                                    } else {
                                        GlobalVo.setStatus(0);
                                    }
                                }

                                // The same shared instance is added for every row, so every entry
                                // holds the values written most recently.
                                m_globalList.add(GlobalVo);
                                m_otherAppsUrl = m_globalList.get(i).getOtherAppsUrl();

                                try {
                                // The page is loaded once, on the last row: with 3 rows the load
                                // is posted when i is 2, using the URL the shared instance holds
                                // at that point.
                                if (i == objects.size() - 1) {
                                    // A detached fragment has no activity, so the load is skipped
                                    // rather than calling runOnUiThread on null.
                                    if (isAdded()) {
                                        // WebView methods must run on the UI thread, so the load
                                        // is posted there.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Stuff that updates the UI

                                                if (m_webView != null) {
                                                    m_webView.loadUrl(GlobalVo.getOtherAppsUrl());
                                                }
                                            }
                                        });
                                    }
                                }
                                }catch (Exception e){
                                    CustomLogHandler.printErrorlog(e);
                                }

                            }
                        }
                    }else{
                        // With no rows there is nothing to load and onPageFinished will not fire,
                        // so the dialog is closed here.
                        ActivityHelper.dismissProgressDialog();
                    }
                } else {
                    // On a query error the dialog is likewise closed here, and the WebView is left
                    // empty.
                    ActivityHelper.dismissProgressDialog();
                }
            }
        });
    }
}
