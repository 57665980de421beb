/*
 * Gives fragments empty initViews and clearView hooks, and calls clearView from onDestroy after
 * the framework teardown so subclasses release their references there.
 */
package com.torvivel.ecard.fragment;

import androidx.fragment.app.Fragment;

import com.wg.framework.model.ClearActivityObjectListner;

public class BaseFragment extends Fragment implements ClearActivityObjectListner {
    public void initViews() {
    }

    public void clearView() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        clearView();
    }

}
