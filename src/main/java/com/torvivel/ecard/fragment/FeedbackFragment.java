/*
 * Shows a feedback web page. When the device is online, the fragment queries the active
 * ec_global_lookup rows, takes feedback_url and loads it into a JavaScript-enabled WebView on the
 * UI thread; when offline, it shows a dialog instead. A progress dialog is shown when the feedback
 * URL starts loading. It is dismissed when any page finishes, or when the query fails or returns
 * no rows.
 */
package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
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
 * This class provides the details of feedback wiget.
 */
public class FeedbackFragment extends BaseFragment{

	private WebView m_webView;
	private View m_vView;
	private Context m_context;

	private String m_feedbackUrl;
	private List<GlobalVo> m_globalList;
	/**
	 * One instance is shared by every query row, so later rows overwrite earlier values and the
	 * loaded URL is the last non-empty feedback_url.
	 */
	GlobalVo GlobalVo = new GlobalVo();
	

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
		m_vView = inflater.inflate(R.layout.feedbackfragment_layout, container,
				false);
		m_webView = (WebView) m_vView.findViewById(R.id.fl_webview);
		m_webView.getSettings().setJavaScriptEnabled(true);

		try {
			// Without a connection, only a dialog is shown and no query runs, so the WebView stays
			// blank.
			if (!HttpConnection.isNetConnected()) {
				ActivityHelper.showDialog(m_context, getResources().getString(R.string.check_internet_connection), getString(R.string.app_name), getString(R.string.ok));
			} else {
				getGlobalData();
			}
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}

		m_webView.setWebChromeClient(new WebChromeClient());
		m_webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The progress dialog is shown only while the fragment is attached and only for
				// the feedback URL itself, not for other pages it navigates to.
				if(isAdded())
				if (url.equals(m_feedbackUrl)) {
					ActivityHelper.showProgressDialog(m_context, getResources().getString(R.string.loading), true);

				}
			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);

				try {
					// The dialog is dismissed on every finished page, and failures are only
					// logged.
					ActivityHelper.dismissProgressDialog();

				} catch (Exception e) {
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
		clearView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void clearView() {
		super.clearView();
		m_webView = null;
		m_context = null;
		m_vView = null;
	}
	
	public void getGlobalData() {
		WGQuery mQuery = new WGQuery("ec_global_lookup");
		mQuery.whereEqualTo("status", true);
		mQuery.getInbackground(new WGGetDataCallback() {

			@Override
			public void done(List<WGCollection> results, int i, int j, WGCollectionException e) {
				// The list is rebuilt on each callback; its size is only an initial capacity.
				m_globalList = new ArrayList<GlobalVo>(results.size());
				if (e == null) {
					if (results.size() > 0) {
						for (int iCount = 0; iCount < results.size(); iCount++) {
							if (results.get(iCount) != null) {

								if (CommonUtils.validateString(results.get(iCount).get("feedback_url"))) {
									GlobalVo.setFeedbackUrl((String)results.get(iCount).get("feedback_url"));
								}
								if (CommonUtils.validateString(results.get(iCount).get("status"))) {
									// The status is stored as 1 only when its string value is
									// exactly "true".
									if(((String)results.get(iCount).get("status")).equals("true")) {
										GlobalVo.setStatus(1);
									} else {
										GlobalVo.setStatus(0);
									}
								}
								m_globalList.add(GlobalVo);
								// m_feedbackUrl is updated on each row; onPageStarted compares
								// against it to decide whether to show the dialog.
								m_feedbackUrl = m_globalList.get(iCount).getFeedbackUrl();
								try {
									// After the last row, and only while attached, the URL is
									// loaded on the UI thread. The null check covers a WebView
									// that clearView has already released.
									if (iCount == results.size() - 1 && isAdded()) {
										getActivity().runOnUiThread(new Runnable() {

											@Override
											public void run() {
												if (m_webView != null) {
													m_webView.loadUrl(GlobalVo.getFeedbackUrl());
												}
											}
										});
									}
								} catch (Exception ex) {
									CustomLogHandler.printErrorlog(ex);
								}
							}
						}
					} else {
						// With no rows, or with an error, no page loads, so the dialog is
						// dismissed here.
						ActivityHelper.dismissProgressDialog();
					}
				} else {
					ActivityHelper.dismissProgressDialog();
				}
			}
		});
	}
}
