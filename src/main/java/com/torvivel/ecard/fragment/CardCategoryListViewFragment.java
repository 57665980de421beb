/*
 * Shows the card categories as a list or grid, stored in a local table and refreshed from
 * Firestore. onCreateView reads the table and, comparing the date saved under the catData
 * preference with the stored rows, shows them at once, downloads missing icons again, or refetches
 * through getCardCategories. A fetch or re-download fills m_categoryList and gives each category's
 * list and grid icon to ImageDownloadThread tasks sharing one handler. handleMessage counts their
 * messages and, at twice the list size, starts InsertData. InsertData rewrites the table with
 * local icon paths, and setupFinalData then rebuilds the adapter from it.
 */
package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.CategoryGridAdapter;
import com.torvivel.ecard.adapter.CategoryListAdapterRec;
import com.torvivel.ecard.core.Ecards;
import com.torvivel.ecard.dao.CategoryDao;
import com.torvivel.ecard.interfaces.FIrebaseQueryResult;
import com.torvivel.ecard.interfaces.RecyclerOnItemClickListener;
import com.torvivel.ecard.service.ImageDownloadThread;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.view.ListCardsActivity;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardCategoryListViewFragment extends BaseFragment implements android.os.Handler.Callback, RecyclerOnItemClickListener {
    public View m_view;
    public GridView m_gridView;
    /**
     * Static, so every instance shares it and it holds the view set by whichever instance last ran
     * initViews; clearView leaves it set.
     */
    public static RecyclerView m_listview;
    public Context m_context;
    public TextView m_tvMessage;
    /**
     * Working category list shared by the fetch, the download round, handleMessage and InsertData;
     * several places replace it with a fresh DAO read, and clearView sets it to null.
     */
    public List<CategoryVo> m_categoryList;
    public ArrayList<String> m_categoryListIcon = new ArrayList<String>();
    public CategoryDao m_categoryDao;
    public CategoryListAdapterRec mAdapter;
    public String TAG = CardCategoryListViewFragment.class.getSimpleName();
    public ListCardsFragment fragment;
    public FragmentTransaction m_fragmentTransaction;
    public boolean m_isTab = false;
    public int m_selIndex = 0;
    public Bundle m_bundle = new Bundle();
    public Handler handler;
    /**
     * Index handed to each download task; nothing here resets it, so a second round continues
     * where the first stopped, e.g. from 20 after a first round of 10 categories.
     */
    public int itemCount = 0;
    /**
     * Messages received in the current download round; onImageDownloadThred resets it before
     * submitting tasks.
     */
    public int finalCount = 0;
    /**
     * Stored categories whose list icon name is not an existing file, filled in onCreateView.
     */
    public List<CategoryVo> missingCategory;
    public List<Integer> listOfMissingObjectIds;

    /**
     * Refills m_categoryList from Firestore and stamps every entry with the given date rather than
     * a per-document date, so all rows of one fetch share a createdDateTime and onCreateView can
     * compare the saved date against whichever row sorts first.
     */
    private void getCardCategories(String date) {
        m_categoryList.clear();
        Ecards.firebaseStoreDb.getAllCategories(new FIrebaseQueryResult() {
            @Override
            public void onResult(Task<QuerySnapshot> task) {
                Log.d(TAG, "onResult: " + task.isSuccessful());
                if (!isAdded()) {
                    // The screen was left before the result arrived.
                    return;
                }
                if (task.isSuccessful()) {
                    // Only a successful, non-empty result starts downloads; a failed or empty
                    // result shows its own message instead.
                    if (task.getResult() != null && task.getResult().size() > 0) {
                        // Closes the dialog the caller opened and opens a new non-cancellable one
                        // with the same wait text, which stays up through the downloads and the
                        // store.
                        ActivityHelper.dismissProgressDialog();
                        ActivityHelper.showProgressDialog(getActivity(),getString(R.string.progress_dialog_wait_category), false);

                        for (QueryDocumentSnapshot document : task.getResult()) {
                            CategoryVo categoryVo = new CategoryVo();
                            if (CommonUtils.validateString(document.getString("categoryName"))) {
                                categoryVo.setCategoryName(document.getString("categoryName"));
                            }
                            categoryVo.setCreatedDateTime(date);
                            if (CommonUtils.validateString(document.getString("id"))) {
                                categoryVo.setObjectId(document.getString("id"));
                            }
                            // A missing isActive or iphonecount field becomes the string "null",
                            // which parseInt rejects, so that document is skipped.
                            try {
                                categoryVo.setStatus(Integer.parseInt(String.valueOf(document.get("isActive"))));
                                if (CommonUtils.validateString(document.getString("categoryIconList"))) {
                                    categoryVo.setCategoryIconListName(document.getString("categoryIconList"));
                                }
                                if (CommonUtils.validateString(document.getString("categoryIconGrid"))) {
                                    categoryVo.setCategoryIconGridName(document.getString("categoryIconGrid"));
                                }
                                categoryVo.setCardsCount(Integer.parseInt(String.valueOf(document.get("iphonecount"))));
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            // String.valueOf turns a missing catId into the text "null" instead of
                            // skipping the document.
                            categoryVo.setCategoryId(String.valueOf(document.get("catId")));
                            m_categoryList.add(categoryVo);
                        }
                        // Runs after the loop, so the message count awaited in handleMessage
                        // covers only the documents that were kept.
                        onImageDownloadThred();
                    } else {
                        ActivityHelper.dismissProgressDialog();
                        m_tvMessage.setVisibility(View.VISIBLE);
                        m_tvMessage.setText(m_context.getResources().getString(R.string.no_category_msg));
                    }
                } else {
                    ActivityHelper.dismissProgressDialog();
                    m_tvMessage.setVisibility(View.VISIBLE);
                    m_tvMessage.setText(m_context.getResources().getString(R.string.error_category_msg));

                }
            }
        });
    }

    /**
     * Builds categories from JSON array text in the same shape as the Firestore documents, but
     * takes each createdDateTime from its own updatedAt. A missing key or a non-numeric isActive
     * or iphonecount throws, and the catch below ends the whole parse: entries already added stay
     * in m_categoryList and no download starts.
     */
    private void getCategoriesImageAndStore(String response) {
        try {


            JSONArray parentArray = new JSONArray(response);
            Log.d(TAG, "getCategoriesImageAndStore: " + parentArray.length());
            if (parentArray.length() > 0) {
                ActivityHelper.showProgressDialog(getActivity(),getString(R.string.progress_dialog_wait_category), false);
                for (int i = 0; i < parentArray.length(); i++) {
                    JSONObject jsonChildobject = parentArray.getJSONObject(i);
                    CategoryVo categoryVo = new CategoryVo();
                    if (CommonUtils.validateString(jsonChildobject.getString("categoryName"))) {
                        categoryVo.setCategoryName(jsonChildobject.getString("categoryName"));
                    }
                    if (CommonUtils.validateString(jsonChildobject.getString("updatedAt"))) {
                        categoryVo.setCreatedDateTime(jsonChildobject.getString("updatedAt"));
                    }


                    if (CommonUtils.validateString(jsonChildobject.getString("id"))) {
                        categoryVo.setObjectId(jsonChildobject.getString("id"));
                    }
                    categoryVo.setStatus(Integer.parseInt(String.valueOf(jsonChildobject.get("isActive"))));
                    if (CommonUtils.validateString(jsonChildobject.getString("categoryIconList"))) {
                        categoryVo.setCategoryIconListName(jsonChildobject.getString("categoryIconList"));
                    }
                    if (CommonUtils.validateString(jsonChildobject.getString("categoryIconGrid"))) {
                       categoryVo.setCategoryIconGridName(jsonChildobject.getString("categoryIconGrid"));
                    }
                    categoryVo.setCardsCount(Integer.parseInt(String.valueOf(jsonChildobject.get("iphonecount"))));
                    categoryVo.setCategoryId(String.valueOf(jsonChildobject.get("catId")));
                    m_categoryList.add(categoryVo);
                }
                Log.d(TAG, "getCategoriesImageAndStore: " + m_categoryList.size());
                onImageDownloadThred();
            } else {
                ActivityHelper.dismissProgressDialog();
                m_tvMessage.setVisibility(View.VISIBLE);
                m_tvMessage.setText(m_context.getResources().getString(R.string.no_category_msg));
            }

        } catch (Exception e) {
            Log.d(TAG, "getCategoriesImageAndStore: " + e.getMessage());
        }
    }

    private void onImageDownloadThred() {
        // Fixed pool of two threads per core with an unbounded queue, e.g. 4 cores give 8 threads,
        // and 10 categories give 20 tasks with 12 waiting in the queue.
        int cores = Runtime.getRuntime().availableProcessors();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(cores * 2, cores * 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // Reset before any task is queued so handleMessage counts only this round.
        finalCount = 0;
        for (int i = 0; i < m_categoryList.size(); i++) {
            String iconListName = m_categoryList.get(i).getCategoryIconListName();
            String iconGridName = m_categoryList.get(i).getCategoryIconGridName();
            // Two tasks per category, list then grid, each given the shared handler and the
            // category's objectId; the completion check in handleMessage counts on one message per
            // task.
            pool.execute(new ImageDownloadThread(getContext(), itemCount++, iconListName, handler, m_categoryList.get(i).getObjectId(), "list"));
            pool.execute(new ImageDownloadThread(getContext(), itemCount++, iconGridName, handler, m_categoryList.get(i).getObjectId(), "grid"));

        }
        // shutdown lets queued tasks still run but accepts no new ones and does not wait, so this
        // returns at once and completion is seen only through handler messages.
        pool.shutdown();
    }


    /**
     * Runs on the main thread after InsertData, closes the progress dialog and rebuilds the list
     * from the table, so the adapter shows the stored icon paths in sorted order.
     */
    private void setupFinalData() {
        ActivityHelper.dismissProgressDialog();
        m_categoryDao = new CategoryDao(getActivity());
        m_categoryList = m_categoryDao.getAllCategories();
        Collections.sort(m_categoryList);
        mAdapter = new CategoryListAdapterRec(m_context, m_categoryList, m_isTab, this);
        m_listview.setAdapter(mAdapter);
    }

    /**
     * Drops the view, DAO and list references. Both BaseFragment.onDestroy and this class's
     * onDestroy call it, so it runs twice and the second pass only nulls fields again.
     */
    @Override
    public void clearView() {
        super.clearView();
        this.m_tvMessage = null;
        this.m_view = null;
        this.m_gridView = null;
        m_categoryDao = null;
        this.m_categoryList = null;
    }

    /**
     * Returns the detail fragment made by the latest startDetailFragment call, or null before any
     * call.
     */
    public Fragment getDetailFragment() {
        return this.fragment;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // handler was created in onCreate on the main thread, so messages arrive there one at a
        // time and this counter needs no lock; with 10 categories the 20th message starts
        // InsertData.
        finalCount++;
        // Every category downloads two icons; store once all of them are done. The list is null
        // once the screen is destroyed, and a late message then stores nothing.
        if (m_categoryList != null && finalCount == m_categoryList.size() * 2) {
            Log.d(TAG, "handleMessage: done");
            new InsertData().execute();

        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * Writes the finished round to the table off the main thread, then shows it from
     * onPostExecute.
     */
    public class InsertData extends AsyncTask<String, String, String> {
        private InsertData() {
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // The table is emptied before anything is written and then refilled from the list
                // alone, so rows for categories not in the list are dropped.
                m_categoryDao.clearTable();
                // Icons are looked up in a fixed external-storage folder as objectId plus
                // _list_image.jpg or _grid_image.jpg. A found file replaces the icon name with its
                // path; a missing one keeps the fetched name, which onCreateView's file check then
                // counts as missing next time.
                File newDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data/com.torvivel.ecard/assets/");
                for (int i = 0; i < m_categoryList.size(); i++) {
                    File imageFileList = new File(newDirectory, m_categoryList.get(i).getObjectId() + "_list_image.jpg");
                    File imageFileGrid = new File(newDirectory, m_categoryList.get(i).getObjectId() + "_grid_image.jpg");

                    if (imageFileList.exists()) {
                        m_categoryList.get(i).setCategoryIconListName(imageFileList.toString());
                    }
                    if (imageFileGrid.exists()) {
                        m_categoryList.get(i).setCategoryIconGridName(imageFileGrid.toString());
                    }
                }
                Collections.sort(m_categoryList);
                CategoryDao categoryDao = new CategoryDao(m_context);
                // A second DAO bound to m_context does the insert and receives the list already
                // sorted.
                categoryDao.insertcategorysData(m_categoryList);

                ActivityHelper.dismissProgressDialog();
            } catch (Throwable e) {
                Log.e(TAG, "doInBackground: " + e.getMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(String content) {
            super.onPostExecute(content);
            // Runs on the main thread, where the adapter and dialog may be touched.
            setupFinalData();
        }

    }

    /**
     * Caches the context and binds the list and grid. A failing tablet check is logged and leaves
     * m_isTab false, which keeps the switch-view menu item visible.
     */
    public void initViews() {
        this.m_context = this.getActivity();
        m_listview = (RecyclerView) m_view.findViewById(R.id.ccf_lvListview);
        this.m_gridView = ((GridView) m_view.findViewById(R.id.ccg_gvCatGrid));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        m_listview.setLayoutManager(layoutManager);
        m_listview.setItemAnimator(new DefaultItemAnimator());
        try {
            this.m_isTab = DeviceUtils.checkIsTab(this.m_context);
        } catch (Throwable t) {
            CustomLogHandler.printErrorlog(t);
        }
    }

    /**
     * Reloads the table; when it is empty no adapter is built, so the previous mAdapter, or null
     * if none existed, is set again.
     */
    public void UpdateListData() {
        this.m_categoryList = this.m_categoryDao.getAllCategories();
        if ((this.m_categoryList != null) && (this.m_categoryList.size() > 0)) {
            this.mAdapter = new CategoryListAdapterRec(this.m_context, this.m_categoryList, this.m_isTab, this);
        }
        this.m_listview.setAdapter(this.mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 8 is the one the grid tap uses for ListCardsActivity, and 0 is
        // RESULT_CANCELED; the list is reloaded, but no adapter is rebuilt here.
        if ((resultCode == 0) && (requestCode == 8)) {
            this.m_categoryList = this.m_categoryDao.getAllCategories();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView, so every download round started there or after a fetch
        // already has a handler to report to.
        handler = new Handler(this);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cat_list_menu, menu);
        MenuItem gridView = menu.findItem(R.id.switch_view);
        // The switch between list and grid is hidden on tablets.
        if (this.m_isTab) {
            gridView.setVisible(false);
        } else {
            gridView.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reads updatedAt from the first element of the JSON array saved under catData in the
     * app-named preferences. A missing preference, bad JSON or a missing key is logged and returns
     * an empty string.
     */
    private String updateDateFromLocal() {
        SharedPreferences pref = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);

        try {
            JSONArray parentArray = new JSONArray(pref.getString("catData", null));
            JSONObject jsonChildobject = parentArray.getJSONObject(0);
            String date = jsonChildobject.getString("updatedAt");
            Log.d(TAG, "onCreateView: " + date);
            return date;
        } catch (Exception e) {
            Log.d(TAG, "onCreateView: " + e.getMessage());
            return "";
        }

    }

    /**
     * Chooses between cached display, icon re-download and refetch. An empty table always fetches,
     * even offline after a warning dialog; otherwise the saved catData date is compared with the
     * first sorted row's createdDateTime. E.g. saved X with stored X shows the table and, when
     * online with missing icons, reruns the downloads. Stored Y refetches with X and shows nothing
     * until that round is stored. With no saved date, the table is simply shown.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.m_view = inflater.inflate(R.layout.cardcategorylistviewfragment_layout, container, false);
        this.m_tvMessage = ((TextView) this.m_view.findViewById(R.id.lpp_tvMessage));
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("OBJECT_ID")) {
            }
        }
        setHasOptionsMenu(true);
        initViews();
        m_categoryDao = new CategoryDao(getActivity());
        this.m_categoryList = m_categoryDao.getAllCategories();
        missingCategory = new ArrayList<CategoryVo>();
        // Only the list icon is checked; a name that is not a path to an existing file puts its
        // category in missingCategory.
        for (int k = 0; k < m_categoryList.size(); k++) {
            File mFile = new File(m_categoryList.get(k).getCategoryIconListName());
            if (!mFile.exists()) {
                missingCategory.add(m_categoryList.get(k));
            }

        }

        if (this.m_categoryList.size() == 0) {
            if (!HttpConnection.isNetConnected()) {
                ActivityHelper.showDialog(m_context, getString(R.string.check_internet_connection), getString(R.string.app_name), getString(R.string.ok));
            }
            // The non-cancellable dialog stays up while the fetch and the icon downloads run.
            ActivityHelper.showProgressDialog(getActivity(),getString(R.string.progress_dialog_wait_category), false);
            getCardCategories(updateDateFromLocal());

        } else {
            Collections.sort(this.m_categoryList);
            if ((this.m_categoryList != null) && (this.m_categoryList.size() > 0)) {
                String date = updateDateFromLocal();
                if (!date.equals("")) {
                    if (date.equalsIgnoreCase(m_categoryList.get(0).getCreatedDateTime())) {
                        if (HttpConnection.isNetConnected()) {
                            if ((missingCategory.size() > 0)) {
                                // The whole list goes through the downloads, as InsertData
                                // rewrites the table from it; icons already stored are named by
                                // local paths, not URLs, so only the others are fetched again.
                                ActivityHelper.showProgressDialog(getActivity(), getString(R.string.progress_dialog_wait_category), false);
                                onImageDownloadThred();
                            }
                        }
                        // Shown at once from the table; if downloads were started, setupFinalData
                        // later replaces this adapter.
                        mAdapter = new CategoryListAdapterRec(m_context, m_categoryList, m_isTab, this);
                        m_listview.setAdapter(mAdapter);
                    } else {
                        getCardCategories(date);
                    }
                } else {
                    mAdapter = new CategoryListAdapterRec(m_context, m_categoryList, m_isTab, this);
                    m_listview.setAdapter(mAdapter);
                }
            }
        }
        // Grid taps send the grid icon name and open ListCardsActivity with request code 8, which
        // onActivityResult matches; a null or empty list ignores the tap.
        this.m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {


                if ((m_categoryList != null) && (m_categoryList.size() > 0)) {
                    String categoryName = m_categoryList.get(paramAnonymousInt).getCategoryName();
                    String categoryIconName = m_categoryList.get(paramAnonymousInt).getCategoryIconGridName();

                    Intent categoryIntent = new Intent(m_context, ListCardsActivity.class);
                    categoryIntent.putExtra("CATEGORY_ID", m_categoryList.get(paramAnonymousInt).getCategoryId());
                    categoryIntent.putExtra("OBJECT_ID", m_categoryList.get(paramAnonymousInt).getObjectId());
                    categoryIntent.putExtra("CATEGORY_NAME", categoryName);
                    categoryIntent.putExtra("CATEGORY_ICON_NAME", categoryIconName);
                    startActivityForResult(categoryIntent, 8);
                }

            }
        });
        return this.m_view;
    }

    public void onDestroy() {
        super.onDestroy();
        clearView();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(View view, int position) {
        startDetailFragment(position);
    }

    /**
     * Toggles between list and grid, builds a fresh adapter for the view being shown when there is
     * data, and sets the icon to the view the next tap switches to, e.g. list visible leads to
     * grid shown with the list icon.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.switch_view) {
            if (this.m_listview.getVisibility() == View.VISIBLE) {
                this.m_gridView.setVisibility(View.VISIBLE);
                this.m_listview.setVisibility(View.GONE);
                item.setIcon(getResources().getDrawable(R.drawable.ic_list_icon));
                if (this.m_categoryList != null && this.m_categoryList.size() > 0) {
                    this.m_gridView.setAdapter(new CategoryGridAdapter(getActivity(), this.m_categoryList));
                }
            } else {
                this.m_gridView.setVisibility(View.GONE);
                this.m_listview.setVisibility(View.VISIBLE);
                if (this.m_categoryList != null && this.m_categoryList.size() > 0) {
                    this.m_listview.setAdapter(new CategoryListAdapterRec(getActivity(), this.m_categoryList, this.m_isTab, this));
                }
                item.setIcon(getResources().getDrawable(R.drawable.ic_grid_icon));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void startDetailFragment(int position) {

        // Each call makes a new detail fragment, and callDownloadCards uses the latest one.
        this.fragment = new ListCardsFragment(this);
        // A negative position is treated as the first row.
        if (position < 0) {
            position = 0;
        }

        // The same m_bundle is reused, so each call overwrites its keys; the list icon name is
        // sent here, unlike the grid tap, which sends the grid icon.
        this.m_bundle.putString("CATEGORY_ID", this.m_categoryList.get(position).getCategoryId());
        this.m_bundle.putString("OBJECT_ID", this.m_categoryList.get(position).getObjectId());
        this.m_bundle.putString("CATEGORY_NAME", this.m_categoryList.get(position).getCategoryName());

        this.m_bundle.putString("CATEGORY_ICON_NAME", this.m_categoryList.get(position).getCategoryIconListName());
        this.fragment.setArguments(this.m_bundle);
        this.m_fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        this.m_fragmentTransaction.replace(R.id.hl_flRightFragment, this.fragment);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // replacement may then be lost on restore.
        this.m_fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Forwards to the latest detail fragment and does nothing before one exists.
     */
    public void callDownloadCards(int pos) {
        if (this.fragment != null) {
            this.fragment.downloadCard(pos);
        }
    }
}
