/*
 * Shows the cards of one category in a staggered grid, either as saved card image files read from
 * a folder (when the launch extra CALLER is 14) or as category cards kept in a local database.
 * When the stored cards are stale or their thumbnail files are gone, the list is rebuilt from the
 * bundled Pre_Cards.json or from a Firestore query into m_CategoryCardList. onImageDownloadThred
 * then queues two ImageDownloadThread tasks per card, which report back through handler.
 * handleMessage counts those reports and, once all have arrived, runs InsertData, which stores the
 * cards and calls setUpCard to reload and bind the grid. A floating button opens a slide-up
 * camera/gallery panel, and picked images are forwarded to ImageCropperActivity from
 * onActivityResult.
 */
package com.torvivel.ecard.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wg.framework.exception.CustomException;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.ListCardRecyclerViewAdapter;
import com.torvivel.ecard.adapter.SavedCardRecyclerAdapter;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.core.Ecards;
import com.torvivel.ecard.dao.CardDao;
import com.torvivel.ecard.dao.CategoryDao;
import com.torvivel.ecard.interfaces.FIrebaseQueryResult;
import com.torvivel.ecard.interfaces.RecyclerOnItemClickListener;
import com.torvivel.ecard.service.ImageDownloadThread;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.utils.Utils;
import com.torvivel.ecard.vo.CardVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCardsActivity extends BaseActivity implements RecyclerOnItemClickListener, Handler.Callback {

    public static final int RC_REQUEST = 10001;
    public String categoryCardPath;

    public int m_actionBarSize;
    /**
     * True while the camera/gallery panel is shown. openMenu and closeMenu toggle it with
     * animation, downloadCard and onItemClick clear it without animation, and the button click and
     * the scroll listener read it.
     */
    public boolean m_isMenuOpened;
    /**
     * Set in initViews from DeviceUtils; picks three grid columns instead of two.
     */
    public boolean m_isTab;

    /**
     * Launch extras, read again and again for CALLER and the category fields; onCreate reads it
     * before its own null check.
     */
    public Bundle m_extra;
    public String m_categoryName, m_objectID;
    public String m_categoryIconName;
    public String mPremiumCardZipRefId;
    public String m_categoryLocalID, m_filName;
    /**
     * Saved-cards folder built by getCards; its absolute path is handed to
     * SavedCardRecyclerAdapter.
     */
    public File m_files;
    /**
     * Sent as PREMIUM_OBJECT_ID by downloadCard.
     */
    public int m_premiumId;
    public String  m_playStoreProductId;
    public CategoryDao m_categoryDao;
    /**
     * Created in onCreate and set to null by clearView; the Firestore callback and InsertData test
     * it for null to tell that the screen was torn down.
     */
    public CardDao m_cardDao;
    public CardVo m_cardVo;
    public ImageButton m_ibCamera, m_ibGallery;
    public FloatingActionButton m_fabAction;
    public Toolbar m_toolbar;
    public RecyclerView m_rvListCard;
    public ListCardRecyclerViewAdapter mListCardRecyclerViewAdapter;
    public SavedCardRecyclerAdapter mSavedCardRecyclerAdapter;
    public RelativeLayout m_relativeLayout;
    public TextView m_tvMessage;
    /**
     * List behind whichever adapter is shown. Each loading path (database read, JSON or Firestore
     * parse, saved-folder scan) assigns a new list instead of filling the old one, and the
     * positions given to onItemClick and downloadCard index into it.
     */
    public List<CardVo> m_CategoryCardList;
    public HashMap<String, String> m_hmThumbnailUrl;

    public Context m_context;
    public ZipInputStream m_inputStream;
    public Menu m_menu;
    /**
     * True between onResume and onPause.
     */
    public boolean m_isRunning = false;
    /**
     * Request code for the camera permission, matched in onRequestPermissionsResult.
     */
    public final int PERMISSION_REQUEST_CODE = 2000;
    /**
     * Built in onCreate with this activity as its callback, so messages posted by the download
     * threads reach handleMessage on the main thread.
     */
    public Handler handler;
    /**
     * Number of download messages received so far; handleMessage compares it with twice the card
     * count.
     */
    public int categoryitemCount = 0;
    /**
     * Running index handed to each ImageDownloadThread; it goes up twice per card and is only ever
     * incremented.
     */
    public int catehoryfinalCount = 0;
    public String TAG = "ListCardActivity";
    public List<CardVo> missing_cardList;

    /**
     * Background task that stores m_CategoryCardList once all thumbnails are downloaded, then
     * rebuilds the grid on the main thread.
     */
    public class InsertData extends AsyncTask<String, String, String> {
        /**
         * Private, so only this activity creates it, from handleMessage.
         */
        private InsertData() {
        }

        @Override
        public String doInBackground(String... args) {
            // Local copies keep the loop on the same list and DAO if clearView nulls the fields
            // while it runs; if they are already null, nothing is written.
            List<CardVo> cardList = m_CategoryCardList;
            CardDao cardDao = m_cardDao;
            if (cardList == null || cardDao == null) return null;
            try {
                // Clears this category's rows first, so re-fetched cards replace old ones instead
                // of adding to them; a failure here is only printed and the inserts go on.
                cardDao.clearTable(m_categoryLocalID);
            } catch (CustomException e) {
                e.printStackTrace();
            }
            // Each card's thumbnail URLs are replaced by local paths under this folder, named by
            // object id. For example, id "abc" becomes ".../assets/abc_port_image.jpg" and
            // ".../assets/abc_land_image.jpg". onCreate later checks that these files exist to
            // decide whether to fetch again.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data/com.torvivel.ecard/assets/");
            for (int i = 0; i < cardList.size(); i++) {
                File file_land = new File(file,
                        cardList.get(i).getObjectId() + "_land_image.jpg");
                File file_port = new File(file,
                        cardList.get(i).getObjectId() + "_port_image.jpg");
                cardList.get(i).setCardThumbnailPort(file_port.toString());
                cardList.get(i).setCardThumbnailLand(file_land.toString());
                try {
                    ActivityHelper.dismissProgressDialog();
                    if (m_cardDao != null)
                        m_cardDao.insertcardData(cardList.get(i));
                } catch (Throwable e) {
                    // A failed insert is logged and the loop moves on, so one bad card does not
                    // stop the others.
                    CustomLogHandler.printErrorlog(e);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            ActivityHelper.dismissProgressDialog();
            setUpCard();
        }
    }

    /**
     * One listener for the floating button and both panel buttons, dispatching on the view id.
     */
    public View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lca_fabOptionCamera:
                    closeMenu();
                    // The camera needs a runtime permission. If it is missing, the request goes
                    // out and onRequestPermissionsResult opens the camera once it is granted.
                    if (checkPermission()) {
                        CommonUtils.pickFromCamera(ListCardsActivity.this);
                    } else {
                        requestPermission();
                    }
                    break;

                case R.id.lca_fabOptionGallery:
                    closeMenu();
                    // The gallery branch asks for no permission before picking.
                    CommonUtils.pickFromGallery(ListCardsActivity.this);
                    break;

                case R.id.lca_fabShareBtn:
                    // With CALLER 20 the button does nothing; otherwise it toggles the panel.
                    if (m_extra.getInt("CALLER") != 20) {
                        if (m_isMenuOpened) closeMenu();
                        else openMenu();
                    }
                    break;
            }
        }
    };

    /**
     * Checks only the camera permission.
     */
    private boolean checkPermission() {
        /*
         * Check camera permission required for taking a photo
         */
        int camera = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA);
        return camera == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Clears the flag at once but hides the panel only when the slide-down ends, so it stays
     * visible while it moves. The floating button is rotated back from -45 to 0 degrees.
     */
    private void closeMenu() {

        m_isMenuOpened = false;
        final Animation moveDown = AnimationUtils.loadAnimation(m_context, R.anim.anim_slide_layout_down);
        m_relativeLayout.startAnimation(moveDown);
        moveDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                m_relativeLayout.setVisibility(View.GONE);
            }
        });

        // The animated property name comes from a string resource and is applied to the floating
        // button through nineoldandroids ObjectAnimator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(m_fabAction, getString(R.string.rotation), -45, 0);
        objectAnimator.start();
    }

    /**
     * Builds one CardVo per entry of the bundled JSON array. Each entry must carry id, updatedAt,
     * isActive and the four image URL keys; a missing key throws and lands in the catch below. The
     * progress dialog is shown only when online, but the downloads start either way.
     */
    private void getCardImageAndStore(JSONArray jr) {
        int cardid = 1;
        CardVo cardVo;
        m_CategoryCardList = new ArrayList<>();
        try {
            if (jr != null && jr.length() > 0) {
                boolean isInternetOn = HttpConnection.isNetConnected();
                if (isInternetOn) {

                    ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_while) + " " + m_categoryName + " " + getResources().getString(R.string.progress_dialog_wait_card_load), false);
                }
                for (int j = 0; j < jr.length(); j++) {
                    JSONObject data = jr.getJSONObject(j);
                    cardVo = new CardVo();
                    cardVo.setCategoryId(m_categoryLocalID);
                    if (CommonUtils.validateString(data.getString("id"))) {
                        cardVo.setObjectId(data.getString("id"));
                    }
                    if (CommonUtils.validateString(data.getString("updatedAt"))) {
                        cardVo.setCreatedDateTime(data.getString("updatedAt"));
                    }
                    // Going through String.valueOf lets isActive be stored either as a number or
                    // as a numeric string, e.g. 1 or "1".
                    cardVo.set_status(Integer.parseInt(String.valueOf(data.get("isActive"))));


                    cardVo.setCardThumbnailPort(data.getString("thumbnailUrlPortrait"));
                    cardVo.setCardThumbnailLand(data.getString("thumbnailUrlLandscape"));
                    cardVo.setCardLand(data.getString("imageUrlLandscape"));
                    cardVo.setCardPort(data.getString("imageUrlPortrait"));

                    cardVo.setIsLandscape(0);
                    cardVo.setIsLandscape(0);
                    // Card ids count from 1 in array order; three entries get "1", "2" and "3".
                    cardVo.setCardId(String.valueOf(cardid));

                    m_CategoryCardList.add(cardVo);
                    cardid++;
                }

                // Only starts the downloads. Storing the cards waits until handleMessage has seen
                // every download message.
                onImageDownloadThred();
            } else {
                // A null or empty array shows the coming-soon message for this category.
                m_tvMessage.setVisibility(View.VISIBLE);
                m_tvMessage.setText(m_categoryName + " " + getResources().getString(R.string.coming_soon));
                ActivityHelper.dismissProgressDialog();

            }
        } catch (Exception e) {
            // On a parse error the entries read so far stay in the list, but no download is
            // started and the coming-soon message is shown.
            Log.d(TAG, "getCardImageAndStore: " + e.getMessage());
            m_tvMessage.setVisibility(View.VISIBLE);
            m_tvMessage.setText(m_categoryName + " " + getResources().getString(R.string.coming_soon));
            ActivityHelper.dismissProgressDialog();
        }
    }

    /**
     * Queries Firestore through Ecards.firebaseStoreDb for the cards under m_objectID; the result
     * arrives later in the callback. Every card gets updateDate (the date from preferences) as its
     * created time instead of a date from the document. That way the next onCreate finds the first
     * card's date equal to the stored date and skips fetching.
     */
    private void getCategoriesCard(String updateDate) {
        m_CategoryCardList = new ArrayList<>();
        Ecards.firebaseStoreDb.getCategoryCard(m_objectID, new FIrebaseQueryResult() {
            @Override
            public void onResult(Task<QuerySnapshot> documentSnapshotTask) {
                Log.d(TAG, "onResult: " + documentSnapshotTask.isSuccessful());
                if (m_cardDao == null) {
                    // The screen was destroyed before the result arrived.
                    return;
                }

                if (documentSnapshotTask.isSuccessful()) {
                    // For a non-empty result, any earlier dialog is replaced by the card-loading
                    // one before parsing.
                    if (documentSnapshotTask.getResult() != null && documentSnapshotTask.getResult().size() > 0) {
                        ActivityHelper.dismissProgressDialog();
                        ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_while) + " " + m_categoryName + " " + getResources().getString(R.string.progress_dialog_wait_card_load), false);
                        int cardid = 1;
                        for (QueryDocumentSnapshot document : documentSnapshotTask.getResult()) {
                            CardVo cardVo;
                            cardVo = new CardVo();
                            cardVo.setCategoryId(m_categoryLocalID);
                            if (CommonUtils.validateString(document.getString("id"))) {

                                cardVo.setObjectId(document.getString("id"));

                            }
                            cardVo.setCreatedDateTime(updateDate);
                            // Accepts isActive stored either as a number or as a numeric string.
                            cardVo.set_status(Integer.parseInt(String.valueOf(document.get("isActive"))));
                            cardVo.setCardThumbnailPort(document.getString("thumbnailUrlPortrait"));
                            cardVo.setCardThumbnailLand(document.getString("thumbnailUrlLandscape"));
                            cardVo.setCardLand(document.getString("imageUrlLandscape"));
                            cardVo.setCardPort(document.getString("imageUrlPortrait"));

                            cardVo.setIsLandscape(0);
                            cardVo.setIsLandscape(0);
                            cardVo.setCardId(String.valueOf(cardid));

                            m_CategoryCardList.add(cardVo);
                            cardid++;

                        }
                        // Same next step as the bundled-JSON path: downloads first, storing later.
                        onImageDownloadThred();
                    } else {

                        m_tvMessage.setVisibility(View.VISIBLE);
                        m_tvMessage.setText(m_categoryName + " " + getResources().getString(R.string.coming_soon));
                        ActivityHelper.dismissProgressDialog();
                    }
                } else {
                    // A failed query shows the error message; an empty one shows coming soon
                    // instead.
                    ActivityHelper.dismissProgressDialog();
                    m_tvMessage.setVisibility(View.VISIBLE);
                    m_tvMessage.setText(getResources().getString(R.string.error_card_msg));

                }

            }
        });
    }

    /**
     * Core and maximum pool size are both twice the processor count, and the queue is unbounded,
     * so every task is accepted. Two tasks go in per card, landscape then portrait, each with the
     * next value of catehoryfinalCount. For example, 4 cores give 8 threads, and 10 cards give 20
     * tasks numbered 0 to 19.
     */
    private void onImageDownloadThred() {
        int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2;
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        for (int i = 0; i < m_CategoryCardList.size(); i++) {

            String land = m_CategoryCardList.get(i).getCardThumbnailLand();
            String port = m_CategoryCardList.get(i).getCardThumbnailPort();

            threadPoolExecutor.execute(new ImageDownloadThread(this, catehoryfinalCount++, land, handler, m_CategoryCardList.get(i).getObjectId(), "land"));
            threadPoolExecutor.execute(new ImageDownloadThread(this, catehoryfinalCount++, port, handler, m_CategoryCardList.get(i).getObjectId(), "port"));
        }
        // shutdown lets the queued tasks finish but does not wait for them; completion is known
        // only from the handler messages.
        threadPoolExecutor.shutdown();
    }

    /**
     * Makes the panel visible before the slide-up starts so the movement is seen, rotates the
     * floating button from 0 to -45 degrees, and clears the animation when it ends.
     */
    private void openMenu() {
        m_isMenuOpened = true;
        m_relativeLayout.setVisibility(View.VISIBLE);
        final Animation moveUp = AnimationUtils.loadAnimation(m_context, R.anim.anim_slide_layout_up);
        m_relativeLayout.startAnimation(moveUp);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(m_fabAction, getString(R.string.rotation), 0, -45);
        objectAnimator.start();
        moveUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                m_relativeLayout.clearAnimation();
            }
        });
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(ListCardsActivity.this, new String[]{Manifest.permission.CAMERA},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Rereads the category's cards from the DAO, using m_categoryLocalID parsed as an int. If that
     * throws, the error is logged and no new adapter is set. This activity is the adapter's click
     * listener.
     */
    private void setUpCard() {
        try {
            ActivityHelper.dismissProgressDialog();
            m_CategoryCardList = m_cardDao.getCategoryCard(Integer.parseInt(m_categoryLocalID));
            // Any scroll state change closes an open panel.
            m_rvListCard.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (m_isMenuOpened) {
                        closeMenu();
                    }
                }
            });
            mListCardRecyclerViewAdapter = new ListCardRecyclerViewAdapter(ListCardsActivity.this, m_CategoryCardList, m_categoryLocalID, this);
            m_rvListCard.setAdapter(mListCardRecyclerViewAdapter);
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
    }

    /**
     * Reads the JSON array "cardData" from the preferences named after app_name and returns the
     * updatedAt of the entry whose categoryfoldername matches the category name with spaces turned
     * into underscores, ignoring case. For example, "Happy Birthday" matches "happy_birthday". It
     * returns "" when nothing matches or reading fails, and callers treat "" as having no stored
     * date.
     */
    private String updateDateFromLocal() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);

        String h = sharedPreferences.getString("cardData", null);
        try {
            JSONArray jr = new JSONArray(h);
            for (int i = 0; i < jr.length(); i++) {
                if (jr.getJSONObject(i).getString("categoryfoldername").equalsIgnoreCase(m_categoryName.replace(" ", "_"))) {
                    return jr.getJSONObject(i).getString("updatedAt");

                }
            }
        } catch (Exception e) {
            Log.d(TAG, "onCreateView: " + e.getMessage());
        }
        return "";
    }

    /**
     * Acts only when the adapter reports a deletion. It then rescans the saved-cards folder; if
     * the folder is now empty it returns RESULT_OK and closes, otherwise it hands the new list to
     * the adapter. mSavedCardRecyclerAdapter exists only after the CALLER 14 path found saved
     * cards.
     */
    public void DeleteCard() {
        /*
         * Delete all checked card
         */
        if (mSavedCardRecyclerAdapter.delete()) {
            getCards();
            if (m_CategoryCardList.isEmpty()) {
                m_tvMessage.setVisibility(View.VISIBLE);
                m_tvMessage.setText(getResources().getString(R.string.no_card_found));
                setResult(RESULT_OK);
                finish();
            } else mSavedCardRecyclerAdapter.UpdateData(m_CategoryCardList);
        }
    }

    @Override
    public void clearView() {
        super.clearView();
        m_categoryName = null;
        m_CategoryCardList = null;
        m_cardDao = null;
        m_cardVo = null;
        m_CategoryCardList = null;
    }

    /**
     * Closes the panel without animation; rotating from 0 to 0 just resets the button. A position
     * equal to the list size means the cell after the last card and opens CardDesignActivity. Any
     * other position opens CardPreviewActivity for that card. Both use request code 3, and
     * onActivityResult answers that code by calling hideDownload on the adapter.
     */
    public void downloadCard(int position) {
        m_isMenuOpened = false;
        m_relativeLayout.setVisibility(View.GONE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(m_fabAction, getString(R.string.rotation), 0, 0);
        objectAnimator.start();
        if (position == m_CategoryCardList.size()) {
            Intent i = new Intent(ListCardsActivity.this, CardDesignActivity.class);
            i.putExtra("CALLER", 5);
            i.putExtra("CATEGORY_ID", m_categoryLocalID);
            i.putExtra("OBJECT_ID", m_objectID);
            i.putExtra("CATEGORY_NAME", m_categoryName);
            i.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
            startActivityForResult(i, 3);
        } else {
            Intent i = new Intent(m_context, CardPreviewActivity.class);
            i.putExtra("CATEGORY_ID", m_categoryLocalID);
            i.putExtra("OBJECT_ID", m_objectID);
            i.putExtra("CATEGORY_NAME", m_categoryName);
            i.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
            i.putExtra("CALLER", 8);
            i.putExtra("REFERENCE_ID", m_CategoryCardList.get(position).getObjectId());
            i.putExtra("PREMIUM_OBJECT_ID", m_premiumId);
            i.putExtra("CARD_ID", (m_CategoryCardList.get(position).getCardId()));
            i.putExtra("card_image",m_CategoryCardList.get(position).getCardPort());
            startActivityForResult(i, 3);
        }
    }

    @SuppressLint("RestrictedApi")
    public void getCards() {
        m_fabAction.setVisibility(View.GONE);
        String categoryImagePath = m_extra.getString("CATEGORY_ID");
        String categoryName = m_extra.getString("CATEGORY_NAME");
        getSupportActionBar().setTitle(categoryName);
        m_files = new File(Constant.ROOT_PATH + File.separator + "savedcards/" + categoryImagePath + File.separator);

        File[] allFiles = m_files.listFiles();
        m_CategoryCardList = new ArrayList<CardVo>();

        if (allFiles != null) {
            for (File file : allFiles) {
                CardVo cardVo = new CardVo();
                cardVo.setCardPort(file.getName());
                m_CategoryCardList.add(cardVo);
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        Log.d(TAG, "handleMessage: " + message);
        categoryitemCount++;
        // every card downloads a landscape and a portrait thumbnail
        if (m_CategoryCardList != null && categoryitemCount == (m_CategoryCardList.size() * 2)) {
            Log.d(TAG, "handleMessage: done");
            new InsertData().execute();
        }
        return false;
    }

    @Override
    public void initViews() {
        m_context = this;
        m_toolbar = (Toolbar) findViewById(R.id.lca_toolbar);
        m_rvListCard = (RecyclerView) findViewById(R.id.lca_rvListCard);
        m_ibCamera = (ImageButton) findViewById(R.id.lca_fabOptionCamera);
        m_ibGallery = (ImageButton) findViewById(R.id.lca_fabOptionGallery);
        m_fabAction = (FloatingActionButton) findViewById(R.id.lca_fabShareBtn);
        m_relativeLayout = (RelativeLayout) findViewById(R.id.lca_container);
        m_tvMessage = (TextView) findViewById(R.id.lca_tvMessage);

        m_fabAction.setOnClickListener(m_onClickListener);
        m_ibCamera.setOnClickListener(m_onClickListener);
        m_ibGallery.setOnClickListener(m_onClickListener);
        setSupportActionBar(m_toolbar);

        try {
            // The action bar exists only after setSupportActionBar above.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // for provide back arrow in toolbar
        }/*
         * Handling NullPointerException which may occur in some unexpected scenario
         */
        catch (NullPointerException e) {
            CustomLogHandler.printErrorlog(e);
        }
        try {
            m_isTab = DeviceUtils.checkIsTab(ListCardsActivity.this);
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
        if (m_isTab) {
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3,
                    StaggeredGridLayoutManager.VERTICAL);
            m_rvListCard.setLayoutManager(gridLayoutManager);
        } else {
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
            m_rvListCard.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        int caller = 0;
        try {
            caller = m_extra.getInt("CALLER");
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            return;
        }

        if (caller == 20) return;
        if (resultCode != RESULT_OK) return;

        try {
            // Gallery result: its uri goes to ImageCropperActivity along with the category extras.
            if (requestCode == 102) {
                Uri uri = data.getData();
                Intent intent = new Intent(m_context, ImageCropperActivity.class);
                intent.putExtra("path", uri.toString());
                intent.putExtra("CATEGORY_ID", m_categoryLocalID);
                intent.putExtra("OBJECT_ID", m_objectID);
                intent.putExtra("CATEGORY_NAME", m_categoryName);
                intent.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
                startActivity(intent);
                return;
            } else if (requestCode == 21) {
                getCards();
                if (!m_CategoryCardList.isEmpty()) {
                    mSavedCardRecyclerAdapter.UpdateData(m_CategoryCardList);
                } else {
                    m_tvMessage.setVisibility(View.VISIBLE);
                    m_tvMessage.setText(getResources().getString(R.string.no_card_found));
                    setResult(RESULT_OK, data);
                    finish();
                }
            } else if (requestCode == 101) {
                // A camera result can arrive with no data, so the uri falls back to
                // CommonUtils.m_imageUri; with no uri at all, nothing is started.
                Uri uri = null;
                try {

                    if (data != null) {
                        uri = data.getData();
                    }

                    if (uri == null) {
                        uri = CommonUtils.m_imageUri;
                    }

                    if (uri != null) {

                        Intent i = new Intent(this, ImageCropperActivity.class);
                        i.putExtra("path", uri.toString());
                        i.putExtra("CATEGORY_ID", m_categoryLocalID);
                        i.putExtra("OBJECT_ID", m_objectID);
                        i.putExtra("CATEGORY_NAME", m_categoryName);
                        i.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
                        startActivity(i);
                    }
                } catch (Exception e) {
                    CustomLogHandler.printErrorlog(e);
                }
            } else if (requestCode == 3) {
                // Result of the screens opened by downloadCard.
                mListCardRecyclerViewAdapter.hideDownload();
            }
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
    }

    @Override
    public void onBackPressed() {
        if (m_extra.getInt("CALLER") == 14) {
            setResult(RESULT_OK);
        } else if (m_extra.getInt("CALLER") == 6) {
            Intent myIntent = new Intent(this, DrawerActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listcardsactivity_layout);
        handler = new Handler(this);

        m_context = this;

        m_extra = getIntent().getExtras();
        missing_cardList = new ArrayList<>();
        m_CategoryCardList = new ArrayList<>();
        m_categoryName = m_extra.getString("CATEGORY_NAME");
        m_categoryIconName = m_extra.getString("CATEGORY_ICON_NAME");
        m_categoryLocalID = m_extra.getString("CATEGORY_ID");
        m_objectID = m_extra.getString("OBJECT_ID");

        initViews();

        // Resolves the theme's action bar height in pixels and recycles the TypedArray afterwards.
        TypedArray actionTypedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        m_actionBarSize = (int) actionTypedArray.getDimension(0, 0);
        actionTypedArray.recycle();

        if (m_extra != null) {
            m_categoryDao = new CategoryDao(this);
            m_cardDao = new CardDao(this);

            getSupportActionBar().setTitle(m_categoryName);
            if (m_extra.getInt("CALLER") == 14) {
                getCards();
                if (m_CategoryCardList.isEmpty()) {
                    m_tvMessage.setVisibility(View.VISIBLE);
                    m_tvMessage.setText(getResources().getString(R.string.no_card_found));
                } else {
                    mSavedCardRecyclerAdapter = new SavedCardRecyclerAdapter(ListCardsActivity.this, m_CategoryCardList, m_files.getAbsolutePath(), m_extra.getString("CATEGORY_ID"));
                    m_rvListCard.setAdapter(mSavedCardRecyclerAdapter);
                }
            } else {


                try {
                    m_CategoryCardList = m_cardDao.getCategoryCard(Integer.parseInt(m_categoryLocalID));
                } catch (Throwable e) {
                    CustomLogHandler.printErrorlog(e);
                }

                boolean found = false;

                // found becomes true if any card lacks its portrait or landscape thumbnail file,
                // which forces the reload branch below.
                for (int i = 0; i < m_CategoryCardList.size(); i++) {
                    File filew = new File(m_CategoryCardList.get(i).getCardThumbnailPort());
                    File fileland = new File(m_CategoryCardList.get(i).getCardThumbnailLand());
                    if (!filew.exists() || !fileland.exists()) {
                        found = true;
                    }
                }

                if (m_CategoryCardList != null && m_CategoryCardList.size() >= 1 && found == false) {


                    Log.d(TAG, "onCreate: " + updateDateFromLocal());
                    Log.d(TAG, "onCreate: " + m_CategoryCardList.get(0).getCreatedDateTime());

                    String updatedDate = updateDateFromLocal();
                    if (!updatedDate.equals("")) {

                        // The first card's date stands for the whole category. For example, a
                        // stored date "X" and a first card dated "X" show the local cards with no
                        // network call.
                        if (updatedDate.equalsIgnoreCase(m_CategoryCardList.get(0).getCreatedDateTime())) {
                            setUpCard();
                        } else {
                            getCategoriesCard(updatedDate);
                        }
                    } else {
                        setUpCard();
                    }


                } else {
                    // Being offline only shows a warning; the loading below still goes on.
                    if (!HttpConnection.isNetConnected()) {
                        ActivityHelper.showDialog(m_context, getString(R.string.check_internet_connection),
                                getString(R.string.app_name), getString(R.string.ok));
                    }

                    // Bundled entries for this category; they are used only if their first
                    // updatedAt equals the stored date, otherwise Firestore is queried.
                    JSONArray jr = Utils.getCardDataBasisOfCategory(this, "preloaddata/Pre_Cards.json", m_objectID);
                    Log.d(TAG, "onCreate: " + updateDateFromLocal());
                    String updatedDate = updateDateFromLocal();
                    try {
                        if (!updatedDate.equals("")) {
                            if (jr.length() == 0) {
                                ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_while) + " " + m_categoryName + " " + getResources().getString(R.string.progress_dialog_wait_card_load), false);
                                getCategoriesCard(updatedDate);
                            } else {

                                Log.d(TAG, "onCreate: " + jr.getJSONObject(0).getString("updatedAt"));

                                if (updatedDate.equalsIgnoreCase(jr.getJSONObject(0).getString("updatedAt"))) {
                                    getCardImageAndStore(jr);
                                } else {
                                    getCategoriesCard(updatedDate);
                                }
                            }
                        } else {
                            // Without a stored date, setUpCard shows whatever the database holds.
                            setUpCard();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m_menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.list_card_delete_menu, m_menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearView();
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            m_isMenuOpened = false;
            m_relativeLayout.setVisibility(View.GONE);
            ObjectAnimator objectAnimator = ObjectAnimator
                    .ofFloat(m_fabAction, getString(R.string.rotation), 0, 0);
            objectAnimator.start();

            if (position == m_CategoryCardList.size()) {

                Intent i = new Intent(ListCardsActivity.this, CardPreviewActivity.class);
                i.putExtra("CALLER", 5);
                i.putExtra(Constant.BLANK_CARD_KEY, 5);
                i.putExtra("CATEGORY_ID", m_categoryLocalID);
                i.putExtra("OBJECT_ID", m_objectID);
                i.putExtra("CATEGORY_NAME", m_categoryName);
                i.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
                startActivity(i);
            } else {
                Intent i = new Intent(m_context, CardPreviewActivity.class);
                i.putExtra("CATEGORY_ID", m_categoryLocalID);
                i.putExtra("OBJECT_ID", m_objectID);
                i.putExtra("CATEGORY_NAME", m_categoryName);
                i.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
                i.putExtra("CALLER", 8);
                i.putExtra("REFERENCE_ID", m_CategoryCardList.get(position).getObjectId());
                i.putExtra("CARD_ID", m_CategoryCardList.get(position).getCardId());
                startActivity(i);
            }

        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                if (m_extra.getInt("CALLER") == 14) {
                    setResult(RESULT_OK);
                } else if (m_extra.getInt("CALLER") == 6) {
                    Intent myIntent = new Intent(this, DrawerActivity.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                } else {
                    Intent i = new Intent();
                    i.putExtra("isChange", true);
                    setResult(RESULT_CANCELED, i);
                }
                finish();
                return true;
            }

            case R.id.delete_card:
                CommonUtils.showCommanDialog(m_context, getString(R.string.delete_cards), getString(R.string.yes),
                        getString(R.string.cancel), 1010, true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        m_isRunning = false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu m_menu) {
        super.onPrepareOptionsMenu(m_menu);
        this.m_menu = m_menu;
        m_menu.findItem(R.id.delete_card).setVisible(false);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraPermission) {
                    CommonUtils.pickFromCamera(ListCardsActivity.this);
                } else {

                    Toast.makeText(m_context, "Please allow permission for use this feature", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        m_isRunning = true;
    }

    /**
     * Does nothing until onPrepareOptionsMenu has stored the menu.
     */
    public void showMenuItem(boolean flag) {
        if (m_menu != null)
            m_menu.findItem(R.id.delete_card).setVisible(flag);
    }
}
