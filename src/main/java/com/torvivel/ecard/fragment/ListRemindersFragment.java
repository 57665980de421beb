/*
 * Lists the saved reminders in sorted order and lets the user open, select and delete them. On
 * phones, a tap opens CreateReminderActivity with request code 23, and onActivityResult reloads
 * the list. On tablets, a side pane shows the details instead. That pane is either a
 * CreateReminderFragment placed by this fragment when the host is DrawerActivity, or the hosting
 * CreateReminderActivity. reminderList is the central reload: it re-queries, sorts, rebuilds the
 * adapter around a chosen position and pushes the selection to the pane. Deletion runs from the
 * menu through a confirmation dialog into showSnackBar. initViews must run before reminderList,
 * because it sets the context, views and tablet flag.
 */
package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.ReminderListAdapter;
import com.torvivel.ecard.dao.ReminderDao;
import com.torvivel.ecard.view.AlarmReceiver;
import com.torvivel.ecard.view.CreateReminderActivity;
import com.torvivel.ecard.view.DrawerActivity;
import com.torvivel.ecard.vo.ReminderVo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * ListRemindersFragment is used to manage the reminder list view.Based on caller activity delete option
 * is provided in action bar menu.
 */

public class ListRemindersFragment extends BaseFragment {

    /**
     * Rebuilt by every reminderList call. Holds the per-row flip flags that showSnackBar reads.
     */
    public ReminderListAdapter m_adapter;
    /**
     * Replaced by each getContacts call. After reminderList it is in sorted order, so adapter
     * positions index it directly.
     */
    public ArrayList<ReminderVo> m_arrayList = new ArrayList<>();
    public ReminderDao m_reminderDao;
    public ListView m_lvReminder;
    public TextView m_tvEmptyList;
    public Context m_context;

    public View m_view;
    public Bundle m_extra;
    /**
     * Set in initViews. Stays false if the device check throws, which gives phone behaviour.
     */
    public boolean m_isTab = false;
    public CoordinatorLayout m_coordinator;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why showMenuItem checks it.
     */
    public Menu m_menu;
    public FragmentTransaction m_fragmentTransaction;
    /**
     * The tablet detail pane. It is created only by startCreateReminderFragment.
     */
    public CreateReminderFragment m_fragment;
    /**
     * A single Bundle instance is reused by every startCreateReminderFragment call.
     */
    public Bundle m_bundle = new Bundle();

    /**
     * Creates a new DAO on each call and keeps it in m_reminderDao, which showSnackBar later uses
     * for deletes. If loading fails, the error is logged and the previous list is returned.
     */
    private ArrayList<ReminderVo> getContacts() {


        try {

            m_reminderDao = new ReminderDao(m_context);
            m_arrayList = m_reminderDao.getDetails();

        } catch (Exception e) {
            CustomLogHandler.printErrorlog(e);
        }

        return m_arrayList;
    }



    @Override
    public void clearView() {
        super.clearView();
        m_tvEmptyList = null;
        m_view = null;
        m_coordinator = null;
        m_view = null;
        m_adapter = null;
        m_reminderDao = null;
        m_arrayList = null;
        m_lvReminder = null;
        m_menu = null;
    }


    /**
     * p_position indexes the sorted m_arrayList. The DrawerActivity branch relies on m_fragment,
     * which onCreateView creates on tablets. The phone branch passes the reminder's id and request
     * code 23, which onActivityResult checks.
     */
    public void editReminder(int p_position) {

        if (m_isTab) {
            if (m_context instanceof DrawerActivity) {
                m_fragment.showSelectedReminder(m_arrayList.get(p_position), p_position);
            } else {
                ((CreateReminderActivity) m_context).showSelectedReminder(m_arrayList.get(p_position), p_position);
            }

        } else {
            Intent i = new Intent(getActivity(), CreateReminderActivity.class);
            i.putExtra("REMINDER_ID", m_arrayList.get(p_position).getRemindId());
            startActivityForResult(i, 23);
        }
    }

