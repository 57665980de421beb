/*
 * Settings screen that lets the user pick which saved signature is active (calligraphy or typed),
 * choose a snooze time from a fixed list, and open the about, feedback, other apps, help or
 * rate-app screens. onCreateView inflates the layout and binds the views. It attaches two shared
 * listeners, reads the stored snooze time, works out which dialog entry to preselect, syncs the
 * checkboxes and then builds the snooze dialog. The active signature is kept in the "Check_sign"
 * preference: 1 for calligraphy, 2 for the user sign, and 0 once both boxes are unchecked.
 * initiSignatureScreen reads that value back on create, on resume and after a signature screen
 * returns OK.
 */
package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torvivel.ecard.R;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.view.CommonActivity;
import com.torvivel.ecard.view.TextInputActivity;

public class SettingsFragment extends BaseFragment {
    public RelativeLayout m_rlAbout, m_rlFeedBack, m_rlOtherApps, m_rlHelp, m_rlSnooz, m_rlRateApp;
    public CheckBox m_chkUserSign, m_chkCalliSign;
    public TextView m_tvCalliSign, m_tvSign, m_tvSnoozeTime;
    public CoordinatorLayout m_Coordinator;
    public long m_prefName;
    public AlertDialog m_snoozeAlert;
    /**
     * Static, so the value outlives this fragment instance; it is set from the stored preference
     * in onCreateView and from the snooze dialog.
     */
    public static long m_snoozetime;
    /**
     * Snooze minutes, index-aligned with m_items from R.array.snooze_time; the dialog's selected
     * index reads from this array, so both must keep the same length and order.
     */
    public final int[] integer = {5, 10, 20, 30, 60};
    /**
     * Index of the preselected dialog entry; it stays 0 (5 minutes) unless a matching stored value
     * is found.
     */
    public int m_getPresentSnoozeTime = 0;
    public CharSequence[] m_items;
    public Intent m_commanIntent;

