/*
 * Shows the greeting messages of one category and passes a tapped message to the host activity.
 * onCreateView decides where the rows come from: the local table, a bundled JSON asset or a
 * Firestore query. It makes that choice by comparing a timestamp stored in SharedPreferences,
 * found by category name in updateDateFromLocal, with the timestamp on the cached or preloaded
 * rows. Both fill paths insert rows through GreetingMessageDao and then call setGreetingMessage.
 * That method re-reads the table and binds the list, so the rows shown are those the DAO holds.
 * The host activity must be a TextInputActivity, because the click listener casts to it.
 */
package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.wg.framework.exception.CustomException;
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.GreetingListAdapter;
import com.torvivel.ecard.core.Ecards;
import com.torvivel.ecard.dao.CategoryDao;
import com.torvivel.ecard.dao.GreetingMessageDao;
import com.torvivel.ecard.interfaces.FIrebaseQueryResult;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.utils.Utils;
import com.torvivel.ecard.view.TextInputActivity;
import com.torvivel.ecard.vo.GreetingsMessageVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DisplayGreetingsFragment is used to display the list of greetings message
 * according to category selected by user.
 */

public class DisplayGreetingsFragment extends BaseFragment {


    /**
     * Bound to the list view by setGreetingMessage and indexed by its click listener. The fill
     * methods build it up, but setGreetingMessage replaces it with a fresh DAO read.
     */
    public List<GreetingsMessageVo> m_alGreetingsList;
    public GreetingsMessageVo m_greetingsVo;
    public GreetingMessageDao m_greetingsDao;
    public CategoryDao categoryDao;
    public Context m_context;
    public ListView m_lvGreetingList;
    public TextView m_tvEmptyMessage;
    /**
     * Cached rows read once in onCreateView. Only its first row's created date is used to decide
     * whether the cache is current.
     */
    public ArrayList<GreetingsMessageVo> m_getGreetingList;
    public View m_view;
    public Bundle m_extra;
    /**
     * Keys the rows in the local table. The preload asset, the Firestore query and the category
     * lookup use m_objectId instead.
     */
    public String m_categoryId;
    public String m_objectId;
    /**
     * Must be set before updateDateFromLocal runs, because that method matches stored entries by
     * this name.
     */
    public String m_categoryName;
    public String TAG = "DisplayGreetingsFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        m_view = inflater.inflate(R.layout.displaygreetingmessageactivity_layout, container, false);
        m_context = getActivity();
        m_extra = getArguments();

        if (m_extra != null) {
            // Both keys are read from the arguments. If there are no arguments, both stay null and
            // m_objectId is still passed to the category lookup below.
            m_categoryId = m_extra.getString("CATEGORY_ID");
            m_objectId = m_extra.getString("OBJECT_ID");
        }
        m_lvGreetingList = (ListView) m_view.findViewById(R.id.dgl_lvGrtList);
        m_tvEmptyMessage = (TextView) m_view.findViewById(R.id.dgl_tvMessage);
        m_greetingsDao = new GreetingMessageDao(m_context);
        categoryDao = new CategoryDao(getContext());
        m_categoryName = categoryDao.getCategoryDataByObjectId(m_objectId).getCategoryName();
        m_getGreetingList = m_greetingsDao.getCategoryMessage(m_categoryId);

