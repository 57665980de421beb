/*
 * Shows the greeting messages of one category in a list. When a message is tapped, it opens
 * TextInputActivity with that text and passes an OK result from that screen back to this screen's
 * caller. On start it reads the category's rows from the local greeting table and compares the
 * first row's date with the category's updatedAt saved in shared preferences. A match shows the
 * local rows and a mismatch refetches from Firestore. With no local rows it imports a bundled
 * preload JSON when its date matches the saved one, and otherwise uses Firestore. Both import
 * paths write each row to the local table and then reload the list from it in setGreetingMessage.
 */
package com.torvivel.ecard.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.wg.framework.exception.CustomException;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.GreetingListAdapter;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Ecards;
import com.torvivel.ecard.dao.CategoryDao;
import com.torvivel.ecard.dao.GreetingMessageDao;
import com.torvivel.ecard.interfaces.FIrebaseQueryResult;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.utils.Utils;
import com.torvivel.ecard.vo.GreetingsMessageVo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity for display greetings.
 */

public class DisplayGreetingMessageActivity extends BaseActivity {
    public String TAG = "DisplayGreetingMessageActivity";

    /**
     * Launch extras; may be null, in which case both ids below stay null.
     */
    public Bundle m_extra;
    public Context m_context;
    public String m_categoryId;
    public String m_objectId;
    public String m_categoryName;
    /**
     * Rows behind the list adapter; setGreetingMessage replaces it with a fresh read of the local
     * table, so rows appended during an import only matter until that reload.
     */
    public List<GreetingsMessageVo> m_alGreetingsList;
    public GreetingMessageDao m_greetingsDao;
    public GreetingsMessageVo m_greetingsVo;
    public TextView m_tvEmptyMessage;
    public ListView m_lvGreetingList;
    public Toolbar m_toolbar;
    /**
     * CALLER extra from the launching intent, defaulting to 0; a value of 4 is forwarded to
     * TextInputActivity as 4, and any other value as 7.
     */
    public int m_caller;
    public CategoryDao categoryDao;

