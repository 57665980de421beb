package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.ClipartRecyclerApdapter;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.core.Ecards;
import com.torvivel.ecard.dao.ClipartDao;
import com.torvivel.ecard.interfaces.FIrebaseQueryResult;
import com.torvivel.ecard.interfaces.RecyclerOnItemClickListener;
import com.torvivel.ecard.service.ClipArtItemsDownloadThread;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.utils.Utils;
import com.torvivel.ecard.view.CardDesignActivity;
import com.torvivel.ecard.view.ClipartActivity;
import com.torvivel.ecard.vo.ClipartCategoryVO;
import com.torvivel.ecard.vo.ClipartVo;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clipartcomman fragment to show the server cliparts
 *
 */
public class ClipartCommanFragment extends BaseFragment implements
		RecyclerOnItemClickListener,Handler.Callback {

	/**
	 * View
	 */
	public View m_view = null;
	/**
	 * RecyclerView for show Clipart List
	 */
	public RecyclerView mrvCliparts;
	/**
	 * ClipartRecyclerApdapter
	 */
	public ClipartRecyclerApdapter mClipartRecyclerApdapter;
	/**
	 * dao object for clipart db operations
	 */
	public ClipartDao m_ClipartDao;
	/**
	 * Textview for message
	 */
	public TextView m_tvMessage;
	/**
	 * selpos
	 */
	public int selpos = 0;
	/**
	 * m_selIndex
	 */
	public int m_selIndex = 0;
	/**
	 * ArrayList for hold Clipart List
	 */
	public ArrayList<ClipartVo> m_ClipartVoList;
	/**
	 * ArrayList for hold categoryList
	 */
	public ArrayList<ClipartCategoryVO> m_ClipartCategoryVoList;
	/**
	 * context variable
	 */
	public Context m_context;
	/**
	 * object for ClipartVo class
	 */
	public ClipartVo m_ClipartVo;
	/**
	 * activity object
	 */
	public Activity m_activity;
	/**
	 * boolean for the screen
	 */
	public boolean m_isTab = false;
	/**
	 * clipartcategory ID
	 */
	public String m_clipartCategoryId;
	/**
	 * clipartcategory name
	 */
	public String m_clipartCategoryName;
	/**
	 * AppCompatActivity
	 */
	public AppCompatActivity mActivity;
	/**
	 * boolean for first load
	 */
	public boolean m_isFirstLoad;

	/**
	 * TAG for logger message
	 */
	public String TAG = "ClipartCommanFragment";
	/**
	 * category local folder path
	 */
	public String m_categoryClipartPath;
	/**
	 * main thread handler
	 */
	public Handler handler;
	/**
	 * item count for thread
	 */
	public int itemCount = 0;
	/**
	 * final item count
	 */
	public int finalCount = 0;
	public ArrayList<String> m_cliPartIDs;
	/**
	 * list of the current download batch
	 */
	private ArrayList<ClipartVo> m_downloadList;

	/**
	 * Constructor for ClipartCommanFragment
	 *
	 */
	public ClipartCommanFragment(ClipartActivity activity,
			String clipartCategoryID, String clipartCategoryName,
			ArrayList<ClipartCategoryVO> clipartCategoryList) {

		m_clipartCategoryId = clipartCategoryID;
		m_clipartCategoryName = clipartCategoryName;
		m_ClipartCategoryVoList = clipartCategoryList;
		m_context = activity;
		mActivity=activity;

	}




	@Override
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		m_view = inflater.inflate(R.layout.dummyfragment_adapter_item_layout,
				container, false);

		m_tvMessage = (TextView) m_view.findViewById(R.id.dai_tvMessage);
		m_tvMessage.setVisibility(View.GONE);

		if (m_context != null) {

			// The selected category index comes from the activity, where setClipart() stored it
			// before creating this fragment.
			selpos = ((ClipartActivity) m_context).m_selPos;
		}

		mrvCliparts = (RecyclerView) m_view.findViewById(R.id.dai_rvCatGrid);
         handler=new Handler(this);
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
				3, StaggeredGridLayoutManager.VERTICAL);
		mrvCliparts.setLayoutManager(staggeredGridLayoutManager);

		// Downloaded images of this category are kept in
		// ROOT_PATH/<clipart_images_folder>/<category object id>, one file per clipart object id.
		m_categoryClipartPath = Constant.ROOT_PATH+File.separator + ((AppCompatActivity) m_context)
				.getString(R.string.clipart_images_folder)+File.separator+
				m_ClipartCategoryVoList.get(selpos).getObjectId();

		try {
			m_isTab = DeviceUtils.checkIsTab(m_context);
			// Only tablets load the database and sync here. On other devices the list is loaded in
			// setUserVisibleHint.
			if(m_isTab) {
				m_ClipartDao = new ClipartDao(m_context);
				m_ClipartVoList = m_ClipartDao.getCategoryClipartData(m_ClipartCategoryVoList.get(selpos).getObjectId());
				m_activity=(Activity) m_context;

                //if clipart for same clipart category is exist
				syncAndCheckForDeletedClipart();
			} else {
				// The adapter is attached only if a list was loaded earlier; otherwise the list
				// stays empty until setUserVisibleHint runs.
				if (m_ClipartVoList != null) {
					mrvCliparts.setAdapter(mClipartRecyclerApdapter);
				}
				//show the message if no clip art is there for the category
				if (m_ClipartVoList != null && m_ClipartVoList.size() <= 0 && !m_isFirstLoad) {
					m_tvMessage.setVisibility(View.VISIBLE);
					m_tvMessage.setText(getString(R.string.no_clipart_found));
				}
			}

		}catch (Throwable e){
			CustomLogHandler.printErrorlog(e);
		}
		return m_view;
	}


	/**
	 * To get Clipart of the categories for firestore db
	 * @param updateDate
	 */
	private void getClipartCategories(final String updateDate) {
		try {
			Ecards.firebaseStoreDb.getClipArtsItems(new FIrebaseQueryResult() {
				@Override
				public void onResult(Task<QuerySnapshot> task) {

					Log.d(TAG, "onResult: "+task.isSuccessful());
					if (getActivity() == null) {
						// The screen was left before the result arrived. A page the pager only
						// detached still takes it.
						return;
					}
					if (task.isSuccessful()) {
						// An empty result is handled like a failed query and shows the error
						// message.
						if(task.getResult()!=null&&task.getResult().size()>0) {
							//show dailog to show the message for downloading
							ActivityHelper.showProgressDialog(m_activity, m_activity.getResources().getString(R.string.progress_dialog_wait_while) + " " + m_ClipartCategoryVoList.get(selpos).getClipartCategoryName() + " " + m_activity.getResources().getString(R.string.progress_dialog_wait_clipart_load), false);
							// A new list is built from the Firestore documents, keeping only those
							// whose clipartCateObjectId equals this fragment's category.
							m_ClipartVoList=new ArrayList<ClipartVo>();
							for (QueryDocumentSnapshot document : task.getResult()) {
								ClipartVo mClipartVo=new ClipartVo();
								//only ids to the fragment
								if(m_clipartCategoryId.equals(document.getString("clipartCateObjectId"))) {
									if (CommonUtils.validateString(document.getString("id"))) {
										mClipartVo.setObjectId(document.getString("id"));
									}
									// Every item gets the stored update date, so on the next sync
									// the first item's date matches and the local data is used.
									mClipartVo.setCreatedDatetime(updateDate);
									if (CommonUtils.validateString(document.getString("clipartCateObjectId"))) {
										mClipartVo.setClipartCategoryId(document.getString("clipartCateObjectId"));
									}
									if (CommonUtils.validateString(document.getString("clipartCatName"))) {
										mClipartVo.setClipartCategoryName(document.getString("clipartCatName"));
									}
									if (CommonUtils.validateString(document.getString("clipartImgurl"))) {
										mClipartVo.setClipart(document.getString("clipartImgurl"));
									}
									mClipartVo.setStatus(Integer.parseInt(String.valueOf(document.get("isActive"))));
									m_ClipartVoList.add(mClipartVo);
								}
							}

							// Downloads start only after the list is complete, because
							// handleMessage() counts finished downloads against the size of this
							// list.
							if (m_ClipartVoList.size() > 0) {
								onImageDownloadThred();
							} else {
								ActivityHelper.dismissProgressDialog();
								m_tvMessage.setVisibility(View.VISIBLE);
								m_tvMessage.setText(getResources().getString(R.string.error_card_msg));
							}

						}else{
							//if no data received from the cloud dashboard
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
		}catch (Throwable e){
			CustomLogHandler.printErrorlog(e);
		}
	}
	/**
	 * to get  clipart preloaded category data
	 *@param result
	 */
	private void getClipartPreloadedData(String result) {
		try {
			JSONArray jObjResp = new JSONArray(result);
			if(jObjResp.length()>0) {

				ActivityHelper.showProgressDialog(m_activity, m_activity.getResources().getString(R.string.progress_dialog_wait_while) + " " + m_ClipartCategoryVoList.get(selpos).getClipartCategoryName() + " " + m_activity.getResources().getString(R.string.progress_dialog_wait_clipart_load), false);
				// Matching asset entries are appended to the current m_ClipartVoList, not to a new
				// list.
				for (int i=0;i<jObjResp.length();i++) {

					JSONObject po_jsnElementdata = jObjResp.getJSONObject(i);
					ClipartVo mClipartVo=new ClipartVo();
					//only ids to the fragment
					if(m_clipartCategoryId.equals(po_jsnElementdata.getString("clipartCateObjectId"))) {
						if (CommonUtils.validateString(po_jsnElementdata.getString("id"))) {
							mClipartVo.setObjectId(po_jsnElementdata.getString("id"));
						}
						if (CommonUtils.validateString(po_jsnElementdata.getString("updatedAt"))) {
							// Preloaded items keep the asset's own updatedAt, which is the value
							// checked against the stored date.
							mClipartVo.setCreatedDatetime(po_jsnElementdata.getString("updatedAt"));
						}
						if (CommonUtils.validateString(po_jsnElementdata.getString("clipartCateObjectId"))) {
							mClipartVo.setClipartCategoryId(po_jsnElementdata.getString("clipartCateObjectId"));
						}
						if (CommonUtils.validateString(po_jsnElementdata.getString("clipartCatName"))) {
							mClipartVo.setClipartCategoryName(po_jsnElementdata.getString("clipartCatName"));
						}
						if (CommonUtils.validateString(po_jsnElementdata.getString("clipartImgurl"))) {
							mClipartVo.setClipart(po_jsnElementdata.getString("clipartImgurl"));
						}
						mClipartVo.setStatus(Integer.parseInt(String.valueOf(po_jsnElementdata.get("isActive"))));
						m_ClipartVoList.add(mClipartVo);
					}
				}

				//call the image download thread
				if (m_ClipartVoList.size() > 0) {
					onImageDownloadThred();
				} else {
					ActivityHelper.dismissProgressDialog();
					m_tvMessage.setVisibility(View.VISIBLE);
					m_tvMessage.setText(getResources().getString(R.string.error_card_msg));
				}

			}else{
				//if no preloaded data is there
				ActivityHelper.dismissProgressDialog();
				m_tvMessage.setVisibility(View.VISIBLE);
				m_tvMessage.setText(getResources().getString(R.string.error_card_msg));
			}

		}catch (Throwable e){
			CustomLogHandler.printErrorlog(e);
		}

	}

    /**
     * Thread to download images parallel
     */
    private void onImageDownloadThred() {

        // Concurrency setup
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        int KEEP_ALIVE_SECONDS = 60;
        // Pool size is fixed at twice the core count, e.g. 4 cores give 8 threads. The unbounded
        // queue holds the rest, and the keep-alive never applies because core and maximum sizes
        // are equal.
        ThreadPoolExecutor executorPool = new ThreadPoolExecutor(NUMBER_OF_CORES * 2, NUMBER_OF_CORES * 2, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());

        finalCount = 0;
        m_downloadList = m_ClipartVoList;
        for (int i = 0; i < m_ClipartVoList.size(); i++) {

            String fileId = m_ClipartVoList.get(i).getClipart();
            // Each task reports back through handler. The folder is the category object id, which
            // setUpClipart reads from, and itemCount keeps growing across calls.
            executorPool.execute(new ClipArtItemsDownloadThread(m_context, itemCount++, fileId,
                    handler, m_ClipartVoList.get(i).getObjectId(),m_ClipartCategoryVoList.get(selpos).getObjectId()));
        }
        executorPool.shutdown();

    }
	/**
	 * setup clipart recyclerview
	 */
	private void setUpClipart() {
		// get clipart data from cliparts db
		m_ClipartVoList = m_ClipartDao.getCategoryClipartData(m_ClipartCategoryVoList
				.get(selpos).getObjectId());

		m_categoryClipartPath = Constant.ROOT_PATH+File.separator + ((AppCompatActivity) m_context)
				.getString(R.string.clipart_images_folder)+File.separator+
				m_ClipartCategoryVoList.get(selpos).getObjectId();

		//creat temp object to store valid category data
		ArrayList<ClipartVo> clipartValidList=new ArrayList<>();
		// Only cliparts whose image file, named by object id, exists in the category folder are
		// shown.
		for (int i = 0; i < m_ClipartVoList.size(); i++) {

			if(new File(m_categoryClipartPath+File.separator+m_ClipartVoList.get(i).getObjectId()).exists())
			{
				clipartValidList.add(m_ClipartVoList.get(i));
			}
		}
		m_ClipartVoList=clipartValidList;
		// The adapter is created once and updated after that, so later reloads keep the same
		// RecyclerView adapter.
		if(m_ClipartVoList.size()>0) {

			if (mClipartRecyclerApdapter != null) {
				//update existing recyclerview
				mClipartRecyclerApdapter.updateClipartData(m_ClipartVoList,m_categoryClipartPath);

			} else {
				//creat new Recyclerviewobject
				mClipartRecyclerApdapter  = new ClipartRecyclerApdapter(
						m_context, m_ClipartVoList, m_categoryClipartPath, this);

				// m_view is null until onCreateView has run; the adapter is then attached there
				// instead.
				if (m_view != null) {
					mrvCliparts.setAdapter(mClipartRecyclerApdapter);
				}
			}
		}

		// The message is only touched when both the view and the activity are available.
		if (m_view != null && m_activity != null) {

			//show the message if no clip art is there for the category
			if (m_ClipartVoList.size() <= 0) {

				m_tvMessage.setVisibility(View.VISIBLE);
				m_tvMessage.setText(getString(R.string.no_clipart_found));
			} else {
				m_tvMessage.setVisibility(View.GONE);
			}
		}
		//stop the dailog
		ActivityHelper.dismissProgressDialog();

	}

	/**
	 * method to sync and check the clip arts whether any new clip art is there or not
	 */
	private void syncAndCheckForDeletedClipart() {

		// If the local database has cliparts, the update date stored in preferences decides what
		// happens. A matching date shows the local data, a different date fetches from Firestore,
		// and no stored date shows the local data.
		if(m_ClipartVoList!=null&&m_ClipartVoList.size()>=1) {
			// get previous updated date
			String updateDate=updateDateFromLocal();
			if(!updateDate.equals("")){
			// Only the first item's date is checked; a Firestore sync gives every item of the
			// category the same date.
			if (updateDate.equalsIgnoreCase(m_ClipartVoList.get(0).getCreated_datetime())) {
				setUpClipart();

			} else {
				getClipartCategories(updateDate);
			}
			}else{
				setUpClipart();
			}
		}else{
			// If there are no local cliparts, the bundled asset is used when the stored date
			// matches its first entry. A different date fetches from Firestore, and no stored date
			// falls back to setUpClipart(), which shows the empty message.
			if(m_activity!=null) {
				//get preloaded category from asset
				String result = Utils.loadJSONFromAsset(m_activity, "preloaddata/Pre_Clipart.json");
				// get previous updated date
				String updateDate = updateDateFromLocal();

				try {
					JSONArray jObjResp = new JSONArray(result);
					if(!updateDate.equals("")){
						// An empty asset array throws JSONException here, which the catch below
						// logs.
						if (updateDate.equalsIgnoreCase(jObjResp.getJSONObject(0).getString("updatedAt"))) {
							getClipartPreloadedData(result);

						} else {
							getClipartCategories(updateDate);
						}
					}else{
						//fallback case
						setUpClipart();
					}
				}catch (JSONException e){
					e.printStackTrace();
				}

			}
		}

	}
	/**
	 * method to get the updated date from sharedpreference
	 * @return
	 */
	private String updateDateFromLocal() {
		// This uses the activity passed to the constructor, so it does not rely on getActivity().
		SharedPreferences prefs = mActivity.getSharedPreferences(mActivity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
		try {
			//get all clipart category from sharedpreference
			JSONArray jObjResp = new JSONArray(prefs.getString("clipData", null));
			for(int i=0;i<jObjResp.length();i++){
				//compare category folder name
				if(jObjResp.getJSONObject(i).getString("ClipArtSubCatFolderName").equalsIgnoreCase(m_clipartCategoryName.replace(" ","_"))){
					return jObjResp.getJSONObject(i).getString("updatedAt");
				}
			}
			return "";
		}catch (Exception e){
			Log.d(TAG, "onCreateView: "+e.getMessage());
		}
		return "";
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {

			// Each time the fragment becomes visible it rereads the shown page's category and
			// reloads its cliparts from the database. The pager shows this page before the tab
			// listener updates m_selPos, so the page is read from the pager.
			selpos = ((ClipartActivity) m_context).m_viewPager.getCurrentItem();

			m_activity=(ClipartActivity) m_context;
			//get clipart DAO object
			m_ClipartDao = new ClipartDao(m_context);
             // The Handler is created on the main thread, so download messages and the finalCount
             // updates run on that thread.
             handler=new Handler(this);
			// get clipart list
			m_ClipartVoList = m_ClipartDao
					.getCategoryClipartData(m_ClipartCategoryVoList.get(selpos)
							.getObjectId());

			m_categoryClipartPath = Constant.ROOT_PATH+File.separator + ((AppCompatActivity) m_context)
					.getString(R.string.clipart_images_folder)+File.separator+
					m_ClipartCategoryVoList.get(selpos).getObjectId();


			// After a sync, the progress dialog is dismissed only for the first category.
			if(((ClipartActivity)m_context).m_isFromSync) {
				if (selpos == 0) {
					ActivityHelper.dismissProgressDialog();
				}
			}

			//if clipart for same clipart category is exist
			syncAndCheckForDeletedClipart();
		}
	}

	@Override
	public void clearView() {
		super.clearView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK){
			// Request code 4 is the one used to start CardDesignActivity in onItemClick.
			if(requestCode==4){
				getActivity().setResult(Activity.RESULT_OK,data);
			}
		}
		// This screen finishes on any result, so closing the design screen also closes it.
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(View view, int position) {

		if (getActivity() != null) {
			Intent mIn = getActivity().getIntent();
			if (mIn != null) {
				// With CALLER 4 the clipart's file path is returned to the caller. Otherwise
				// CardDesignActivity opens with that path and CALLER 1.
				if (mIn.hasExtra("CALLER") && mIn.getIntExtra("CALLER", 0) == 4) {
					Intent intent = new Intent();
					// The path is the category folder plus the clipart object id, the same layout
					// used by setUpClipart().
					intent.putExtra("index", Constant.ROOT_PATH+File.separator + ((AppCompatActivity) m_context)
							.getString(R.string.clipart_images_folder)+File.separator+
							m_ClipartCategoryVoList.get(selpos).getObjectId()+File.separator+m_ClipartVoList.get(position).getObjectId());
					getActivity().setResult(Activity.RESULT_OK,intent);
					getActivity().finish();
				} else {
					Intent intent = new Intent(m_context,
							CardDesignActivity.class);
					intent.putExtra("index", Constant.ROOT_PATH+File.separator + ((AppCompatActivity) m_context)
							.getString(R.string.clipart_images_folder)+File.separator+
							m_ClipartCategoryVoList.get(selpos).getObjectId()+File.separator+m_ClipartVoList.get(position).getObjectId());
					intent.putExtra("path",mIn.getStringExtra("path"));
					intent.putExtra("CALLER", 1);
					startActivityForResult(intent, 4);

				}
			}

		}
	}

    @Override
    public boolean handleMessage(@NonNull Message msg) {

	    // Each finished download adds one. When the count equals the list size, the database
	    // insert runs once.
	    finalCount++;

	    if(finalCount==m_downloadList.size()){

             Log.d(TAG, "handleMessage: done");
             new InsertClipArtItems().execute();
        }
        // Returning false lets Handler's own handleMessage run as well.
        return false;
    }

    /**
     * Inserting data in background
     */
    public class InsertClipArtItems extends AsyncTask<String, String, String> {

        private final ArrayList<ClipartVo> m_items = m_downloadList;

        /**
         * store clipart data into db in background
         */
        @Override
        public String doInBackground(String... arg0) {

            File folderPath = new File(m_categoryClipartPath);
            // remove the old cliparts of this category before inserting
            try {
                // Old rows of this category are removed first, so items no longer on the server do
                // not remain after the reinsert.
                m_ClipartDao.clearTable(m_clipartCategoryId);
            } catch (CustomException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < m_items.size(); i++) {

                File file = new File(folderPath, m_items.get(i).getObjectId());
                // The stored clipart value becomes the local file path instead of the download
                // URL.
                m_items.get(i).setClipart(file.toString());
                try {
                    ActivityHelper.dismissProgressDialog();
                    if (m_ClipartDao != null) {
                        m_ClipartDao.insertclipartData(m_items.get(i));
                    }
                } catch (Throwable e) {
                    CustomLogHandler.printErrorlog(e);
                }
            }

            return null;
        }

        /**
         * reload the clipart list after insertion
         */
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("TAG", "onPostExecute: completed");
            //remove progress dailog
            ActivityHelper.dismissProgressDialog();
	        // onPostExecute runs on the main thread. setUpClipart() reloads from the database and
	        // again keeps only items whose files exist.
	        setUpClipart();

        }
    }


}