    @Override
    public void clearView() {
        // Nulls every bound view, the dialog and both listeners so the fragment holds no widget
        // references after onDestroy calls this.
        super.clearView();
        m_rlAbout = null;
        m_rlFeedBack = null;
        m_rlOtherApps = null;
        m_rlHelp = null;
        m_rlSnooz = null;
        m_rlRateApp = null;
        m_chkUserSign = null;
        m_chkCalliSign = null;
        m_tvCalliSign = null;
        m_tvSign = null;
        m_tvSnoozeTime = null;
        m_snoozeAlert = null;
        m_commanIntent = null;
        m_onCheckedChangeListener = null;
        m_onClickListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both signature screens start with request code 2, so an OK result from either shows the
        // toast and re-syncs the checkboxes from the preference.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            Toast.makeText(getContext(), "Your Signature is saved", Toast.LENGTH_SHORT).show();
            initiSignatureScreen();
        }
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
        View view = inflater.inflate(R.layout.settingsfragment_layout, container, false);
        m_tvCalliSign = (TextView) view.findViewById(R.id.sf_tvCalliSign);
        m_tvSign = (TextView) view.findViewById(R.id.sf_tvSign);
        m_rlSnooz = (RelativeLayout) view.findViewById(R.id.sf_rlSnooz);
        m_tvCalliSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalligraphySignScreen();
            }
        });

        m_tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserSignScreen();
            }
        });
        m_rlAbout = (RelativeLayout) view.findViewById(R.id.sf_rlAbout);
        m_rlFeedBack = (RelativeLayout) view.findViewById(R.id.sf_rlFeedback);
        m_rlOtherApps = (RelativeLayout) view.findViewById(R.id.sf_rlOtherApps);
        m_rlHelp = (RelativeLayout) view.findViewById(R.id.sf_rlHelp);
        m_chkUserSign = (CheckBox) view.findViewById(R.id.sf_chkSign);
        m_Coordinator = (CoordinatorLayout) view.findViewById(R.id.sl_coordinatorLayout);
        m_chkCalliSign = (CheckBox) view.findViewById(R.id.sf_chkCalliSign);
        m_tvSnoozeTime = (TextView) view.findViewById(R.id.sf_tvSnooze);
        m_rlRateApp = (RelativeLayout) view.findViewById(R.id.sf_rlRateApp);

        // All rows share one click listener that dispatches on the view id, and both checkboxes
        // share one checked-change listener.
        m_rlAbout.setOnClickListener(m_onClickListener);
        m_rlFeedBack.setOnClickListener(m_onClickListener);
        m_rlOtherApps.setOnClickListener(m_onClickListener);
        m_rlHelp.setOnClickListener(m_onClickListener);
        m_rlSnooz.setOnClickListener(m_onClickListener);
        m_chkUserSign.setOnCheckedChangeListener(m_onCheckedChangeListener);
        m_chkCalliSign.setOnCheckedChangeListener(m_onCheckedChangeListener);
        m_rlRateApp.setOnClickListener(m_onClickListener);

        // Defaults to 5 when nothing is stored; a stored value of zero or less skips the label and
        // leaves the static m_snoozetime unchanged.
        m_prefName = CommonUtils.getLongSharedPref(getActivity(), "SNOOZE_TIME", 5L);
        if (m_prefName > 0) {
            m_snoozetime = m_prefName;
            m_tvSnoozeTime.setText("Snooze Time " + m_snoozetime + " " + getString(R.string.Minutes));
        }

        m_items = getResources().getStringArray(R.array.snooze_time);

        // Preselect the dialog entry matching the stored snooze time
        if (m_snoozetime > 0) {
            // Finds the stored value's position, e.g. 20 matches integer[2] and preselects index
            // 2; a value not in the list leaves the index unchanged.
            for (int i = 0; i < integer.length; i++) {
                if (m_snoozetime == integer[i])
                    m_getPresentSnoozeTime = i;
            }
        }
        // Order matters: m_items and m_getPresentSnoozeTime must be set before setSnoozeDialog,
        // because the builder takes them when the dialog is created.
        initiSignatureScreen();
        setSnoozeDialog();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearView();
    }

    @Override
    public void onDestroyView() {
        // Dismisses a showing dialog so its window does not outlive the fragment's view.
        if (m_snoozeAlert != null && m_snoozeAlert.isShowing())
            m_snoozeAlert.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the checkboxes each time the screen returns to the foreground.
        initiSignatureScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void openCalligraphySignScreen() {
        Intent i = new Intent(getActivity(), TextInputActivity.class);
        // CALLER 10 asks TextInputActivity for the calligraphy signature and 11 for the user
        // signature; the checkbox handler passes the same codes to its prompt dialog.
        i.putExtra("CALLER", 10);
        startActivityForResult(i, 2);
    }

    public void openUserSignScreen() {
        Intent i = new Intent(getActivity(), TextInputActivity.class);
        i.putExtra("CALLER", 11);
        startActivityForResult(i, 2);
    }

    public CompoundButton.OnCheckedChangeListener m_onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.sf_chkCalliSign:
                    // With no calligraphy path stored, checking the box shows a prompt and forces
                    // the box back off. That setChecked(false) fires this listener again with
                    // isChecked false, which lands in this branch but shows no second dialog.
                    if (CommonUtils.getStringSharedPref(getActivity(), "calligraphy_path", "initial").equals("initial")) {
                        if (isChecked)
                            CommonUtils.showCommanDialog(getActivity(), getResources().getString(R.string.sign_dialog_msg), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 10, true);
                        m_chkCalliSign.setChecked(false);
                    } else {
                        // Checking persists 1 and unchecks the other box. That uncheck re-enters
                        // this listener for sf_chkSign, which writes 0 only when both boxes are
                        // off, so the stored 1 remains.
                        if (m_chkCalliSign.isChecked()) {
                            CommonUtils.setEditor(getActivity());
                            CommonUtils.setIntSharedPref(getActivity(), "Check_sign", 1);
                            m_chkUserSign.setChecked(false);
                        } else {
                            CommonUtils.setEditor(getActivity());
                            if (!m_chkCalliSign.isChecked() && !m_chkUserSign.isChecked())
                                CommonUtils.setIntSharedPref(getActivity(), "Check_sign", 0);
                            m_chkCalliSign.setChecked(false);
                        }
                    }

                    break;

                case R.id.sf_chkSign:
                    // The user signature counts as missing unless both its text and its style have
                    // been stored.
                    if (CommonUtils.getStringSharedPref(getActivity(), "USER_SGINATURE_TEXT", "initial").equals("initial") || CommonUtils.getStringSharedPref(getActivity(), "USER_SGINATURE_TEXT_STYLE", "initial").equals("initial")) {
                        if (isChecked)
                            CommonUtils.showCommanDialog(getActivity(), getResources().getString(R.string.sign_dialog_msg), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 11, true);
                        m_chkUserSign.setChecked(false);
                    } else {

                        // Mirror of the calligraphy case, storing 2 and unchecking the calligraphy
                        // box.
                        if (m_chkUserSign.isChecked()) {
                            CommonUtils.setEditor(getActivity());
                            CommonUtils.setIntSharedPref(getActivity(), "Check_sign", 2);
                            m_chkCalliSign.setChecked(false);
                        } else {
                            if (!m_chkUserSign.isChecked() && !m_chkCalliSign.isChecked())
                                CommonUtils.setIntSharedPref(getActivity(), "Check_sign", 0);
                            m_chkUserSign.setChecked(false);
                        }
                    }

                    break;
            }
        }
    };

    public View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sf_rlAbout:
                    setCommonActivity(15);
                    break;

                case R.id.sf_rlFeedback:
                    setCommonActivity(16);
                    break;

                case R.id.sf_rlOtherApps:
                    setCommonActivity(17);
                    break;

                case R.id.sf_rlHelp:
                    setCommonActivity(18);
                    break;

                case R.id.sf_rlSnooz:
                    // Shows the dialog that was built once in onCreateView.
                    m_snoozeAlert.show();
                    break;

                case R.id.sf_rlRateApp:
                    CommonUtils.showCommanDialog(getActivity(), getResources().getString(R.string.rate_app_msg), getResources().getString(R.string.rate_app_later), getResources().getString(R.string.rate_app_now), 1006, true);
                    break;

                default:
                    // Reached only if this listener is attached to a view not listed above.
                    Toast.makeText(getActivity().getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void setCommonActivity(int caller) {
        // Started through the activity with startActivity, so no result comes back to this
        // fragment.
        m_commanIntent = new Intent(getActivity(), CommonActivity.class);
        m_commanIntent.putExtra("CALLER", caller);
        getActivity().startActivity(m_commanIntent);
    }

    public void setSnoozeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_snooze));
        // Choosing an item saves and shows the new time at once, with no confirmation step.
        builder.setSingleChoiceItems(m_items, m_getPresentSnoozeTime, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_snoozetime = integer[which];
                CommonUtils.setLongSharedPref(getActivity(), "SNOOZE_TIME", m_snoozetime);
                m_tvSnoozeTime.setText("Snooze Time " + m_snoozetime + " " + getString(R.string.Minutes));
            }
        });
        // The "set" button only closes the dialog, because the choice was already saved on
        // selection.
        builder.setNegativeButton(getString(R.string.set), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_snoozeAlert.dismiss();
            }
        });
        m_snoozeAlert = builder.create();
    }

    private void initiSignatureScreen() {
        // Only 1 and 2 change the boxes; 0 or any other value leaves them as they are. Each
        // setChecked call fires m_onCheckedChangeListener, which writes back the same value when
        // the signature data exists.
        if (CommonUtils.getIntSharedPref(getActivity(), "Check_sign", 0) == 2) {
            m_chkCalliSign.setChecked(false);
            m_chkUserSign.setChecked(true);
        } else if (CommonUtils.getIntSharedPref(getActivity(), "Check_sign", 0) == 1) {
            m_chkCalliSign.setChecked(true);
            m_chkUserSign.setChecked(false);
        }
    }
}
