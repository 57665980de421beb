package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.content.Context;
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

import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.ClipartCategoryListAdapter;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.ClipartCategoryDao;
import com.torvivel.ecard.view.ClipartActivity;
import com.torvivel.ecard.vo.ClipartCategoryVO;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment to load clipart category
 */
public class ClipartCategoryFragment extends BaseFragment {

	/**
	 * ListView to hold all the category names
	 */
	public ListView m_lvClipartCategory;

	/**
	 * view object to hold the view
	 */
	public View m_view;

	/**
	 * To hold the clipart category data
	 */
	public ArrayList<ClipartCategoryVO> m_clipartCategoryList;

	/**
	 * to show the message
	 */
	public TextView m_tvMessage;

	/**
	 * object of ClipartCommanFragment class
	 */
	public ClipartCommanFragment m_clipartFragment;

	/**
	 * To handle the fragment operation
	 */
	public FragmentTransaction m_fragmentTransaction;

	/**
	 * dao obejct for db operationss
	 */
	public ClipartCategoryDao m_clipartCategoryDao;

	/**
	 * context object
	 */
	public Context m_context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list_card_delete_menu, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.fragment_clipart_category_list,
				container, false);
		// get reference of clipart category listview
		m_lvClipartCategory = (ListView) m_view
				.findViewById(R.id.fcc_lvCategory);
		m_context = getActivity().getApplicationContext();
		//get reference of tv
		m_tvMessage = (TextView) m_view
				.findViewById(R.id.fcc_tvMessage);

		// initialise the dao object
		m_clipartCategoryDao = new ClipartCategoryDao(m_context);
		// get all getAllClipartCategoryColumns
		m_clipartCategoryList = m_clipartCategoryDao.getAllClipartCategoryColumns();

		// Categories come from the local database, but only those whose folder already exists
		// under ROOT_PATH/cliparts/<objectId> are listed.
		if (m_clipartCategoryList.size() > 0) {
			ArrayList<ClipartCategoryVO> tempCat=new ArrayList();
			// A category is kept only if its folder named by object id is on disk; the others are
			// dropped.
			for (int i = 0; i < m_clipartCategoryList.size(); i++) {
				//if category folder is already there then add it in the list
				if(new File(Constant.ROOT_PATH+File.separator+
						"cliparts"+File.separator+m_clipartCategoryList.get(i).getObjectId()).exists())
				{
					tempCat.add(m_clipartCategoryList.get(i));
				}

			}
			// The filtered list replaces the loaded one, so adapter positions and setClipart()
			// indexes refer to the same entries.
			m_clipartCategoryList=tempCat;
			if (m_clipartCategoryList.isEmpty()) {
				//if no category folder found
				m_tvMessage.setText(m_context
						.getString(R.string.no_clipart_category_msg));
				return m_view;
			}
			// set 1st category in backdrop
			setClipart(0);
			// call to adapter to show category list
			ClipartCategoryListAdapter clipartCategoryListAdapter = new ClipartCategoryListAdapter(
					m_context, m_clipartCategoryList);
			m_lvClipartCategory.setAdapter(clipartCategoryListAdapter);
			// set item click listener to listview
			m_lvClipartCategory
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// The adapter was built on m_clipartCategoryList, so the clicked
							// position is also the index into that list.
							setClipart(position);
						}
					});
		} else {
			//if no categoryfound
			m_tvMessage.setText(m_context
					.getString(R.string.no_clipart_category_msg));
		}
		return m_view;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// home and delete items are consumed here
		int itemId = item.getItemId();
		// Returning true for home and delete stops these items from being handled anywhere else.
		if (itemId == android.R.id.home || itemId == R.id.delete_card) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * set clipart in right fragment backdrop
	 *
	 * @param position
	 */
	public void setClipart(int position) {
		((ClipartActivity) getActivity()).m_selPos = position;
		// m_selPos must be set on the activity before this fragment is built, because
		// ClipartCommanFragment reads it in onCreateView.
		m_clipartFragment = new ClipartCommanFragment(
				(ClipartActivity) getActivity(),
				m_clipartCategoryList.get(position).getObjectId(),
				m_clipartCategoryList.get(position).getClipartCategoryName(),
				m_clipartCategoryList);
		// get fragment transaction and replace it with clipart fragment
		m_fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		// replace() swaps out whatever is in the right-hand container, so only one clipart
		// fragment is shown there at a time.
		m_fragmentTransaction.replace(R.id.tl_flRightFragment,
				m_clipartFragment);
		m_fragmentTransaction.commit();
	}
}
