/*
 * Lists active saved-card categories with per-folder card counts and, on tablets, also shows the
 * chosen category's cards in a right-hand pane. getCategory loads categories through
 * getAllCategoryData and cursorToCategoryVo, fills counts from the savedcards folders, sorts and
 * binds a SavedCardListAdapter. On phones a tap opens ListCardsActivity with request code 8 and an
 * OK result reloads; on tablets startDetailFragment puts a ListCardsFragment in
 * hl_flRightFragment, first for row 0 and then for each tapped row. callDeleteCard works through
 * that pane fragment. The menu offers the grid view on phones only.
 */
package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.SavedCardListAdapter;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.CategoryDao;
import com.torvivel.ecard.view.ListCardsActivity;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SavedCardsFragment extends BaseFragment {
	public ListView m_lvCategory;
	public CategoryVo m_category;
	public ArrayList<CategoryVo> m_alCategory;
	public TextView m_tvEmpty;
	/**
	 * Index of the last tapped row; starts at 0 and is reused by callDeleteCard to reopen that
	 * category after a delete.
	 */
	public int m_latestPostiion;
	public CategoryDao m_categoryDao;
	/**
	 * The ListCardsFragment placed in the right pane by the latest startDetailFragment call; null
	 * until that has run.
	 */
	public ListCardsFragment m_fragment;
	/**
	 * Set once in onCreateView; it chooses between the right pane and ListCardsActivity, hides the
	 * switch-view item and is passed to the adapter.
	 */
	public boolean m_isTab = false;
	public Bundle m_bundle = new Bundle();
	public FragmentTransaction m_fragmentTransaction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.savedcardsfragment_layout, container, false);
		setHasOptionsMenu(true);
		m_lvCategory = (ListView) view.findViewById(R.id.scl_lvListview);
		m_tvEmpty = (TextView) view.findViewById(R.id.scl_noData);
		try {
			// If the check throws, the error is logged and m_isTab stays false, so phone behaviour
			// is used.
			m_isTab = DeviceUtils.checkIsTab(getActivity());
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
		// getCategory needs m_lvCategory, m_tvEmpty and m_isTab set first.
		getCategory();
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.cat_list_menu, menu);
		MenuItem item = menu.findItem(R.id.switch_view);
		if (m_isTab) {
			// Tablets stay on this list, since the grid fragment has no right-pane handling.
			item.setVisible(false);
		} else
			item.setVisible(true);
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getWindow().getDecorView().requestLayout();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.switch_view) {
			SavedCardGridViewFragment gridViewFragment = new SavedCardGridViewFragment();
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			// Replaces this list in dl_frame without adding to the back stack.
			fragmentTransaction.replace(R.id.dl_frame, gridViewFragment);
			fragmentTransaction.commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * get saved card category for showing in list view
	 */
	public void getCategory() {
		m_categoryDao = new CategoryDao(getActivity());
		m_alCategory = new ArrayList<CategoryVo>();
		File files[];
		File baseFile = new File(Constant.ROOT_PATH + File.separator + "savedcards/");
		files = baseFile.listFiles();
		getAllCategoryData();
		if (m_alCategory.isEmpty()) {
			m_tvEmpty.setVisibility(View.VISIBLE);
			m_tvEmpty.setText(getResources().getString(R.string.no_saved_card));
			m_lvCategory.setAdapter(new SavedCardListAdapter(getActivity(), m_alCategory));
		} else {
			// Unlike the grid, a missing savedcards folder still leads to sorting and a click
			// listener here; counts then stay as cursorToCategoryVo set them.
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						// count the saved cards stored in this category folder
						int count = 0;
						File[] listFiles = file.listFiles();
						for (@SuppressWarnings("unused")
						File listFile : listFiles) {
							count++;
						}
						if (count != 0) {
							for (CategoryVo categoryVo : m_alCategory) {
								if (file.getName().equals(categoryVo.getCategoryId())) {
									categoryVo.setCardsCount(count);
								}
							}
						}
					}
				}
			}
			Collections.sort(m_alCategory);
			// The three-argument constructor passes m_isTab to the adapter; the empty case above
			// uses the two-argument one.
			final SavedCardListAdapter m_adapter = new SavedCardListAdapter(getActivity(), m_alCategory, m_isTab);
			m_lvCategory.setAdapter(m_adapter);
			m_lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// Hands the tapped position to the adapter before it is stored in
					// m_latestPostiion.
					m_adapter.selectDeselectSavedCard(position);
					m_latestPostiion = position;
					if (m_isTab) {
						startDetailFragment(position);
					} else {
						Intent intent = new Intent(getActivity(), ListCardsActivity.class);
						intent.putExtra("CALLER", 14);
						intent.putExtra("CATEGORY_ID", m_alCategory.get(position).getCategoryId());
						intent.putExtra("CATEGORY_NAME", m_alCategory.get(position).getCategoryName());
						// Request code 8 is the one onActivityResult checks before reloading.
						startActivityForResult(intent, 8);
					}
				}
			});
		}
		// Runs on every reload, even with an empty list, so the tablet right pane gets a fresh
		// ListCardsFragment for the first category, or for none.
		if (m_isTab) {
			startDetailFragment(-1);
		}
	}

	/**
	 * get all category saved card category
	 */
	private void getAllCategoryData() {
		m_category = new CategoryVo();
		Cursor cursor = null;
		try {
			cursor = m_categoryDao.getcategoryData(null, new String[] { "nStatus" }, new String[] { String.valueOf(1) }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					m_category = cursorToCategoryVo(cursor);
					m_alCategory.add(m_category);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (CustomException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Convert Category cursor into categoryVo
	 */
	public CategoryVo cursorToCategoryVo(Cursor cursor) {
		CategoryVo categoryVo = new CategoryVo();
		categoryVo.setCategoryId(cursor.getString(0));
		categoryVo.setStatus(cursor.getInt(1));
		categoryVo.setCategoryName(cursor.getString(2));
		categoryVo.setCategoryIconListName(cursor.getString(3));
		categoryVo.setCategoryIconGridName(cursor.getString(4));
		categoryVo.setCreatedDateTime(cursor.getString(5));
		categoryVo.setObjectId(cursor.getString(6));
		categoryVo.setCardsCount(m_category.getCardsCount());
		return categoryVo;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearView();
	}

	@Override
	public void clearView() {
		super.clearView();
		// Only list data, views and the DAO are released; m_fragment, m_bundle and m_isTab keep
		// their values.
		m_lvCategory = null;
		m_category = null;
		m_alCategory = null;
		m_tvEmpty = null;
		m_categoryDao = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 8) {
			// Reloads categories and folder counts once ListCardsActivity returns OK.
			getCategory();
		}
	}

	/**
	 * Fragment is lunch in tab view for showing the saved card
	 */
	public void startDetailFragment(int position) {
		m_fragment = new ListCardsFragment();
		// The -1 passed by getCategory is mapped to the first row here.
		if (position < 0)
			position = 0;
		// m_bundle is replaced on every call, so no category keys put by an earlier call remain
		// in it.
		m_bundle = new Bundle();
		// With categories, the bundle carries the id and name of the row; with none, only CALLER
		// 14 is sent. Example: position 2 of 5 sends the third sorted category's id and name.
		if (m_alCategory.size() > 0) {
			m_bundle.putString("CATEGORY_ID", m_alCategory.get(position).getCategoryId());
			m_bundle.putString("CATEGORY_NAME", m_alCategory.get(position).getCategoryName());
			m_bundle.putInt("CALLER", 14);
			m_fragment.setArguments(m_bundle);
		} else {
			m_bundle.putInt("CALLER", 14);
			m_fragment.setArguments(m_bundle);
		}
		m_fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		// Replaces the right pane's fragment on each call, so m_fragment refers to the one most
		// recently committed.
		m_fragmentTransaction.replace(R.id.hl_flRightFragment, m_fragment);
		m_fragmentTransaction.commit();
	}

	/**
	 * Call when delete selectd saved card
	 */
	public void callDeleteCard() {
		// m_fragment must be set before this call; on tablets getCategory has already set it
		// through startDetailFragment.
		m_fragment.DeleteCard();
		// Reloading also calls startDetailFragment(-1) on tablets, so the pane first switches to
		// row 0.
		getCategory();
		// Reopens the last tapped row only if it still exists. Example: with m_latestPostiion 3
		// and four rows left it reopens row 3; with only three left the pane stays on row 0.
		if (m_latestPostiion >= 0 && m_latestPostiion < m_alCategory.size()) {
			startDetailFragment(m_latestPostiion);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
