/*
 * Shows active saved-card categories in a grid, each with the number of entries found in its
 * folder under the app root. getCategory fills m_alCategory from CategoryDao through
 * getAllCategoryData and cursorToCategoryVo, then matches folder names under savedcards to
 * category ids to set counts, sorts the list and binds a SavedCardGridAdapter. Tapping a cell
 * opens ListCardsActivity for that category with request code 8, and an OK result with that code
 * reruns getCategory. The options menu swaps this fragment for SavedCardsFragment in dl_frame.
 */
package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.wg.framework.exception.CustomException;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.SavedCardGridAdapter;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.CategoryDao;
import com.torvivel.ecard.view.ListCardsActivity;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SavedCardGridViewFragment extends BaseFragment {

	public View m_view;
	public Context m_context;
	public GridView m_gridView;
	/**
	 * Rebuilt as a new list on each getCategory call; the click listener reads rows from it by
	 * position, so it must stay in the order given to the adapter.
	 */
	public ArrayList<CategoryVo> m_alCategory;
	public TextView m_tvEmpty;
	public CategoryDao m_categoryDao;
	/**
	 * Holds the row converted last by getAllCategoryData; cursorToCategoryVo copies its card count
	 * into the next row.
	 */
	public CategoryVo m_category;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.savedcardgridviewfragment_layout, container, false);
		// Needed so onCreateOptionsMenu is called and the switch item appears.
		setHasOptionsMenu(true);
		initViews();
		getCategory();
		return m_view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.cat_grid_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
		// Asks the window's root view for a new layout pass after the menu items are added.
		getActivity().getWindow().getDecorView().requestLayout();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.switch_list_view) {
			SavedCardsFragment listViewFragment = new SavedCardsFragment();
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			// Replaces whatever occupies dl_frame without adding to the back stack, so this grid
			// is removed and its onDestroy clears its fields.
			fragmentTransaction.replace(R.id.dl_frame, listViewFragment);
			fragmentTransaction.commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Method use for initiate the view elements
	 */
	@Override
	public void initViews() {
		m_context = getActivity();
		m_gridView = (GridView) m_view.findViewById(R.id.scgl_gvCatGrid);
		m_tvEmpty = (TextView) m_view.findViewById(R.id.scgl_noData);
	}

	/**
	 * get saved card category for showing in grid view
	 */
	public void getCategory() {
		m_categoryDao = new CategoryDao(getActivity());
		m_alCategory = new ArrayList<CategoryVo>();
		File files[];
		// Subfolders of this directory are matched to categories by name, and the entries inside
		// each one are counted as that category's cards.
		File baseFile = new File(Constant.ROOT_PATH + File.separator + "savedcards/");
		// listFiles returns null when the directory does not exist or cannot be read; that case
		// falls to the last branch, which binds the list unsorted and without a click listener.
		files = baseFile.listFiles();
		getAllCategoryData();
		// With no active categories the empty message is shown and an empty adapter bound; no
		// click listener is set.
		if (m_alCategory.isEmpty()) {
			m_tvEmpty.setVisibility(View.VISIBLE);
			m_tvEmpty.setText(getResources().getString(R.string.no_saved_card));
			m_gridView.setAdapter(new SavedCardGridAdapter(getActivity(), m_alCategory));
		} else if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// count the saved cards stored in this category folder
					int count = 0;
					File[] listFiles = file.listFiles();
					for (@SuppressWarnings("unused")
					File listFile : listFiles) {
						count++;
					}
					// Empty folders leave the count from cursorToCategoryVo unchanged. Example: a
					// folder named "5" holding 3 files sets count 3 on the category whose id is
					// "5"; a folder with no matching id is ignored.
					if (count != 0) {
						for (CategoryVo categoryVo : m_alCategory) {
							if (file.getName().equals(categoryVo.getCategoryId())) {
								categoryVo.setCardsCount(count);
							}
						}
					}
				}
			}
			// Uses CategoryVo's natural ordering; sorting before building the adapter keeps
			// adapter positions equal to m_alCategory indexes for the click listener.
			Collections.sort(m_alCategory);
			SavedCardGridAdapter gridAdapter = new SavedCardGridAdapter(getActivity(), m_alCategory);
			m_gridView.setAdapter(gridAdapter);
			m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(), ListCardsActivity.class);
					intent.putExtra("CALLER", 14);
					intent.putExtra("CATEGORY_ID", m_alCategory.get(position).getCategoryId());
					intent.putExtra("CATEGORY_NAME", m_alCategory.get(position).getCategoryName());
					// Request code 8 is the one onActivityResult checks before reloading.
					startActivityForResult(intent, 8);
				}
			});
		} else {
			m_gridView.setAdapter(new SavedCardGridAdapter(getActivity(), m_alCategory));

		}
	}

	/**
	 * get all category saved card category
	 */
	private void getAllCategoryData() {
		m_category = new CategoryVo();
		Cursor cursor = null;
		try {
			// Filters on nStatus equal to 1, so only categories with that status are listed.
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
		// Columns are read by position, so the query must return id, status, name, list icon, grid
		// icon, created time and object id in this order.
		categoryVo.setCategoryId(cursor.getString(0));
		categoryVo.setStatus(cursor.getInt(1));
		categoryVo.setCategoryName(cursor.getString(2));
		categoryVo.setCategoryIconListName(cursor.getString(3));
		categoryVo.setCategoryIconGridName(cursor.getString(4));
		categoryVo.setCreatedDateTime(cursor.getString(5));
		categoryVo.setObjectId(cursor.getString(6));
		// m_category is the row converted just before this one, or a fresh CategoryVo before the
		// first row, so the count carries over from the previous row until getCategory sets it
		// from the folders.
		categoryVo.setCardsCount(m_category.getCardsCount());
		return categoryVo;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 8) {
			// Reloads categories and folder counts once ListCardsActivity returns OK.
			getCategory();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearView();
	}

	@Override
	public void clearView() {
		super.clearView();
		// Called from onDestroy; after this, getCategory must not run on this instance because the
		// views it uses are null.
		m_alCategory = null;
		m_category = null;
		m_categoryDao = null;
		m_gridView = null;
		m_tvEmpty = null;
		m_view = null;
		m_context = null;
	}
}
