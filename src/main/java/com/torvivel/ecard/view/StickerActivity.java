/*
 * Shows a grid of stickers whose image files exist under the sticker folder of Constant.ROOT_PATH,
 * and refreshes the set when the stored list is empty, a file is absent or the saved "stickerData"
 * date no longer matches. initViews chooses between showing the database rows, reloading from the
 * bundled asset JSON or querying Firestore. Either reload rewrites the database rows, starts one
 * download task per sticker, and counts the finished downloads through handleMessage. Once the
 * count reaches the list size, setUpSticker rebuilds the grid. A tapped sticker's file path is
 * either returned to the caller or sent to CardDesignActivity, whose result is passed back before
 * this screen finishes.
 */
package com.torvivel.ecard.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.wg.framework.exception.CustomException;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.StickerRecyclerAdapter;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.core.Ecards;
import com.torvivel.ecard.dao.StickersDao;
import com.torvivel.ecard.interfaces.FIrebaseQueryResult;
import com.torvivel.ecard.interfaces.RecyclerOnItemClickListener;
import com.torvivel.ecard.service.StickerDownloadThread;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.utils.Utils;
import com.torvivel.ecard.vo.StickersVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity displays the available stickers in a grid.
 * A selected sticker's path is either returned to the caller or passed on to CardDesignActivity.
 */
public class StickerActivity extends BaseActivity implements RecyclerOnItemClickListener, Handler.Callback {
    public Toolbar m_toolbar;
    public Context m_context;
    public StickerRecyclerAdapter mStickerRecyclerAdapter;
    public RecyclerView mrvSticker;
    public int margin;
    /**
     * Holds the rows being loaded or shown; after setUpSticker it holds only the rows whose file
     * exists, so adapter positions index into it.
     */
    public List<StickersVo> m_stickerList;
    /**
     * The launching intent; its "CALLER" and "path" extras decide where onItemClick sends the
     * chosen sticker.
     */
    public Intent extra;
    public boolean m_isTab = false;
    public TextView m_tvMessage;
    public StickersDao m_stickerDao;
    public ArrayList<String> m_stickersIDs;
    public List<StickersVo> missing_list;
    public Handler handler;
    public String stickerPath = null;
    public int m_selIndex = 0;
    public String TAG = "StickerActivity";
    /**
     * Next index given to a download task; it is not reset, so indexes keep rising across reloads
     * in one activity instance.
     */
    public int stickerFinalcount = 0;
    /**
     * Number of download messages received so far, compared against the list size in
     * handleMessage.
     */
    public int currentItemcount = 0;

    /**
     * Called when the activity is first created; sets the layout and initializes the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stickeractivity_layout);
        // Receives a message for each finished sticker download
        handler = new Handler(this);
        margin = getResources().getDimensionPixelSize(R.dimen.sgv_margin);
        initViews();
        extra = getIntent();

    }

    /**
     * Called when the configuration of the device changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Binds the views and loads the stickers from the database, the preloaded data or Firestore.
     */
    @Override
    public void initViews() {
        super.initViews();
        m_toolbar = (Toolbar) findViewById(R.id.sl_toolbar);
        m_tvMessage = (TextView) findViewById(R.id.st_tvMessage);
        setSupportActionBar(m_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.sticker));
        m_context = this;
        mrvSticker = (RecyclerView) findViewById(R.id.dai_rvStickers);
        m_stickerDao = new StickersDao(m_context);
        m_stickersIDs = new ArrayList<String>();
        m_stickerList = m_stickerDao.getAllStickerData();
        try {
            m_isTab = DeviceUtils.checkIsTab(m_context);
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
        // Tablets get a five-column staggered grid, and other devices a three-column grid; a
        // failed tablet check leaves m_isTab false.
        if (m_isTab) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
            mrvSticker.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(m_context, 3);
            mrvSticker.setLayoutManager(layoutManager);
        }