    /**
     * Looks up the saved updatedAt for this category in the JSON array stored under "greetingData"
     * in this app's private preferences, returning an empty string when there is none.
     */
    private String updateDateFromLocal() {
        String jsonFileData = null;
        String updatedAt = "";
        SharedPreferences pref = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        try {
            jsonFileData = pref.getString("greetingData", null);
            JSONArray jsonArray = new JSONArray(jsonFileData);
            for (int i = 0; i < jsonArray.length(); i++) {
                Log.d(TAG, "updateDateFromLocal: " + m_categoryName + " " + jsonArray.getJSONObject(i).getString("categoryName"));
                // Matches on category name ignoring case, and the first matching entry wins.
                if (m_categoryName.equalsIgnoreCase(jsonArray.getJSONObject(i).getString("categoryName"))) {
                    updatedAt = jsonArray.getJSONObject(i).getString("updatedAt");
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing or malformed stored array, is only logged and
            // leaves the result empty, which onCreate reads as no saved date.
            Log.d(TAG, "onCreateView: " + e.getMessage());
        }
        return updatedAt;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one used when TextInputActivity is started from a list tap.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Echoes this screen's category ids so the caller can tell which category the
                // result came from.
                data.putExtra("CATEGORY_ID", m_categoryId);
                data.putExtra("OBJECT_ID", m_objectId);
                setResult(RESULT_OK, data);
            }
            // Finishes for every result of request 2, so leaving the text screen also closes this
            // list.
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.displaygreetingmessageactivity_layout);

        m_extra = getIntent().getExtras();
        if (m_extra != null) {
            m_categoryId = m_extra.getString("CATEGORY_ID");
            m_objectId = m_extra.getString("OBJECT_ID");
        }
        categoryDao = new CategoryDao(this);
        // The name must be set before updateDateFromLocal runs, since that lookup matches on it.
        m_categoryName = categoryDao.getCategoryDataByObjectId(m_objectId).getCategoryName();
        // initViews creates m_greetingsDao and m_context, so it has to run before the table read
        // below.
        initViews();

        m_alGreetingsList = m_greetingsDao.getCategoryMessage(m_categoryId);
        m_lvGreetingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(m_context, TextInputActivity.class);
                intent.putExtra("greetingText", m_alGreetingsList.get(position).getMessage());
                // m_caller is read when the tap happens, so the assignment at the end of onCreate
                // is already in effect.
                if (m_caller == 4) {
                    intent.putExtra("CALLER", 4);
                } else {
                    intent.putExtra("CALLER", 7);
                }

                intent.putExtra("path", m_extra.getString("path"));
                intent.putExtra("CATEGORY_ID", m_extra.getString("CATEGORY_ID"));
                intent.putExtra("OBJECT_ID", m_extra.getString("OBJECT_ID"));
                startActivityForResult(intent, 2);
            }

        });

        if (!m_alGreetingsList.isEmpty()) {
            String favDate = updateDateFromLocal();
            if (!favDate.equals("")) {
                // A Firestore import stamps every row with the saved date. If preferences hold "D"
                // and the last import stored "D", the first row matches and the local rows are
                // shown. A new saved value forces a refetch.
                if (favDate.equalsIgnoreCase(m_alGreetingsList.get(0).getCreatedDateTime())) {
                    m_lvGreetingList.setAdapter(new GreetingListAdapter(m_context, m_alGreetingsList));
                } else {
                    getGreetingsMessage(favDate);

                }
            } else {
                m_lvGreetingList.setAdapter(new GreetingListAdapter(m_context, m_alGreetingsList));
            }
        } else {
                // Only warns the user; loading continues with the preload file and the saved date.
                if (!HttpConnection.isNetConnected()) {
                    ActivityHelper.showDialog(m_context, "Please Check Internet Connection", getString(R.string.app_name), "ok");
                }
            // Rows from the bundled preload file that belong to this category's object id.
            JSONArray jsonArray = Utils.getGreetingBasisOfCategory(this, "preloaddata/Pre_GreetingMessage.json", m_objectId);

            String updateDate = updateDateFromLocal();
            try {

                if (!updateDate.equals("")) {
                    // With a saved date but no preload rows, Firestore is the only source, so a
                    // progress dialog covers the fetch. Otherwise the preload is used only when
                    // its first row's updatedAt equals the saved date.
                    if (jsonArray.length() == 0) {
                        ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_message), false);
                        getGreetingsMessage(updateDate);
                    } else {
                        if (updateDate.equalsIgnoreCase(jsonArray.getJSONObject(0).getString("updatedAt"))) {
                            getGreetingsMessagefrompreloadData(jsonArray);
                        } else {
                            getGreetingsMessage(updateDate);
                        }
                    }

                } else {
                    // No saved date means nothing to compare, so the list shows the empty local
                    // result.
                    m_lvGreetingList.setAdapter(new GreetingListAdapter(m_context, m_alGreetingsList));
                }

            } catch (JSONException e) {
                // A preload row without updatedAt lands here and shows the no-greetings message.
                e.printStackTrace();
                m_tvEmptyMessage.setText(getResources().getString(R.string.no_greet_found));
                m_tvEmptyMessage.setVisibility(View.VISIBLE);
                ActivityHelper.dismissProgressDialog();
            }
        }

        // Defaults to 0 when the launching intent has no CALLER extra.
        m_caller = getIntent().getIntExtra("CALLER", 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearView nulls m_greetingsDao, which the Firestore callback checks to detect a
        // destroyed screen.
        clearView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button is handled here; it closes the screen.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void initViews() {
        // m_context is used later by the tap listener, the adapters and the dialogs.
        m_context = this;
        m_toolbar = (Toolbar) findViewById(R.id.dgl_toolbar);
        m_lvGreetingList = (ListView) findViewById(R.id.dgl_lvGrtList);
        m_tvEmptyMessage = (TextView) findViewById(R.id.dgl_tvMessage);
        m_greetingsDao = new GreetingMessageDao(m_context);
        setSupportActionBar(m_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(this.getResources().getString(R.string.messages));
    }


    @Override
    public void clearView() {
        super.clearView();
        m_context = null;
        m_tvEmptyMessage = null;
        m_greetingsDao = null;
        m_greetingsVo = null;
        m_toolbar = null;
        m_lvGreetingList = null;
    }

    /**
     * Must run on the UI thread because it sets the adapter. It also dismisses any progress dialog
     * that an import left open.
     */
    public void setGreetingMessage() {
        ActivityHelper.dismissProgressDialog();
        m_alGreetingsList = m_greetingsDao.getCategoryMessage(m_categoryId);
        m_lvGreetingList.setAdapter(new GreetingListAdapter(m_context, m_alGreetingsList));
    }

    public void getGreetingsMessage(final String date) {
        Log.d(TAG, "onCreate: firebase call");
        try {
            // Clears this category's rows first, so a refetch replaces the old messages instead of
            // adding to them; a failure is only logged.
            m_greetingsDao.clearTable(m_categoryId);
        } catch (CustomException e) {
            e.printStackTrace();
        }
        Ecards.firebaseStoreDb.getGreetingMessage(m_objectId, new FIrebaseQueryResult() {
            @Override
            public void onResult(Task<QuerySnapshot> task) {
                if (m_greetingsDao == null) {
                    // The screen was destroyed before the result arrived.
                    return;
                }
                if (task.isSuccessful()) {
                    if (task.getResult() != null && task.getResult().size() > 0) {
                        // Dismisses before showing so that a single dialog covers the row-writing
                        // loop.
                        ActivityHelper.dismissProgressDialog();
                        ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_message), false);
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            m_greetingsVo = new GreetingsMessageVo();
                            m_greetingsVo.setCategoryId(m_categoryId);
                            // The object id comes from the document's categoryId field, and is set
                            // only when validateString accepts it.
                            if (CommonUtils.validateString(document.getString("categoryId")))
                                m_greetingsVo.setObjectId(document.getString("categoryId"));
                            if (CommonUtils.validateString(document.getString("message")))
                                m_greetingsVo.setMessage(document.getString("message"));
                            // Every row gets the saved date passed in rather than a document
                            // value; that is what makes the date check in onCreate match on the
                            // next launch.
                            m_greetingsVo.setCreatedDateTime(date);

                            // "isActive" must print as an integer; for example a stored 1 becomes
                            // "1" and parses to 1. A document where it does not is skipped.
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
                        // The query callback is not assumed to be on the UI thread. The second
                        // null check covers a screen destroyed between the callback and this run.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (m_greetingsDao != null) {
                                    setGreetingMessage();
                                }
                            }
                        });

                    } else {
                        // A successful query with no documents shows the no-greetings message.
                        m_tvEmptyMessage.setText(getResources().getString(R.string.no_greet_found));
                        m_tvEmptyMessage.setVisibility(View.VISIBLE);
                        ActivityHelper.dismissProgressDialog();
                    }
                } else {
                    // A failed query shows the error message instead of an empty list.
                    m_tvEmptyMessage.setText(getResources().getString(R.string.error_card_msg));
                    m_tvEmptyMessage.setVisibility(View.VISIBLE);
                    ActivityHelper.dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Imports bundled preload rows into the local table without clearing it first. Unlike the
     * Firestore path, each row keeps its own updatedAt.
     */
    public void getGreetingsMessagefrompreloadData(JSONArray jsonArray) {
        try {
            JSONObject jsonObject;
            if (jsonArray != null && jsonArray.length() > 0) {
                ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_message), false);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    m_greetingsVo=new GreetingsMessageVo();
                    m_greetingsVo.setCategoryId(m_categoryId);
                    if (CommonUtils.validateString(jsonObject.getString("categoryId")))
                        m_greetingsVo.setObjectId(jsonObject.getString("categoryId"));
                    if (CommonUtils.validateString(jsonObject.getString("message")))
                        m_greetingsVo.setMessage(jsonObject.getString("message"));
                    // Rows without a valid updatedAt are stored with a fixed placeholder text as
                    // their date.
                    if (CommonUtils.validateString(jsonObject.getString("updatedAt")))
                        m_greetingsVo.setCreatedDateTime(jsonObject.getString("updatedAt"));
                    else
                        m_greetingsVo.setCreatedDateTime("field null");
                    try {
                        // Same rule as the Firestore path: an isActive value that does not print
                        // as an integer skips the row.
                        m_greetingsVo.setStatus(Integer.parseInt(String.valueOf(jsonObject.get("isActive"))));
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
                // Posted to the UI thread so the adapter update happens there, as
                // setGreetingMessage requires.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setGreetingMessage();
                    }
                });
            } else {
                // An empty or null array shows the no-greetings message and closes any open
                // dialog.
                m_tvEmptyMessage.setText(getResources().getString(R.string.no_greet_found));
                m_tvEmptyMessage.setVisibility(View.VISIBLE);
                ActivityHelper.dismissProgressDialog();
            }
        } catch (Exception e) {
            // Any exception, such as a missing key raising JSONException, is logged.
            // setGreetingMessage then still runs, closing the dialog and showing whatever rows
            // reached the table.
            Log.d("TAG", "getGreetingsMessagefrompreloadData: " + e.getMessage());
            setGreetingMessage();
        }

    }

}