    @Override
    public void initViews() {
        m_context = getActivity();
        m_lvReminder = (ListView) m_view.findViewById(R.id.lrf_listView);
        m_tvEmptyList = (TextView) m_view.findViewById(R.id.rmd_tvEmptyRemainder);
        m_coordinator = (CoordinatorLayout) m_view.findViewById(R.id.lrf_main_container);
        m_tvEmptyList.setVisibility(View.GONE);
        try {
            // Any Throwable from the check is only logged, so layout errors do not stop the view
            // from being built.
            m_isTab = DeviceUtils.checkIsTab(getActivity());
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
    }

    /**
     * The list is reloaded for every result, and the action bar is reset first, since the new
     * adapter starts with no row flipped. The snackbar appears only for RESULT_OK with the request
     * code 23 used in editReminder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 23) {

                Snackbar.make(m_coordinator, "Reminder Deleted Sucessfully.", Snackbar.LENGTH_LONG).setAction(null, null).show();
            }
        }

        m_adapter.deleteSelected();
        reminderList(0, 0);

    }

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
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
        this.m_view = inflater.inflate(R.layout.listremindersfragment_layout, container, false);
        initViews();
        // This first load runs before m_extra is read and while m_fragment is still null, so on
        // tablets it pushes no selection. The pane is filled next, either by
        // startCreateReminderFragment(-1) or by later reminderList calls.
        reminderList(0, 0);
        if (m_isTab) {
            if (m_context instanceof DrawerActivity) {
                startCreateReminderFragment(-1);
            } else {
                m_extra = getArguments();
            }

        }

        return m_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view and data references once the fragment is destroyed.
        clearView();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.reminder_delete_menu, menu);
        m_menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.delete_reminder);
        // The delete item starts hidden; showMenuItem(true) reveals it.
        item.setVisible(false);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_reminder) {
            // 1000 is the only action code the dialog's OK handler acts on.
            showDialogToClose(m_context, m_context.getResources().getString(R.string.delete_reminder), 1000);
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Forwards a status change to the detail pane on tablets only. Phones do nothing here.
     */
    public void refreshStatus(int p_position, int p_status) {

        if (m_isTab) {
            if (m_context instanceof DrawerActivity) {
                m_fragment.refreshStatus(p_position, p_status);
            } else {
                ((CreateReminderActivity) m_context).refreshStatus(p_position, p_status);
            }

        }
    }

    /**
     * caller_type 1 selects the reminder whose id is p_function, the one just saved; other values
     * use p_function as the index. caller_type 2 also forces index 0 into the detail pane.
     */
    public void reminderList(int caller_type, int p_function) {

        m_arrayList = getContacts();
        // A null list, from the DAO or after clearView, leaves the view unchanged.
        if (m_arrayList != null) {

            if (m_arrayList.size() > 0) {
                m_tvEmptyList.setVisibility(View.GONE);

                // The position is chosen after sorting, so it indexes the sorted order of
                // ReminderVo.
                Collections.sort(m_arrayList);

                int position = 0;
                // The loop keeps the last index whose id matches. If no id matches, position stays
                // 0. For example, sorted ids [7,3,9] with p_function 3 give position 1.
                if (caller_type == 1) {
                    for (int i = 0; i < m_arrayList.size(); i++) {
                        if (m_arrayList.get(i).getRemindId() == p_function) {
                            position = i;
                        }
                    }
                } else {
                    // Callers other than type 1 pass the index directly. For example, showSnackBar
                    // passes 0.
                    position = p_function;
                }

                m_adapter = new ReminderListAdapter(m_context, m_arrayList, this, m_isTab, position);
                m_lvReminder.setAdapter(m_adapter);
                if (m_isTab) {

                    if (null != m_extra) {


                        // When CALLER is not 3, the first reminder is pushed to the pane. The
                        // caller_type 1 and 2 branches below then push again, so the last call
                        // decides what the pane shows.
                        if (m_extra.getInt("CALLER") != 3) {
                            ((CreateReminderActivity) getActivity()).showSelectedReminder(m_arrayList.get(0), position);
                        }
                        if (caller_type == 1) {
                            ((CreateReminderActivity) getActivity()).showSelectedReminder(m_arrayList.get(position), position);
                        }

                        if (caller_type == 2) {
                            ((CreateReminderActivity) getActivity()).showSelectedReminder(m_arrayList.get(0), 0);
                        }
                    } else {

                        // This is the DrawerActivity layout, where m_extra is never read.
                        // m_fragment is null on the first load, so that call is skipped.
                        if (m_fragment != null)
                            m_fragment.showSelectedReminder(m_arrayList.get(position), position);
                    }

                }


            } else {
                // The pane is cleared with a null reminder only when CALLER is 3, or in the
                // DrawerActivity layout once the pane exists.
                m_tvEmptyList.setVisibility(View.VISIBLE);
                if (m_isTab) {

                    if (null != m_extra) {

                        if (m_extra.getInt("CALLER") == 3) {
                            ((CreateReminderActivity) getActivity()).showSelectedReminder(null, -1);
                        }

                    } else {

                        if (m_fragment != null)
                            m_fragment.showSelectedReminder(null, -1);

                    }
                }

            }
        }

    }

    /**
     * This method is used to show the delete option in menu.
     */

    public void showMenuItem(boolean p_val) {
        // On tablets the delete and right_arrow items swap visibility, so exactly one of them
        // shows.
        if (m_isTab) {
            if (m_menu != null) {
                m_menu.findItem(R.id.delete_reminder).setVisible(p_val);
                m_menu.findItem(R.id.right_arrow).setVisible(!p_val);
            }
        } else {
            if (m_menu != null) {
                m_menu.findItem(R.id.delete_reminder).setVisible(p_val);
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so only the two buttons close it. A
     * null context returns without showing anything.
     */
    public void showDialogToClose(Context p_context, String p_message, final int p_action) {
        if (p_context == null) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(p_context);
            builder.setMessage(p_message);
            builder.setTitle(p_context.getString(R.string.app_name));
            builder.setCancelable(false);
            /*
             * Delete the selected reminders on confirmation
             */
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (p_action == 1000) {

                        showSnackBar();

                    }
                }
            });

            /*
             * Cancel alert dialog on cancel button
             */
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }

    }