        // One missing file anywhere in the list is enough to force a reload of the whole set.
        boolean is_empty = false;
        for (int i = 0; i < m_stickerList.size(); i++) {
            File file = new File(Constant.ROOT_PATH + File.separator + "sticker" + File.separator
                    + m_stickerList.get(i).getStickerName());
            if (!file.exists()) {
                is_empty = true;
            }
        }
        if (m_stickerList.isEmpty() || is_empty) {
            if (HttpConnection.isNetConnected()) {
                // An empty date means "stickerData" could not be read, and that case skips both
                // reloads.
                String updadedatetime = updateDateFromLocal();
                String json = Utils.loadJSONFromAsset(this, "preloaddata/Pre_Sticker.json");
                Log.d(TAG, "initViews: " + json);
                try {
                    JSONArray jsonObjectMain = new JSONArray(json);
                    if (!updadedatetime.equals("")) {
                        // Only the first asset entry's updatedAt is compared; when it equals the
                        // saved date, the bundled JSON is treated as current and no network query
                        // is made.
                        if (updadedatetime.equalsIgnoreCase(jsonObjectMain.getJSONObject(0).getString("updatedAt"))) {
                            getStickerImageAndStore(json);
                        } else {
                            getSticker(updadedatetime);
                        }
                    } else {
                        setUpSticker();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ActivityHelper.showDialog(m_context, getString(R.string.check_internet_connection), getString(R.string.app_name), getString(R.string.ok));
            }
        } else {
            String updadedatetime = updateDateFromLocal();
            if (!updadedatetime.equals("")) {
                // Fetched rows carry the saved date as their created time, so a later start finds
                // them equal here and shows the grid without querying again.
                if (updadedatetime.equalsIgnoreCase(m_stickerList.get(0).getCreatedDatetime())) {
                    setUpSticker();
                } else {
                    getSticker(updadedatetime);
                }
            } else {
                setUpSticker();
            }
        }
    }

    public void getSticker(String updadedatetime) {
        // The callback may run after the activity is destroyed, which is why it checks
        // m_stickerDao before touching any state.
        Ecards.firebaseStoreDb.getStickers(new FIrebaseQueryResult() {
            @Override
            public void onResult(Task<QuerySnapshot> task) {
                Log.d(TAG, "onResult: " + task.isSuccessful());
                if (m_stickerDao == null) {
                    // The screen was destroyed before the result arrived.
                    return;
                }
                if (task.isSuccessful()) {
                    if (task.getResult() != null && task.getResult().size() > 0) {
                        ActivityHelper.showProgressDialog(StickerActivity.this, getString(R.string.progress_dialog_wait_stickers), false);
                        m_stickerList = new ArrayList<>();
                        try {
                            // Existing rows are removed before the new ones are inserted, so the
                            // table mirrors the query result; a failed clear is only logged.
                            m_stickerDao.clearTable();
                        } catch (CustomException e) {
                            e.printStackTrace();
                        }
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            StickersVo stickersVo = new StickersVo();
                            // The document id is used both as the object id and as the file name
                            // that setUpSticker later looks for.
                            if (CommonUtils.validateString(document.getString("id"))) {
                                stickersVo.setM_objectId(document.getString("id"));
                            }
                            // Every row gets the same saved date rather than a value from the
                            // document, so the comparison in initViews matches on later starts.
                            stickersVo.setCreatedDatetime(updadedatetime);
                            // isActive is turned into text and parsed, so a stored value of 1
                            // becomes status 1 whether it arrives as a number or as a string.
                            stickersVo.setStatus(Integer.parseInt(String.valueOf(document.get("isActive"))));
                            stickersVo.setStickerName(document.getString("id"));
                            stickersVo.setM_image(document.getString("stickerImages"));
                            m_stickerList.add(stickersVo);
                            try {
                                m_stickerDao.insertstickersData(stickersVo);
                            } catch (CustomException e) {
                                e.printStackTrace();
                            }
                        }
                        // Downloads start only after all rows are inserted; the grid is built
                        // later, when the last download message arrives.
                        onImageDownloadThred();
                    } else {
                        ActivityHelper.dismissProgressDialog();
                        m_tvMessage.setVisibility(View.VISIBLE);
                        m_tvMessage.setText(getResources().getString(R.string.no_sticker_found));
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
     * Performs the same row building as getSticker, but reads from the bundled JSON and keeps each
     * entry's own updatedAt; any exception, including a malformed entry, stops the loop and is
     * only logged.
     */
    public void getStickerImageAndStore(String response2) {
        try {
            JSONArray json = new JSONArray(response2);
            Log.d(TAG, "getCategoriesImageAndStore: " + json.length());
            if (json.length() > 0) {
                ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_stickers), false);
                m_stickerList = new ArrayList<>();
                // A sticker is inserted as soon as it is parsed, so an entry that fails to parse
                // leaves the earlier entries stored.
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    StickersVo stickersVo = new StickersVo();
                    if (CommonUtils.validateString(jsonObject.getString("id"))) {
                        stickersVo.setM_objectId(jsonObject.getString("id"));
                    }
                    if (CommonUtils.validateString(jsonObject.getString("updatedAt"))) {
                        stickersVo.setCreatedDatetime(jsonObject.getString("updatedAt"));
                    }
                    stickersVo.setStatus(Integer.parseInt(String.valueOf(jsonObject.get("isActive"))));
                    stickersVo.setStickerName(jsonObject.getString("id"));
                    stickersVo.setM_image(jsonObject.getString("stickerImages"));
                    m_stickerList.add(stickersVo);
                    try {
                        m_stickerDao.insertstickersData(stickersVo);
                    } catch (CustomException e) {
                        e.printStackTrace();
                    }
                }
                onImageDownloadThred();
            } else {
                ActivityHelper.dismissProgressDialog();
                m_tvMessage.setVisibility(View.VISIBLE);
                m_tvMessage.setText(getResources().getString(R.string.no_sticker_found));
            }
        } catch (Exception e) {
            Log.d(TAG, "getCategoriesImageAndStore: " + e.getMessage());
        }
    }

    private void onImageDownloadThred() {
        // Builds a fixed-size pool of twice the core count; with 4 cores that is 8 threads, and
        // any further tasks wait in the unbounded queue.
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        int KEEP_ALIVE_TIME = 60;
        TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(NUMBER_OF_CORES * 2, NUMBER_OF_CORES * 2, KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT, taskQueue);
        for (int i = 0; i < m_stickerList.size(); i++) {
            String m_image = m_stickerList.get(i).getM_image();
            // Each task gets a rising index, the image value, the handler for its completion
            // message and the object id.
            threadPool.execute(new StickerDownloadThread(this, stickerFinalcount++, m_image, handler, m_stickerList.get(i).getM_objectId()));
        }
        // shutdown lets queued tasks run to completion while refusing new ones, so the pool ends
        // once every download finishes.
        threadPool.shutdown();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        Log.d(TAG, "handleMessage: " + msg);
        // After clearView the list is null, and late download messages are dropped here.
        if (m_stickerList == null) {
            return false;
        }
        currentItemcount++;
        // With 20 stickers, the first 19 messages only raise the count, and the 20th rebuilds the
        // grid and closes the progress dialog.
        if (currentItemcount == m_stickerList.size()) {
            Log.d(TAG, "handleMessage: done");
            setUpSticker();
            ActivityHelper.dismissProgressDialog();
        }
        return false;
    }


    /**
     * Returns the updatedAt of the first entry in the "stickerData" preference array, or an empty
     * string when any step of reading or parsing throws.
     */
    private String updateDateFromLocal() {
        SharedPreferences prefs = getSharedPreferences(
                getString(R.string.app_name), Context.MODE_PRIVATE);
        String updateDate = "";
        try {
            JSONArray jsonObjectMain = new JSONArray(prefs.getString("stickerData", null));
            updateDate = jsonObjectMain.getJSONObject(0).getString("updatedAt");
            Log.d(TAG, "onCreateView: " + updateDate);
        } catch (Exception e) {
            updateDate = "";
            Log.d(TAG, "onCreateView: " + e.getMessage());
        }
        return updateDate;
    }

    /**
     * Called when the activity is destroyed; releases the views and data by setting them to null.
     */
    @Override
    public void clearView() {
        super.clearView();
        m_toolbar = null;
        m_context = null;
        m_tvMessage = null;
        // Download messages arriving after this point find a null list and are ignored.
        m_stickerList = null;
        m_stickerDao = null;
    }

    /**
     * Called when the activity is destroyed and clears the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearView();
    }

    /**
     * Set the item while onItemClick on Sticker,
     * It may return selected sticker path to the caller or Display this sticker on CardDesignActivity.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Caller code 4 means the chosen file path is returned directly; any other value opens the
        // designer with that path and the forwarded "path" extra.
        if (extra.getIntExtra("CALLER", 0) == 4) {
            Intent in = new Intent();
            in.putExtra("index", Constant.ROOT_PATH + File.separator + "sticker" + File.separator + m_stickerList.get(position).getStickerName());
            setResult(RESULT_OK, in);
            finish();
        } else {
            Intent in = new Intent(m_context, CardDesignActivity.class);
            in.putExtra("index", Constant.ROOT_PATH + File.separator + "sticker" + File.separator + m_stickerList.get(position).getStickerName());
            in.putExtra("path", extra.getStringExtra("path"));
            in.putExtra("CALLER", 12);
            // Request code 4 is the one onActivityResult checks before forwarding the designer's
            // result.
            startActivityForResult(in, 4);
        }
    }

    /**
     * Finishes the activity when the home button of the toolbar is pressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes a successful result from CardDesignActivity on to the caller and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen finishes on any result; the data is passed on only for a successful result
        // from request 4.
        if (resultCode == RESULT_OK && requestCode == 4) {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * Filter the DB sticker list down to the downloaded stickers
     * and set the adapter of the sticker list.
     */
    public void setUpSticker() {
        // The grid is always rebuilt from the database rather than from the list in memory, so it
        // reflects whatever was stored during the reload.
        m_stickerList = m_stickerDao.getAllStickerData();
        List<StickersVo> m_tempstickerList = new ArrayList<>();
        if (!m_stickerList.isEmpty()) {
            for (int i = 0; i < m_stickerList.size(); i++) {
                File file = new File(Constant.ROOT_PATH + File.separator + "sticker" + File.separator
                        + m_stickerList.get(i).getStickerName());
                // Rows without a file on disk are kept out of the grid, though they stay in the
                // database.
                if (file.exists())
                    m_tempstickerList.add(m_stickerList.get(i));
            }
        }
        m_stickerList = m_tempstickerList;
        if (m_stickerList.size() > 0) {
            mStickerRecyclerAdapter = new StickerRecyclerAdapter(m_context, m_stickerList, this);
            mrvSticker.setAdapter(mStickerRecyclerAdapter);
        } else {
            m_tvMessage.setVisibility(View.VISIBLE);
            m_tvMessage.setText(getString(R.string.no_sticker_found));
        }
        // Side padding is applied whether or not any sticker was found.
        mrvSticker.setPadding(margin, 0, margin, 0);
        ActivityHelper.dismissProgressDialog();
    }
}
