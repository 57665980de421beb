/*
 * Backs a ViewPager with fragments and builds a custom tab view, with a title and an icon, for
 * each page. addFragment appends to three parallel lists, so index i of m_fragments,
 * m_fragmentTitles and m_fragmentIcons always describes the same page. Pages must be added before
 * the pager reads getCount. Pages added later need notifyDataSetChanged, which addFragment does
 * not call.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> m_fragments = new ArrayList<Fragment>();
    public List<String> m_fragmentTitles = new ArrayList<String>();
    public List<String> m_fragmentIcons = new ArrayList<>();
    /**
     * Holds the icon path of the most recent tab built; every getTabView call overwrites it.
     */
    public String categoryGridIconStoragePath = null;
    public Context mContext;

    public FragmentPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    public void addFragment(Fragment fragment, String title, String iconName) {
        m_fragments.add(fragment);
        m_fragmentTitles.add(title);
        m_fragmentIcons.add(iconName);

    }
    @Override
    public int getCount() {
        return m_fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return m_fragments.get(position);
    }

    // return tab page title for indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return m_fragmentTitles.get(position);
    }

    /**
     * Inflates a new tab view on every call; the caller attaches it.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.custom_tab_layout, null);
        try {
            TextView tv = (TextView) view.findViewById(R.id.ct_tvTabText);
            ImageView iv = (ImageView) view.findViewById(R.id.ct_ivTabImage);
            tv.setText(m_fragmentTitles.get(position));
            iv.setVisibility(View.VISIBLE);
            // Icons are read from ROOT_PATH/cliparts/<iconName>. A missing or unreadable file
            // decodes to null, and the tab then shows no image.
            categoryGridIconStoragePath = Constant.ROOT_PATH + File.separator + "cliparts" + File.separator + m_fragmentIcons.get(position);
            iv.setImageBitmap(BitmapFactory.decodeFile(categoryGridIconStoragePath));
            // Only the first tab starts out selected, which matches the pager's initial page 0.
            if (position == 0) {
                view.setSelected(true);
            }
        }
        catch (Exception e){
            CustomLogHandler.printErrorlog(e);
        }
        return view;

    }
}