    public void showSnackBar() {
        // The confirmation snackbar is shown before the rows are deleted.
        Snackbar.make(m_coordinator, getResources().getString(R.string.reminder_delete_success), Snackbar.LENGTH_LONG).setAction(null, null).show();
        ArrayList<ReminderVo> reminderVos = new ArrayList<>();
        reminderVos = m_adapter.getMyList();
        // Index i of the adapter's list is matched to index i of m_arrayList. Both lists must
        // therefore share the same order, which holds because the adapter was built from the
        // sorted m_arrayList.
        for (int i = 0; i < reminderVos.size(); i++) {
            if (reminderVos.get(i).getIsFliped()) {
                m_reminderDao.deleteReminder(m_arrayList.get(i).getRemindId());
                // Using the reminder id as the request code with an AlarmReceiver intent lets
                // cancel find a pending broadcast created with the same request code and an equal
                // intent.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(m_context, m_arrayList.get(i).getRemindId(),
                        new Intent(m_context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                ((AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
                m_adapter.deleteSelected();
            }
        }
        m_adapter.notifyDataSetChanged();
        // Re-queries so the deleted rows disappear, and selects index 0 for the pane.
        reminderList(2, 0);
    }

    /**
     * A negative position is clamped to 0. For example, the -1 passed from onCreateView selects
     * the first sorted reminder's id. CALLER is always 23 here, and the new pane replaces whatever
     * is in hl_flRightFragment.
     */
    public void startCreateReminderFragment(int p_position) {

        m_fragment = new CreateReminderFragment();

        if (p_position < 0) {
            p_position = 0;
        }

        if (m_arrayList.size() > 0) {
            m_bundle.putInt("CALLER", 23);
            m_bundle.putInt("REMINDER_ID", m_arrayList.get(p_position).getRemindId());
            m_fragment.setArguments(m_bundle);
        } else {
            m_bundle.putInt("CALLER", 23);
            m_fragment.setArguments(m_bundle);
        }

        m_fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        m_fragmentTransaction.replace(R.id.hl_flRightFragment, m_fragment);
        m_fragmentTransaction.commit();
    }

}
