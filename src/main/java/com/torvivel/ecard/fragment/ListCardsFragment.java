/*
 * Shows the cards of one category in a three-column staggered grid and lets the user start a new
 * card from the camera or the gallery. With CALLER 14 in the arguments it lists image files saved
 * in a per-category folder; otherwise it reads cards through CardDao and compares their stored
 * timestamp with the "updatedAt" value kept in shared preferences under "cardData". When local
 * data is stale or incomplete, card records are built from Firestore or a bundled JSON asset, and
 * two ImageDownloadThread tasks per card are queued with handler. handleMessage counts the
 * messages, and after two per card InsertData rewrites the table off the main thread and setUpCard
 * builds the adapter. m_CategoryCardList is shared state replaced at each stage, and click
 * positions index into whichever list is current.
 */
package com.torvivel.ecard.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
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
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.ListCardRecyclerViewAdapter;
import com.torvivel.ecard.adapter.SavedCardRecyclerAdapter;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.core.Ecards;
import com.torvivel.ecard.dao.CardDao;
import com.torvivel.ecard.dao.CategoryDao;
import com.torvivel.ecard.interfaces.FIrebaseQueryResult;
import com.torvivel.ecard.interfaces.RecyclerOnItemClickListener;
import com.torvivel.ecard.service.ImageDownloadThread;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.utils.Utils;
import com.torvivel.ecard.view.CardDesignActivity;
import com.torvivel.ecard.view.CardPreviewActivity;
import com.torvivel.ecard.view.ImageCropperActivity;
import com.torvivel.ecard.vo.CardVo;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RecyclerOnItemClickListener so the list adapter reports taps to onItemClick.
 * Implements Handler.Callback so handler delivers its messages to handleMessage on the looper of
 * the thread that constructed the fragment.
 */
public class ListCardsFragment extends BaseFragment implements RecyclerOnItemClickListener, Handler.Callback {

    public  ListCardRecyclerViewAdapter        mListCardRecyclerViewAdapter;
    public  SavedCardRecyclerAdapter           mSavedCardRecyclerAdapter;
    /**
     * Ties requestPermission to the matching branch in onRequestPermissionsResult.
     */
    public  final  int                         PERMISSION_REQUEST_CODE=2000;
    public  ImageButton                        m_ibCamera;
    public  CardDao                            m_cardDao;
    public  ImageButton                        m_ibGallery;
    public FloatingActionButton                m_fabAction;
    public  RelativeLayout                     m_relativeLayout;
    public  Bundle                             m_extra;
    public  String                             m_categoryName;
    public  String                             m_categoryIconName;
    /**
     * Set by openMenu and cleared by closeMenu, downloadCard and onItemClick; read by the share
     * button and by the scroll listener to decide whether to close the menu.
     */
    public  boolean                            m_isMenuOpened;
    public  Context                            m_context;
    public  View                               m_view;
    public  TextView                           m_tvMessage;
    public  String                             m_categoryLocalID;
    public  String                             m_objectID;
    public  Toolbar                            m_toolbar;
    public CardVo m_cardVo;
    public RecyclerView                        m_rvListCard;
    /**
     * Replaced wholesale by getCards, getCategoriesCard, getCardImageAndStore and setUpCard, so an
     * adapter holds whichever list existed when it was built.
     */
    public ArrayList<CardVo>                   m_CategoryCardList;
    public String                              categoryCardPath;
    public Uri                                 m_imageUri = null;
    public CardCategoryListViewFragment        m_CardCategoryFragment;
    /**
     * Saved-cards folder chosen in getCards; its absolute path is handed to
     * SavedCardRecyclerAdapter.
     */
    public File                                m_files;
    public Handler handler;
    public CategoryDao m_categoryDao;

    /**
     * Messages received since onImageDownloadThred last reset it to zero.
     */
    public int categoryitemCount=0;
    /**
     * Incremented once per queued download task, so every task started by this instance gets a
     * distinct number.
     */
    public int catehoryfinalCount=0;
    public String TAG="ListCardsFragment";

    public ListCardsFragment() {
        handler = new Handler(this);
    }

