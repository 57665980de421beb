/*
 * Shows clipart categories as tabs on phones, or as a category fragment in a side container on
 * tablets. It loads category rows from a local database. When that table is empty or its date
 * differs from the update date stored in shared preferences, it builds the list from bundled JSON
 * or a Firestore query. It then queues one icon download per category on a thread pool and counts
 * the handler messages. Once the count equals the list size, an AsyncTask replaces the database
 * rows and the tabs are rebuilt. The shared list, the download index and the completion counter
 * are fields, so these steps share state across calls.
 */
package com.torvivel.ecard.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.wg.framework.exception.CustomException;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.FragmentPageAdapter;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.core.Ecards;
import com.torvivel.ecard.dao.ClipartCategoryDao;
import com.torvivel.ecard.fragment.ClipartCategoryFragment;
import com.torvivel.ecard.fragment.ClipartCommanFragment;
import com.torvivel.ecard.interfaces.FIrebaseQueryResult;
import com.torvivel.ecard.service.ClipArtCategoryDownloadThread;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.utils.Utils;
import com.torvivel.ecard.vo.ClipartCategoryVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose			: Shows cliparts grouped by category.
 * Class Name 		: {@link ClipartActivity}
 */

public class ClipartActivity extends BaseActivity implements Handler.Callback {
	
	public TabLayout m_tabLayout;
	public ViewPager m_viewPager;
	public Context m_context;
	public ClipartCategoryDao m_clipartCategoryDao;
	public AppBarLayout m_apbrLayout;
	public boolean m_isFromSync;
	public FragmentTransaction m_fragmentTransaction;
	public ArrayList<ClipartCategoryVO> m_clipartCategoryList;
	public ClipartCategoryVO m_clipartCategoryVO;
	public FragmentPageAdapter m_fragmentPageAdapter;
	public int m_selPos = 0;
	public Toolbar m_toolbar;
	public ClipartCommanFragment m_clipCommanFragment;
	public ClipartCategoryFragment m_clipCatFragment;
	public RelativeLayout m_rlFrameContainer;
	public ArrayList<String> m_cliPartIDs;
	public List<ClipartCategoryVO> missingClipArtCategory;
	public String categoryGridIconStoragePath = null;
	public TextView mTvMessage, m_tvMessage;
	public boolean m_isTab = false;
	public int m_size = 0;
	public String TAG = ClipartActivity.class.getSimpleName();
	public int m_selIndex = 0;
	public int itemCount = 0;
	public int finalCount = 0;
	public Handler handler;

	/**
	 * Purpose		: Clear Views
	 */
	@Override
	public void clearView() {
		super.clearView();
		m_toolbar = null;
	}