        // An empty cache falls back to the preload asset or Firestore. A non-empty cache is
        // checked against the stored timestamp in the else branch.
        if ((m_getGreetingList.isEmpty())) {

            //First, We check in preload data.
            JSONArray preloadgreets = Utils.getGreetingBasisOfCategory(getActivity(), "preloaddata/Pre_GreetingMessage.json", m_objectId);
            //Second, we check server time door.
            String updatedAtTime = updateDateFromLocal();
            try {
                // An empty string means no stored entry matched this category, or the stored JSON
                // could not be read. In that case the empty cache list is bound and the list stays
                // blank.
                if (!updatedAtTime.equals("")) {
                    // No preload entries exist for this object id, so the rows are fetched
                    // remotely. The progress dialog is dismissed by the callback or by
                    // setGreetingMessage.
                    if (preloadgreets.length() == 0) {
                        ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_message), false);
                        getGreetingsMessage(updatedAtTime);
                    } else {

                        // Only the first preload entry's updatedAt is compared, ignoring case. For
                        // example, if the stored value is "A" and entry 0 has "A", the asset is
                        // used; any other value triggers a remote fetch.
                        if (updatedAtTime.equalsIgnoreCase(preloadgreets.getJSONObject(0).getString("updatedAt"))) {

                            getGreetingsMessagefrompreloadData(preloadgreets);
                        } else {
                            getGreetingsMessage(updatedAtTime);
                        }
                    }
                } else {

                    m_lvGreetingList.setAdapter(new GreetingListAdapter(m_context, m_getGreetingList));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                m_tvEmptyMessage.setText(getResources().getString(R.string.no_greet_found));
                m_tvEmptyMessage.setVisibility(View.VISIBLE);
                ActivityHelper.dismissProgressDialog();

            }
        } else {

            String updatedAtTime = updateDateFromLocal();
            if (!updatedAtTime.equals("")) {

                // The first cached row's date equals the stored timestamp when the rows came from
                // getGreetingsMessage, which stamps every row with it. It also matches when the
                // rows came from a preload entry with the same updatedAt. A mismatch means the
                // stored timestamp changed, so the rows are refetched.
                if (updatedAtTime.equalsIgnoreCase(m_getGreetingList.get(0).getCreatedDateTime())) {
                    setGreetingMessage();
                } else {
                    getGreetingsMessage(updatedAtTime);
                }
            } else {
                // With no stored timestamp there is nothing to compare, so the cache is shown as
                // is.
                setGreetingMessage();
            }
        }

        return m_view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_card_delete_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Both menu items are consumed by returning true, so the superclass never receives them.
        switch (itemId) {

            case android.R.id.home:
                return true;
            case R.id.delete_card:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Because the adapter and the click listener share m_alGreetingsList, a tapped position
     * indexes the same row that was drawn. The method also closes any progress dialog left open by
     * the fill paths.
     */
    public void setGreetingMessage() {

        ActivityHelper.dismissProgressDialog();
        m_alGreetingsList = m_greetingsDao.getCategoryMessage(m_categoryId);
        m_lvGreetingList.setAdapter(new GreetingListAdapter(m_context, m_alGreetingsList));
        m_lvGreetingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ((TextInputActivity) getActivity()).setGreetings(m_alGreetingsList.get(position).getMessage());
            }
        });
    }

    /**
     * Converts preload JSON entries into rows, stores them, then shows the table's contents.
     */
    private void getGreetingsMessagefrompreloadData(JSONArray p_preloadData) {

        m_alGreetingsList = new ArrayList<>();
        int i;

        try {
            if (p_preloadData != null && p_preloadData.length() > 0) {
                ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_message), false);

                for (i = 0; i < p_preloadData.length(); i++) {
                    JSONObject pData = p_preloadData.getJSONObject(i);
                    m_greetingsVo = new GreetingsMessageVo();
                    // Every row takes the category id from the arguments. The entry's own
                    // categoryId field is stored as the row's object id.
                    m_greetingsVo.setCategoryId(m_categoryId);

                    if (CommonUtils.validateString(pData.getString("categoryId"))) {
                        m_greetingsVo.setObjectId(pData.getString("categoryId"));
                    }
                    if (CommonUtils.validateString(pData.getString("message"))) {

                        m_greetingsVo.setMessage(pData.getString("message"));
                    }
                    if (CommonUtils.validateString(pData.getString("updatedAt"))) {

                        m_greetingsVo.setCreatedDateTime(pData.getString("updatedAt"));
                    } else {
                        // Entries without a valid updatedAt are stored with this fixed placeholder
                        // as their date.
                        m_greetingsVo.setCreatedDateTime("field null");
                    }

                    // String.valueOf accepts numeric or string isActive. An entry whose
                    // isActive does not parse is skipped. A missing field throws into the outer
                    // catch, which ends the loop and shows the rows already inserted.
                    try {
                        m_greetingsVo.setStatus(Integer.parseInt(String.valueOf(pData.get("isActive"))));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // The row is added in memory before the insert. If the insert fails, the row
                    // is still dropped from display, because setGreetingMessage reloads from the
                    // DAO.
                    m_alGreetingsList.add(m_greetingsVo);
                    try {
                        m_greetingsDao.insertgreetingmessageData(m_greetingsVo);

                    } catch (CustomException e) {
                        e.printStackTrace();
                    }

                }
                // This method is called from onCreateView on the main thread, so runOnUiThread
                // runs setGreetingMessage immediately.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setGreetingMessage();
                    }
                });

            } else {

                m_tvEmptyMessage.setText(getResources().getString(R.string.no_greet_found));
                m_tvEmptyMessage.setVisibility(View.VISIBLE);
                ActivityHelper.dismissProgressDialog();
            }

        } catch (Exception e) {
            Log.d("TAG", "getGreetingsMessagefrompreloadData: " + e.getMessage());
            setGreetingMessage();
        }

    }

    /**
     * Clears this category's rows before querying, so the fetched set replaces the old one instead
     * of adding to it. A failure to clear is only logged. The query result arrives later through
     * the callback.
     */
    public void getGreetingsMessage(String updatedAt) {
        try {
            m_greetingsDao.clearTable(m_categoryId);
        } catch (CustomException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "onCreate: " + "firebase call");

        m_alGreetingsList = new ArrayList<>();
        Ecards.firebaseStoreDb.getGreetingMessage(m_objectId, new FIrebaseQueryResult() {

            @Override
            public void onResult(Task<QuerySnapshot> task) {
                if (!isAdded()) {
                    // The screen was left before the result arrived.
                    return;
                }
                if (task.isSuccessful()) {
                    if ((task.getResult() != null) && (task.getResult().size() > 0)) {


                        // The dialog may already be open from onCreateView. setGreetingMessage
                        // closes it after the loop.
                        ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_message), false);
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            m_greetingsVo = new GreetingsMessageVo();

                            m_greetingsVo.setCategoryId(m_categoryId);

                            if (CommonUtils.validateString(document.getString("categoryId"))) {
                                m_greetingsVo.setObjectId(document.getString("categoryId"));
                            }
                            if (CommonUtils.validateString(document.getString("message"))) {

                                m_greetingsVo.setMessage(document.getString("message"));
                            }
                            // Each row gets the stored timestamp rather than a document field.
                            // This makes the comparison in onCreateView match on later visits,
                            // until the stored timestamp changes.
                            m_greetingsVo.setCreatedDateTime(updatedAt);
                            // A missing isActive becomes the string "null", which does not
                            // parse, so that document is skipped.
                            try {
                                m_greetingsVo.setStatus(Integer.parseInt(String.valueOf(document.get("isActive"))));
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            m_alGreetingsList.add(m_greetingsVo);

                            try {
                                m_greetingsDao.insertgreetingmessageData(m_greetingsVo);

                            } catch (CustomException e) {
                                e.printStackTrace();
                            }


                        }

                        // Displays what was inserted by reloading from the DAO.
                        setGreetingMessage();
                    } else {
                        m_tvEmptyMessage.setText(getResources().getString(R.string.no_greet_found));
                        m_tvEmptyMessage.setVisibility(View.VISIBLE);
                        ActivityHelper.dismissProgressDialog();
                    }

                } else {

                    // A failed query shows the error text, which differs from the empty-result
                    // text above.
                    m_tvEmptyMessage.setText(getResources().getString(R.string.error_card_msg));
                    m_tvEmptyMessage.setVisibility(View.VISIBLE);
                    ActivityHelper.dismissProgressDialog();
                }
            }
        });

    }

    /**
     * Returns the updatedAt of the first stored entry whose categoryName equals m_categoryName,
     * ignoring case. The entries come from the "greetingData" JSON array in preferences named
     * after the app. For example, [{"categoryName":"Birthday","updatedAt":"T1"}] with the name
     * "birthday" returns "T1". Any exception is logged and yields the empty string. This includes
     * an entry without categoryName that comes before the match.
     */
    private String updateDateFromLocal() {


        String updatedDateTime = "";

        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);

        String json = settings.getString("greetingData", null);
        try {

            JSONArray array = new JSONArray(json);

            for (int i = 0; i < array.length(); i++) {

                Log.d(TAG, "updateDateFromLocal: " + m_categoryName + " " + array.getJSONObject(i).getString("categoryName"));
                if (m_categoryName.equalsIgnoreCase(array.getJSONObject(i).getString("categoryName"))) {

                    updatedDateTime = array.getJSONObject(i).getString("updatedAt");
                    return updatedDateTime;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "onCreateView: " + e.getMessage());

        }


        return updatedDateTime;
    }
}