    /**
     * Both constructors create handler. The no-argument constructor leaves
     * m_CardCategoryFragment null.
     */
    @SuppressLint("ValidFragment")
    public ListCardsFragment(CardCategoryListViewFragment p_cardCategoryListViewFragment) {
        m_CardCategoryFragment=p_cardCategoryListViewFragment;
        handler = new Handler(this);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read right after the views are bound; the keys CATEGORY_NAME,
        // CATEGORY_ICON_NAME, CATEGORY_ID and OBJECT_ID are reused as intent extras for every
        // screen launched from here.
        m_view =  inflater.inflate(R.layout.listcardsactivity_layout,container,false);
        m_context = getActivity();
        m_toolbar = m_view.findViewById(R.id.lca_toolbar);
        m_ibCamera = m_view.findViewById(R.id.lca_fabOptionCamera);
        m_ibGallery = m_view.findViewById(R.id.lca_fabOptionGallery);
        m_fabAction = m_view.findViewById(R.id.lca_fabShareBtn);
        m_relativeLayout = m_view.findViewById(R.id.lca_container);
        m_tvMessage = m_view.findViewById(R.id.lca_tvMessage);
        m_fabAction.setOnClickListener(m_onClickListener);
        m_ibCamera.setOnClickListener(m_onClickListener);
        m_ibGallery.setOnClickListener(m_onClickListener);
        m_toolbar.setVisibility(View.GONE);
        m_rvListCard = m_view.findViewById(R.id.lca_rvListCard);
        m_extra = getArguments();
        m_categoryName = m_extra.getString("CATEGORY_NAME");
        m_categoryIconName = m_extra.getString("CATEGORY_ICON_NAME");
        m_categoryLocalID = m_extra.getString("CATEGORY_ID");
        m_objectID = m_extra.getString("OBJECT_ID");
        StaggeredGridLayoutManager staggeredGridLayoutManager =new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        m_rvListCard.setLayoutManager(staggeredGridLayoutManager);
        if (m_extra != null) {
            // CALLER 14 selects saved-cards mode. getCards also hides the share button, so the
            // camera and gallery menu cannot be opened in this mode.
            if ((m_extra.getInt("CALLER") == 14)) {
                getCards();
                if (m_CategoryCardList.isEmpty()) {
                    m_tvMessage.setVisibility(View.VISIBLE);
                    m_tvMessage.setText(getResources().getString(R.string.no_card_found));
                } else {
                    // m_files was just set by getCards, so the adapter receives the folder the
                    // list was read from.
                    mSavedCardRecyclerAdapter =new SavedCardRecyclerAdapter(m_context, m_CategoryCardList, m_files.getAbsolutePath(),m_extra.getString("CATEGORY_ID"));
                    m_rvListCard.setAdapter(mSavedCardRecyclerAdapter);
                }
            }else {
                m_categoryDao = new CategoryDao(m_context);
                m_cardDao = new CardDao(m_context);
                // CATEGORY_ID must parse as an int; a non-numeric value throws
                // NumberFormatException.
                m_CategoryCardList = m_cardDao.getCategoryCard(Integer.parseInt(m_categoryLocalID));
                boolean valuecheck = false;
                // valuecheck becomes true if any card is missing either its portrait or its
                // landscape thumbnail file. After InsertData these fields hold local file paths,
                // so a missing file means the earlier download did not complete. The loop checks
                // every card and does not stop at the first miss.
                for (int i = 0; i < m_CategoryCardList.size(); i++) {
                    if (!new File(m_CategoryCardList.get(i).getCardThumbnailPort()).exists() || !new File(m_CategoryCardList.get(i).getCardThumbnailLand()).exists()) {
                        valuecheck = true;
                    }
                }
                // Local rows are trusted only when there is at least one row and all thumbnails
                // exist. Example: preferences hold "X" for this category and the first row's
                // created date is "X", so setUpCard shows the rows. If the row holds "Y",
                // Firestore is queried again. If preferences have no entry, the rows are shown as
                // they are.
                if (m_CategoryCardList.size() > 0 && !valuecheck) {
                    // Each updateDateFromLocal call parses the preference JSON again; these two
                    // calls only log.
                    Log.d(TAG, "onCreate: " + updateDateFromLocal());
                    Log.d(TAG, "onCreate: " + m_CategoryCardList.get(0).getCreatedDateTime());
                    String createdDateTime = updateDateFromLocal();
                    if (!createdDateTime.equals("")) {
                        String updatedAt = m_CategoryCardList.get(0).getCreatedDateTime();
                        if (createdDateTime.equalsIgnoreCase(updatedAt)) {
                            setUpCard();
                        } else {
                            getCategoriesCard(createdDateTime);
                        }
                    } else {
                        setUpCard();
                    }
                }
                else {


                    // Only warns when offline; the code below still runs and may fall back to the
                    // asset data or the query.
                    if (!HttpConnection.isNetConnected())
                    {
                        ActivityHelper.showDialog(m_context,getString(R.string.check_internet_connection),getString(R.string.app_name),getString(R.string.ok));
                    }

                    // Takes the bundled card records for this category's object id.
                    JSONArray array = Utils.getCardDataBasisOfCategory(getActivity(), "preloaddata/Pre_Cards.json", m_objectID);
                try {
                    // Four outcomes. With no preference timestamp, setUpCard shows whatever the
                    // database holds, possibly nothing. With an empty asset array, a progress
                    // dialog is shown and Firestore is queried. When the first asset record's
                    // updatedAt equals the preference timestamp, the asset is used. Otherwise
                    // Firestore is queried.
                    String createdDateTime = updateDateFromLocal();
                    if (!createdDateTime.equals("")) {
                        if (array.length() == 0) {
                            ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_while) + " " + m_categoryName + " " + getResources().getString(R.string.progress_dialog_wait_card_load), false);
                            getCategoriesCard(createdDateTime);
                        } else {

                            String updatedAt = array.getJSONObject(0).getString("updatedAt");
                            if (createdDateTime.equalsIgnoreCase(updatedAt)) {
                                getCardImageAndStore(array);
                            } else {
                                getCategoriesCard(createdDateTime);
                            }
                        }
                    } else {
                        setUpCard();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }}
        return m_view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        // Every branch below runs only for RESULT_OK; cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            // The result intent's data URI is forwarded to ImageCropperActivity along with the
            // category extras.
            if (requestCode == 102)
            {
                m_imageUri = data.getData();
                Intent intent = new Intent(getActivity(), ImageCropperActivity.class);
                intent.putExtra("path", m_imageUri.toString());
                intent.putExtra("CATEGORY_ID", m_categoryLocalID);
                intent.putExtra("OBJECT_ID", m_objectID);
                intent.putExtra("CATEGORY_NAME", m_categoryName);
                intent.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
                startActivity(intent);
            }
            else if(requestCode== 21)
            {
                getCards();
                if(m_CategoryCardList.isEmpty())
                {
                    m_tvMessage.setVisibility(View.VISIBLE);
                    m_tvMessage.setText(getResources().getString(R.string.no_card_found));
                    getActivity().setResult(Activity.RESULT_OK,data);
                    getActivity().finish();
                }
                else
                {
                    mSavedCardRecyclerAdapter.UpdateData(m_CategoryCardList);
                }
            }
            else if (requestCode == 101)
            {
                Uri selectedImageUri = null;
                try
                {
                    if (data != null)
                        selectedImageUri = data.getData();
                    if (selectedImageUri == null)
                        selectedImageUri = CommonUtils.m_imageUri;
                    if (selectedImageUri != null)
                    {
                        Intent intent = new Intent(m_context, ImageCropperActivity.class);
                        intent.putExtra("path", selectedImageUri.toString());
                        intent.putExtra("CATEGORY_ID", m_categoryLocalID);
                        intent.putExtra("OBJECT_ID", m_objectID);
                        intent.putExtra("CATEGORY_NAME", m_categoryName);
                        intent.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
                        startActivity(intent);
                    }
                }
                catch (Exception e)
                {
                    CustomLogHandler.printErrorlog(e);
                }
            }
            else if (requestCode == 3)
            {
                mListCardRecyclerViewAdapter.hideDownload();
            }
        }
    }
    @SuppressLint("RestrictedApi")
    public void getCards(){
        m_fabAction.setVisibility(View.GONE);
        String categorylocalId = "" + m_extra.getString("CATEGORY_ID");
        m_files=new File(Constant.ROOT_PATH + File.separator + "savedcards/" + categorylocalId+File.separator);
        File[] files = m_files.listFiles();
        m_CategoryCardList = new ArrayList<>();
        if (files!=null) {
            for (File file : files) {
                CardVo vo = new CardVo();
                vo.setCardPort(file.getName());
                m_CategoryCardList.add(vo);
            }
        }

    }
    /**
     * The flag is cleared immediately, but the layout is hidden only when the slide-down ends. The
     * share button rotates from -45 back to 0 degrees, mirroring openMenu.
     */
    private void closeMenu()
    {
        m_isMenuOpened = false;
        Animation slideDown = AnimationUtils.loadAnimation(m_context, R.anim.anim_slide_layout_down);
        m_relativeLayout.startAnimation(slideDown);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                m_relativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ObjectAnimator.ofFloat(m_fabAction, getString(R.string.rotation), -45f, 0f).start();
    }
    /**
     * Finds the object in the "cardData" JSON array whose categoryfoldername equals the category
     * name with spaces turned into underscores, ignoring case, and returns its updatedAt. Example:
     * the name "Happy Birthday" matches "happy_birthday". Returns "" when nothing matches or when
     * any exception is raised while reading, such as malformed JSON.
     */
    private String updateDateFromLocal() {
        SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        String   cardData = preferences.getString("cardData",null);
        try {
            JSONArray   cardArray = new JSONArray(cardData);
            for (int i = 0; i < cardArray.length(); i++) {
                JSONObject cardObject  = cardArray.getJSONObject(i);
                String categoryFolderName  = cardObject.getString("categoryfoldername");
                if(categoryFolderName.equalsIgnoreCase(m_categoryName.replace(" ","_"))){
                    String createdDateTime = cardArray.getJSONObject(i).getString("updatedAt");
                    return  createdDateTime;

                }
            }
        }catch (Exception e){
            Log.d(TAG, "onCreateView: " + e.getMessage());
            return "";
        }

        return  "";

    }