	/**
	 * Purpose					: Download ImageList parallel using Thread pool executor
	 */
	private void onImageDownloadThred() {
		// Pool sized at twice the number of CPU cores
		final int numCpus = Runtime.getRuntime().availableProcessors();
		// Core and maximum size are equal and the queue is unbounded, so extra tasks wait rather
		// than being rejected. For example, 4 cores give 8 threads, and with 20 categories 8 start
		// at once while 12 queue.
		ThreadPoolExecutor threadPool = new ThreadPoolExecutor(numCpus * 2, numCpus * 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		for (int i = 0; i < m_clipartCategoryList.size(); i++) {
			String fileName = m_clipartCategoryList.get(i).getClipartCatIcon();
			// itemCount is never reset, so the index passed to each task keeps rising across
			// calls. The insert step later expects each icon at cliparts/<objectId> under
			// Constant.ROOT_PATH.
			threadPool.execute(new ClipArtCategoryDownloadThread(m_context, itemCount++, fileName, handler, m_clipartCategoryList.get(i).getObjectId(), ""));
		}
		// shutdown stops new submissions but lets queued downloads finish. It does not wait for
		// them; completion is tracked only through handleMessage.
		threadPool.shutdown();
	}

	/**
	 * Purpose					: Get Clipart list
	 */
	public void getClipartCategories(String updateDate) {

		Ecards.firebaseStoreDb.getClipArtsCategory(new FIrebaseQueryResult() {
			@Override
			public void onResult(Task<QuerySnapshot> task) {
				Log.d(TAG, "onResult: " + task.isSuccessful());
				if (task.isSuccessful()) {

					if (task.getResult() != null && task.getResult().size() > 0) {
						// The wait dialog is shown only when there are results. The insert task
						// dismisses it once all downloads are counted.
						ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_clip_cat), false);
						// A fresh list replaces whatever the database returned, so the later
						// insert holds only this query's categories.
						m_clipartCategoryList = new ArrayList<ClipartCategoryVO>();
						for (QueryDocumentSnapshot document : task.getResult()) {
							ClipartCategoryVO clipartCategoryVO = new ClipartCategoryVO();
							if (CommonUtils.validateString(document.getString("id"))) {
								clipartCategoryVO.setObjectId(document.getString("id"));
							}

							// Each record is stamped with the locally stored update date. On the
							// next launch, initViews then finds the first row's date equal to the
							// stored one and skips the fetch.
							clipartCategoryVO.setCreatedDateTime(updateDate);

							if (CommonUtils.validateString(document.getString("categoryName"))) {
								clipartCategoryVO.setClipartCategoryName(document.getString("categoryName"));
							}

							if (CommonUtils.validateString(document.getString("clipartCatIcon"))) {
								clipartCategoryVO.setClipartCatIcon(document.getString("clipartCatIcon"));
							}
							// Every record in the batch receives the same value, the tab position
							// selected at the moment the result arrives.
							clipartCategoryVO.setClipartCategoryId(m_tabLayout.getSelectedTabPosition());
							// isActive is converted through its string form whatever its stored
							// type, so a stored number 1 becomes "1" and then 1.
							clipartCategoryVO.setStatus(Integer.parseInt(String.valueOf(document.get("isActive"))));
							m_clipartCategoryList.add(clipartCategoryVO);
						}

						// Nothing is written to the database here; insertion waits until
						// handleMessage has counted one message per category.
						onImageDownloadThred();
					} else {
						// An empty result and a failed query, in the branch below, both show the
						// same error text in m_tvMessage.
						ActivityHelper.dismissProgressDialog();
						m_tvMessage.setVisibility(View.VISIBLE);
						m_tvMessage.setText(getResources().getString(R.string.error_card_msg));
					}
				} else {
					ActivityHelper.dismissProgressDialog();
					m_tvMessage.setVisibility(View.VISIBLE);
					m_tvMessage.setText(getResources().getString(R.string.error_card_msg));
				}
			}
		});

	}

	/**
	 * Purpose					: Get Clipart Categories from Pre loaded data
	 */
	public void getClipartCategoriesPreloadedData(String json) {
		try {
			JSONArray categoryArray = new JSONArray(json);
			// An empty array shows the error text and starts no downloads.
			if (categoryArray.length() > 0) {
				ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_clip_cat), false);
				for (int i = 0; i < categoryArray.length(); i++) {
					JSONObject document = categoryArray.getJSONObject(i);
					ClipartCategoryVO clipartCategoryVO = new ClipartCategoryVO();
					// JSONObject.getString throws when a key is absent, so validateString only
					// filters empty values. A missing key ends the whole loop in the catch below.
					if (CommonUtils.validateString(document.getString("id"))) {
						clipartCategoryVO.setObjectId(document.getString("id"));
					}

					if (CommonUtils.validateString(document.getString("updatedAt"))) {
						clipartCategoryVO.setCreatedDateTime(document.getString("updatedAt"));
					}

					if (CommonUtils.validateString(document.getString("categoryName"))) {
						clipartCategoryVO.setClipartCategoryName(document.getString("categoryName"));
					}

					if (CommonUtils.validateString(document.getString("clipartCatIcon"))) {
						clipartCategoryVO.setClipartCatIcon(document.getString("clipartCatIcon"));
					}
					clipartCategoryVO.setClipartCategoryId(m_tabLayout.getSelectedTabPosition());
					clipartCategoryVO.setStatus(document.getInt("isActive"));
					// Rows are appended to the existing list. initViews calls this only when the
					// database list is empty, so the list starts empty.
					m_clipartCategoryList.add(clipartCategoryVO);
				}

				onImageDownloadThred();
			} else {
				ActivityHelper.dismissProgressDialog();
				m_tvMessage.setVisibility(View.VISIBLE);
				m_tvMessage.setText(getResources().getString(R.string.error_card_msg));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(@NonNull Message message) {
		// Counts every message the handler receives; the download tasks are given this handler.
		finalCount++;
		// Equality fires the insert exactly once, when the count reaches the list size. For
		// example, with 6 categories the sixth message starts InsertClipArtCategoryData.
		if (finalCount == m_clipartCategoryList.size()) {
			Log.d(TAG, "handleMessage: done");
			new InsertClipArtCategoryData().execute();
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	/**
	 * Purpose					: Insert clipart categories in local database
	 */
	public class InsertClipArtCategoryData extends AsyncTask<String, String, String> {

		@Override
		public String doInBackground(String... strings) {
			// Clear the stored categories before inserting the fetched ones
			try {
				// All stored categories are removed before inserting, so the table mirrors the new
				// list. A failed delete is only printed, and the inserts still run.
				m_clipartCategoryDao.deleteAllclipartcategoryData();
			} catch (CustomException e) {
				e.printStackTrace();
			}

			File rootDeriSubRecDir = new File(Constant.ROOT_PATH + File.separator + "cliparts" + File.separator);

			File localFile = null;
			for (int i = 0; i < m_clipartCategoryList.size(); i++) {
				localFile = new File(rootDeriSubRecDir, m_clipartCategoryList.get(i).getObjectId());
				// Each remote icon value is swapped for the local file path before insert. Icons
				// still containing "http" are what initViews later collects as missing.
				m_clipartCategoryList.get(i).setClipartCatIcon(localFile.toString());
				try {
					ActivityHelper.dismissProgressDialog();
					if (m_clipartCategoryDao != null) {
						m_clipartCategoryDao.insertclipartcategoryData(m_clipartCategoryList.get(i));
					}
				} catch (Throwable e) {
					// A failed row is logged and the loop goes on with the next category.
					CustomLogHandler.printErrorlog(e);
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(String aVoid) {
			super.onPostExecute(aVoid);
			Log.d("TAG", "onPostExecute: " + "completed");
			ActivityHelper.dismissProgressDialog();
			// onPostExecute runs on the main thread, so rebuilding tabs from the refreshed table
			// is done here rather than in doInBackground.
			setUpClipartCategories();
		}
	}

	/**
	 * Purpose			: Find Views by IDs
	 */
	@Override
	public void initViews() {
		m_context = this;
		m_viewPager = findViewById(R.id.tl_viewpager);
		m_tabLayout = findViewById(R.id.tl_tabs);
		m_apbrLayout = findViewById(R.id.tl_appbar);
		m_rlFrameContainer = findViewById(R.id.tl_rlFrameLayoutContainer);
		mTvMessage = findViewById(R.id.tl_tvMessage);
		m_cliPartIDs = new ArrayList<String>();
		missingClipArtCategory = new ArrayList<>();
		// m_tvMessage and mTvMessage are separate views. Fetch errors go to m_tvMessage, while the
		// no-category message goes to mTvMessage.
		m_tvMessage = findViewById(R.id.ta_tvMessage);
		try {
			// Tablets hide the app bar and pager and show the frame container, using a different
			// toolbar id.
			m_isTab = DeviceUtils.checkIsTab(m_context);
			if (m_isTab) {
				m_apbrLayout.setVisibility(View.GONE);
				m_viewPager.setVisibility(View.GONE);
				m_rlFrameContainer.setVisibility(View.VISIBLE);
				m_toolbar = findViewById(R.id.tl_toolbartab);
			} else {
				m_toolbar = findViewById(R.id.tl_toolbar);
			}
			setSupportActionBar(m_toolbar);
			m_clipartCategoryDao = new ClipartCategoryDao(this);

			m_clipartCategoryList = m_clipartCategoryDao.getAllClipartCategoryColumns();

			// Collects rows whose icon still holds a remote address rather than a local path.
			for (int i = 0; i < m_clipartCategoryList.size(); i++) {
				if (m_clipartCategoryList.get(i).getClipartCatIcon().contains("http")) {
					missingClipArtCategory.add(m_clipartCategoryList.get(i));
				}
			}

			m_size = m_clipartCategoryList.size();
			// If No Data in Database
			if (m_clipartCategoryList == null || m_clipartCategoryList.size() < 1) {
				// With an empty table and no connection, only a dialog is shown and no categories
				// are set up.
				if (!HttpConnection.isNetConnected()) {
					ActivityHelper.showDialog(m_context, getString(R.string.check_internet_connection), getString(R.string.app_name), getString(R.string.ok));
				} else {
					String date = updateDateFromLocal();
					String preloadJson = Utils.loadJSONFromAsset(this, "preloaddata/Pre_ClipartCategory.json");
					JSONArray categoryArray = new JSONArray(preloadJson);
					// An empty stored date skips both sources, so setUpClipartCategories finds an
					// empty table and shows the no-category message.
					if (!date.equals("")) {
						// compare the stored update date with the preloaded data
						if (date.equalsIgnoreCase(categoryArray.getJSONObject(0).getString("updatedAt"))) {
							getClipartCategoriesPreloadedData(preloadJson);
						} else {
							getClipartCategories(date);
						}
					} else {
						setUpClipartCategories();
					}
				}
			} else {
				String date = updateDateFromLocal();
				if (!date.equals("")) {
					// compare the stored update date with the local data
					if (date.equalsIgnoreCase(m_clipartCategoryList.get(0).getCreatedDateTime())) {
						setUpClipartCategories();
					} else {
						getClipartCategories(date);
					}
				} else {
					setUpClipartCategories();
				}
			}
			// ActionBar Display HomeAsUp Enabled
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// Set Toolbar Title
			getSupportActionBar().setTitle(getResources().getString(R.string.clipart));
		} catch (Throwable th) {
			// Any failure, including a bad bundled JSON, ends setup here and skips the action bar
			// title and up button.
			th.printStackTrace();
		}
	}

	/**
	 * Purpose			: Get updated date from SharedPreferences
	 */
	private String updateDateFromLocal() {
		SharedPreferences preferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
		String date = "";
		try {
			// The stored "clipcatData" value must be a JSON array whose first object has
			// updatedAt. Any failure, such as no stored value, an empty array or a missing key,
			// leaves the empty string.
			date = new JSONArray(preferences.getString("clipcatData", null)).getJSONObject(0).getString("updatedAt");
			Log.d(TAG, "onCreateView: " + date);
		} catch (Exception e) {
			Log.d(TAG, "onCreateView: " + e.getMessage());
		}
		return date;
	}

	/**
	 * Purpose		: Set up ViewPager
	 */
	private void setupViewPager(ViewPager vewPager, ArrayList<ClipartCategoryVO> clipartCategoryVOS) {
		m_fragmentPageAdapter = new FragmentPageAdapter(getApplicationContext(), getSupportFragmentManager());
		for (int i = 0; i < clipartCategoryVOS.size(); i++) {
			// One ClipartCommanFragment is made per category, identified by its objectId and name,
			// and each receives the whole list.
			m_clipCommanFragment = new ClipartCommanFragment(this, clipartCategoryVOS.get(i).getObjectId(), clipartCategoryVOS.get(i).getClipartCategoryName(), clipartCategoryVOS);
			m_fragmentPageAdapter.addFragment(m_clipCommanFragment, clipartCategoryVOS.get(i).getClipartCategoryName(), clipartCategoryVOS.get(i).getObjectId());
		}
		vewPager.setAdapter(m_fragmentPageAdapter);
		// An offscreen limit of 1 keeps only the pages next to the current one alive.
		m_viewPager.setOffscreenPageLimit(1);
	}

	/**
	 * Purpose		: Set up Tab Layout
	 */
	public void setupTabLayout(TabLayout tabLayout) {
		// setupWithViewPager creates one tab per adapter page, so this must run after
		// setupViewPager. Each tab then receives the adapter's custom view for the same index.
		tabLayout.setupWithViewPager(m_viewPager);
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			tabLayout.getTabAt(i).setCustomView(m_fragmentPageAdapter.getTabView(i));
		}
		tabLayout.requestFocus();
	}

	/**
	 * Purpose		: Set Up ClipArt Categories
	 */
	private void setUpClipartCategories() {
		try {
			m_isTab = DeviceUtils.checkIsTab(m_context);
			if (m_isTab) {
				// On tablets the category list is shown by ClipartCategoryFragment in the left
				// container. The database list and the file check below are not used on this path.
				ActivityHelper.dismissProgressDialog();
				m_clipCatFragment = new ClipartCategoryFragment();
				m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
				m_fragmentTransaction.replace(R.id.tl_flLeftFragment, m_clipCatFragment);
				m_fragmentTransaction.commit();
			} else {
				// The list is reloaded from the database, so it reflects the paths written by the
				// insert task.
				m_clipartCategoryList = m_clipartCategoryDao.getAllClipartCategoryColumns();
				// check files exist or not
				ArrayList<ClipartCategoryVO> tempList = new ArrayList<>();
				// Only categories whose icon file exists under cliparts/<objectId> get a tab. For
				// example, 5 rows with 2 files present give 2 tabs.
				for (int i = 0; i < m_clipartCategoryList.size(); i++) {
					File file = new File(Constant.ROOT_PATH + File.separator + "cliparts" + File.separator + m_clipartCategoryList.get(i).getObjectId());
					if (file.exists()) {
						tempList.add(m_clipartCategoryList.get(i));
					}
				}
				m_clipartCategoryList = tempList;

				if (m_clipartCategoryList.size() > 0) {
					setupViewPager(m_viewPager, m_clipartCategoryList);
					setupTabLayout(m_tabLayout);
				} else {
					// When no icon file exists, the no-category message is shown, but the tab
					// listeners below are still attached.
					mTvMessage.setVisibility(View.VISIBLE);
					mTvMessage.setText(getString(R.string.no_clipart_category_msg));
				}
				m_tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						// m_selPos records the chosen tab, and the pager is moved to the same
						// index.
						m_selPos = tab.getPosition();
						m_viewPager.setCurrentItem(tab.getPosition());
					}

					@Override
					public void onTabUnselected(TabLayout.Tab tab) {

					}

					@Override
					public void onTabReselected(TabLayout.Tab tab) {
					}
				});
				// Page swipes update the selected tab, the reverse of the tab listener above, so
				// tabs and pages stay in step.
				m_viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(m_tabLayout));
			}
		} catch (Throwable th) {
			CustomLogHandler.printErrorlog(th);
		}
	}

	/**
	 * Purpose		: On Created Method
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set Content View
		setContentView(R.layout.tab_layout);
		// The handler is created on the main thread before initViews, because initViews may start
		// downloads that report to it.
		handler = new Handler(this);
		// Initialize Views
		initViews();
	}

	/**
	 * Purpose		: On Destroy Method
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Purpose		: On Configuration Changed Method
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	/**
	 * Purpose		: On Options Item Selected Method
	 */
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		switch (item.getItemId()) {
			// The up button closes the activity.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Purpose		: Check DataBase for Duplicate Entry
	 */
	public boolean checkdataAlreadyAdded(ClipartCategoryVO p_clipartCategoryVo) {
		// Returns false when the record or the DAO is null; otherwise the DAO checks whether the
		// objectId is already stored.
		if (p_clipartCategoryVo != null) {
			if (m_clipartCategoryDao != null) {
				return m_clipartCategoryDao.isExistsId(p_clipartCategoryVo.getObjectId());
			}
		}
		return false;
	}
}