    /**
     * The list is emptied before the asynchronous query starts. Until the result arrives, any
     * position lookup sees an empty list.
     */
    private void getCategoriesCard(final String updateDate)
    {
        m_CategoryCardList = new ArrayList<CardVo>();
        Ecards.firebaseStoreDb.getCategoryCard(m_objectID, new FIrebaseQueryResult() {
            @Override
            public void onResult(Task<QuerySnapshot> task) {
                Log.d("TAG", "onResult: " + task.isSuccessful());
                if (!isAdded()) {
                    // The screen was left before the result arrived.
                    return;
                }
                if (task.isSuccessful()) {
                    if (task.getResult() != null && task.getResult().size() > 0) {
                        // The progress dialog stays up through the downloads until InsertData
                        // finishes.
                        ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_while) + " " + m_categoryName + " " + getResources().getString(R.string.progress_dialog_wait_card_load), false);
                        CardVo vo;
                        int index = 0;
                        // Card ids are 1-based in query order. Each record's created date is set
                        // to updateDate, the preference timestamp, so on the next visit the
                        // comparison in onCreateView matches and local rows are used. isActive is
                        // converted through its string form, so 1 and "1" both give 1.
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            vo = new CardVo();
                            vo.setCategoryId(m_categoryLocalID);
                            if (CommonUtils.validateString(document.getString("id"))) {
                                vo.setObjectId(document.getString("id"));
                            }
                            vo.setCreatedDateTime(updateDate);
                            vo.set_status(Integer.parseInt(String.valueOf(document.get("isActive"))));
                            vo.setCardThumbnailPort(document.getString("thumbnailUrlPortrait"));
                            vo.setCardThumbnailLand(document.getString("thumbnailUrlLandscape"));
                            vo.setCardLand(document.getString("imageUrlLandscape"));
                            vo.setCardPort(document.getString("imageUrlPortrait"));
                            vo.setIsLandscape(0);
                            vo.setIsLandscape(0);
                            vo.setCardId(String.valueOf(++index));
                            m_CategoryCardList.add(vo);
                        }
                        onImageDownloadThred();
                    } else {
                        m_tvMessage.setVisibility(View.VISIBLE);
                        m_tvMessage.setText(m_categoryName + " " + getResources().getString(R.string.coming_soon));
                        ActivityHelper.dismissProgressDialog();
                    }
                } else {
                    // A failed query shows the error text instead of "coming soon".
                    ActivityHelper.dismissProgressDialog();
                    m_tvMessage.setVisibility(View.VISIBLE);
                    m_tvMessage.setText(getResources().getString(R.string.error_card_msg));
                }
            }
        });
    }

    /**
     * Builds the same card records as getCategoriesCard from the bundled JSON, but the created
     * date comes from each record's own updatedAt. The progress dialog is shown only when online.
     */
    private void getCardImageAndStore(JSONArray array) {
        m_CategoryCardList = new ArrayList<CardVo>();
        try {
            if (array != null && array.length() > 0) {
                if (HttpConnection.isNetConnected())
                    ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_while) + " " + m_categoryName + " " + getResources().getString(R.string.progress_dialog_wait_card_load), false);
                CardVo vo;
                int index = 0;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    vo = new CardVo();
                    vo.setCategoryId(m_categoryLocalID);
                    if (CommonUtils.validateString(jsonObject.getString("id"))) {
                        vo.setObjectId(jsonObject.getString("id"));
                    }
                    if (CommonUtils.validateString(jsonObject.getString("updatedAt"))) {
                        vo.setCreatedDateTime(jsonObject.getString("updatedAt"));
                    }
                    vo.set_status(Integer.parseInt(String.valueOf(jsonObject.get("isActive"))));
                    vo.setCardThumbnailPort(jsonObject.getString("thumbnailUrlPortrait"));
                    vo.setCardThumbnailLand(jsonObject.getString("thumbnailUrlLandscape"));
                    vo.setCardLand(jsonObject.getString("imageUrlLandscape"));
                    vo.setCardPort(jsonObject.getString("imageUrlPortrait"));
                    vo.setIsLandscape(0);
                    vo.setIsLandscape(0);
                    vo.setCardId(String.valueOf(++index));
                    m_CategoryCardList.add(vo);
                }
                onImageDownloadThred();
            } else {
                m_tvMessage.setVisibility(View.VISIBLE);
                m_tvMessage.setText(m_categoryName + " " + getResources().getString(R.string.coming_soon));
                ActivityHelper.dismissProgressDialog();
            }
        } catch (Exception e) {
            Log.d("TAG", "getCardImageAndStore: " + e.getMessage());
            m_tvMessage.setVisibility(View.VISIBLE);
            m_tvMessage.setText(m_categoryName + " " + getResources().getString(R.string.coming_soon));
            ActivityHelper.dismissProgressDialog();
        }

    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        Log.d("ATG", "handleMessage: " + msg);
        categoryitemCount++;
        // every card has a landscape and a portrait thumbnail download
        if (categoryitemCount == (m_CategoryCardList.size() * 2)) {
            Log.d("TAG", "handleMessage: done");
            new InsertData().execute();
        }
        return false;
    }

    /**
     * Reloads the rows from CardDao. It depends on m_cardDao and m_categoryDao created in
     * onCreateView's non-saved branch.
     */
    private void setUpCard() {
        ActivityHelper.dismissProgressDialog();
        m_CategoryCardList = m_cardDao.getCategoryCard(Integer.parseInt(m_categoryLocalID));
        // Any scroll closes an open camera and gallery menu.
        m_rvListCard.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (m_isMenuOpened)
                    closeMenu();
            }
        });
        // A card is kept if its portrait image file exists under the card images folder for this
        // category, or if it is not premium (premium flag other than 1). Example: 10 rows, 2 of
        // them premium with no file, leaves 8.
        ArrayList<CardVo> categoryCardList = new ArrayList<>();
        int categoryCount = m_CategoryCardList.size();
        for (int i = 0; i < m_CategoryCardList.size(); i++) {
            categoryCardPath =Constant.ROOT_PATH + File.separator + m_context.getString(R.string.card_images_folder)+ File.separator + m_categoryLocalID + File.separator + m_CategoryCardList.get(i).getCardPort();
            if (new File(categoryCardPath).exists()) {
                categoryCardList.add(m_CategoryCardList.get(i));
            }else {
                if (m_CategoryCardList.get(i).getPremiumCard()!=1) {
                    categoryCardList.add(m_CategoryCardList.get(i));
                }
            }

        }
        // When cards were dropped, the category's stored count is set to the visible number, 8 in
        // the example above, and the filtered list replaces the loaded one.
        if(categoryCardList.size()<categoryCount)

        {
            CategoryVo categoryVO = new CategoryVo();
            categoryVO.setCardsCount(categoryCardList.size());
            try {
                m_categoryDao.updateCategoryCount(categoryVO, new String[]{"nCategoryId"}, new String[]{String.valueOf(m_categoryLocalID)});
            } catch (CustomException e) {
                e.printStackTrace();
            }
            m_CategoryCardList = categoryCardList;
        }
        mListCardRecyclerViewAdapter = new ListCardRecyclerViewAdapter(m_context, m_CategoryCardList, m_categoryLocalID, this);
        m_rvListCard.setAdapter(mListCardRecyclerViewAdapter);
        // Lets the category list fragment, when one was passed in and is still added, refresh its
        // data such as the count just written.
        if (m_CardCategoryFragment != null && m_CardCategoryFragment.isAdded())
            m_CardCategoryFragment.UpdateListData();
    }

    /**
     * Runs after all thumbnail messages arrive. It rewrites the category's rows in the background,
     * then rebuilds the grid on the main thread.
     */
    public class InsertData extends AsyncTask<String, String, String> {
        private InsertData() {
        }
        @Override
        public String doInBackground(String... aurl) {
            try {
                // Existing rows for this category are cleared before reinserting, so a reload
                // replaces rows instead of adding duplicates.
                m_cardDao.clearTable(m_categoryLocalID); } catch (CustomException e) {
        e.printStackTrace();
    }
            // Each card's thumbnail fields are changed from URLs to local paths in this folder,
            // named <objectId>_land_image.jpg and <objectId>_port_image.jpg. These are the paths
            // onCreateView checks with File.exists.
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "Android/data/com.torvivel.ecard/assets/");
            for (int i = 0; i < m_CategoryCardList.size(); i++) {
                File landImagefile = new File(folder, m_CategoryCardList.get(i).getObjectId() + "_land_image.jpg");
                File portImagefile = new File(folder, m_CategoryCardList.get(i).getObjectId() +"_port_image.jpg");

                m_CategoryCardList.get(i).setCardThumbnailPort(portImagefile.toString());
                m_CategoryCardList.get(i).setCardThumbnailLand(landImagefile.toString());

                try {
                    ActivityHelper.dismissProgressDialog();
                    if (m_cardDao != null)
                        m_cardDao.insertcardData(m_CategoryCardList.get(i));
                } catch (Throwable e) {
                    CustomLogHandler.printErrorlog(e);
                }
            }
            return null;
        }
        @Override
        public void onPostExecute(String unused) {
            super.onPostExecute(unused);
            ActivityHelper.dismissProgressDialog();
            // setUpCard reads the rows back from the database instead of using the in-memory list.
            setUpCard();
        }
    }



    /**
     * The layout is made visible before the slide-up starts so the animation is seen. The share
     * button rotates to -45 degrees, which closeMenu reverses.
     */
    private void openMenu()
    {
        m_isMenuOpened = true;
        m_relativeLayout.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(m_context, R.anim.anim_slide_layout_up);
        m_relativeLayout.startAnimation(slideUp);
        ObjectAnimator.ofFloat(m_fabAction, getString(R.string.rotation), 0f, -45f).start();
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                m_relativeLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Only the camera permission is checked; the gallery path needs none here.
     */
    private boolean checkPermission()
    {
        return ContextCompat.checkSelfPermission(m_context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission()
    {
        requestPermissions(new String[]{Manifest.permission.CAMERA},
                PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only the first grant result is read, matching the single permission requested.
        if (requestCode == PERMISSION_REQUEST_CODE)
        {
            if (grantResults.length > 0)
            {
                {
                    if (grantResults[0] != PackageManager.PERMISSION_DENIED)
                        CommonUtils.pickFromCamera(m_context);
                    else
                        Toast.makeText(m_context, "Please allow permission for use this feature", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * m_onClickListener Listener for button view
     */
    public View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The share button toggles the menu. The camera and gallery buttons close the menu
            // before launching. The camera is used only once permission is granted; otherwise the
            // permission is requested and the camera is opened from onRequestPermissionsResult.
            switch (view.getId())
            {
                case R.id.lca_fabShareBtn:
                    if (m_isMenuOpened)
                        closeMenu();
                    else
                        openMenu();
                    break;
                case R.id.lca_fabOptionCamera:
                    closeMenu();
                    if (checkPermission())
                        CommonUtils.pickFromCamera(m_context);
                    else
                        requestPermission();
                    break;
                case R.id.lca_fabOptionGallery:
                    closeMenu();
                    CommonUtils.pickFromGallery(m_context);

                    break;
            }
        }
    };
    /**
     * mSavedCardRecyclerAdapter exists only in saved-cards mode when the list was not empty at
     * creation.
     */
    public void DeleteCard(){
            mSavedCardRecyclerAdapter.delete();
    }

    /**
     * The object id must parse as an int. A null card returns false without touching the database.
     */
    public boolean checkdataAlreadyAdded(CardVo cardVo){

        if (cardVo != null) {
            return m_cardDao.isExistsId(Integer.parseInt((cardVo).getObjectId()));
        }
        return false;
    }

    /**
     * Hides the menu without animation; rotating from 0 to 0 just sets the button upright. A
     * position equal to the list size, one past the last card, opens CardDesignActivity with
     * CALLER 5. Any other position opens CardPreviewActivity with CALLER 8, the card's ids and its
     * landscape image. Both launches use request code 3, which onActivityResult handles. Any
     * Throwable, including an out-of-range position, is logged.
     */
    public void downloadCard(int p_position) {
        try {
            m_isMenuOpened = false;
            m_relativeLayout.setVisibility(View.GONE);
            ObjectAnimator.ofFloat(m_fabAction, getString(R.string.rotation), 0f, 0f).start();
            if (p_position == m_CategoryCardList.size()) {
                Intent intent = new Intent(m_context, CardDesignActivity.class);
                intent.putExtra("CALLER", 5);
                intent.putExtra("CATEGORY_ID", m_categoryLocalID);
                intent.putExtra("OBJECT_ID", m_objectID);
                intent.putExtra("CATEGORY_NAME", m_categoryName);
                intent.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
                startActivityForResult(intent,3);
            } else {
                Intent intent = new Intent(m_context, CardPreviewActivity.class);

                intent.putExtra("CATEGORY_ID", m_categoryLocalID);
                intent.putExtra("OBJECT_ID", m_objectID);
                intent.putExtra("CATEGORY_NAME", m_categoryName);
                intent.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
                intent.putExtra("CALLER", 8);
                intent.putExtra("REFERENCE_ID", m_CategoryCardList.get(p_position).getObjectId());
                intent.putExtra("CARD_ID", m_CategoryCardList.get(p_position).getCardId());
                intent.putExtra("card_image",m_CategoryCardList.get(p_position).getCardLand());
                startActivityForResult(intent,3);

            }
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
    }

    @Override
    public void onItemClick(View view, int p_position) {
        try {
            m_isMenuOpened = false;
            m_relativeLayout.setVisibility(View.GONE);
            ObjectAnimator.ofFloat(m_fabAction, getString(R.string.rotation), 0f, 0f).start();
            if (p_position == m_CategoryCardList.size()) {
                Intent intent = new Intent(m_context, CardPreviewActivity.class);
                intent.putExtra("CALLER", 5);
                intent.putExtra(Constant.BLANK_CARD_KEY, 5);
                intent.putExtra("CATEGORY_ID", m_categoryLocalID);
                intent.putExtra("OBJECT_ID", m_objectID);
                intent.putExtra("CATEGORY_NAME", m_categoryName);
                intent.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
                startActivity(intent);
            } else {
                Intent intent = new Intent(m_context, CardPreviewActivity.class);
                intent.putExtra("CATEGORY_ID", m_categoryLocalID);
                intent.putExtra("OBJECT_ID", m_objectID);
                intent.putExtra("CATEGORY_NAME", m_categoryName);
                intent.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
                intent.putExtra("CALLER", 8);
                intent.putExtra("REFERENCE_ID", m_CategoryCardList.get(p_position).getObjectId());
                intent.putExtra("CARD_ID", m_CategoryCardList.get(p_position).getCardId());
                startActivity(intent);
            }
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
    }
    /**
     * The counter is reset before queueing so handleMessage counts only this batch. The pool has a
     * fixed size of twice the core count and an unbounded queue; for example, 4 cores give 8
     * threads. Each card queues a landscape task and a portrait task. shutdown returns at once,
     * lets queued tasks finish and accepts no new ones.
     */
    private void onImageDownloadThred() {
        categoryitemCount = 0;
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        int KEEP_ALIVE_TIME = 60;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                NUMBER_OF_CORES * 2,
                NUMBER_OF_CORES * 2,
                KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        for (int i = 0; i < m_CategoryCardList.size(); i++) {
            String landscapeUrl = m_CategoryCardList.get(i).getCardThumbnailLand();
            String portUrl = m_CategoryCardList.get(i).getCardThumbnailPort();
            executor.execute(new ImageDownloadThread(getActivity(), catehoryfinalCount++, landscapeUrl, handler, m_CategoryCardList.get(i).getObjectId(),"land"));
            executor.execute(new ImageDownloadThread(getActivity(), catehoryfinalCount++, portUrl, handler, m_CategoryCardList.get(i).getObjectId(),"port"));
        }
        executor.shutdown();
    }

}
