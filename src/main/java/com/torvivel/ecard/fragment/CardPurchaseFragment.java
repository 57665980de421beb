/*
 * Loads the active premium card packs for this device's screen type, groups them by category,
 * fetches each category's details and shows them in a grid. initViews must run before
 * getPurchaseCategory, because the query filter depends on m_isTab and the empty-result branch
 * writes to m_tvMessage. The first query's callback fills m_alPremiumPackList, m_hmPackCount and
 * m_alRemoveDuplicate, and the later getCategory and getPremiumCardCount callbacks read them.
 * Choosing a category filters the packs by category id, then sends them to a
 * ListPremiumPackFragment in the right pane on tablets or to ListPremiumPackActivity on phones.
 */
package com.torvivel.ecard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.wg.framework.view.ActivityHelper;
import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.db.interfaces.WGGetDataCallback;
import com.wg.mmadp.db.services.WGCollection;
import com.wg.mmadp.db.services.WGQuery;
import com.wg.mmadp.db.vo.WGFile;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.PurchaseCategoryListAdapter;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.view.ListPremiumPackActivity;
import com.torvivel.ecard.vo.CategoryVo;
import com.torvivel.ecard.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This classes is used for the getting the purchase category cards.
 */
public class CardPurchaseFragment extends BaseFragment {

	/**
	 * Category grid, looked up in initViews and set to null by clearView.
	 */
	private GridView m_lvPurchaseCategory;
	private View m_view;
	/**
	 * Categories built in getCategory callbacks; a grid position and the index given to
	 * startDetailFragment both index into this list.
	 */
	private ArrayList<CategoryVo> m_alPurchaseCategory;
	/**
	 * All packs returned by the query, plus the subset whose category id matches the chosen
	 * category, which is passed on as "PRODUCT_PACK".
	 */
	private ArrayList<PurchaseVo> m_alPremiumPackList,m_alPremiumPackListSelected; 
	private TextView m_tvMessage;
	/**
	 * Distinct category ids in first-seen order, one getCategory query each; and card counts
	 * appended one per pack-count callback, in the order the callbacks arrive.
	 */
	private ArrayList<Integer> m_alRemoveDuplicate,m_alCardCount;
	/**
	 * Pack count per category id; for example, rows with category ids 3, 3, 5 give {3=2, 5=1}.
	 */
	private HashMap<Integer, Integer> m_hmPackCount;
	/**
	 * True on tablets; it selects landscape packs and makes a category click open the right-pane
	 * fragment instead of an activity.
	 */
	private boolean m_isTab = false;
	private Bundle m_bundle;
	private ListPremiumPackFragment fragment;
	FragmentTransaction m_fragmentTransaction;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and its children looked up before the query starts, so the callback
		// can reach m_tvMessage.
		m_view = inflater.inflate(R.layout.cardcategorylistviewfragment_layout,
				container, false);
		initViews();
		// This dialog is dismissed in the empty-result branch or in the last category callback.
		ActivityHelper.showProgressDialog(getActivity(), getString(R.string.progress_dialog_wait),false);
		getPurchaseCategory();
		return m_view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearView();
	}

	@Override
	public void initViews() {
		try {
			// If the check throws, the error is logged and m_isTab stays false, so portrait packs
			// and phone navigation are used.
			m_isTab = DeviceUtils.checkIsTab(getActivity());
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
		// The layout's ccf_lvListview is a RecyclerView, which takes no ListAdapter, so the categories
		// go in the layout's GridView instead.
		m_lvPurchaseCategory = (GridView) m_view.findViewById(R.id.ccg_gvCatGrid);
		m_lvPurchaseCategory.setVisibility(View.VISIBLE);
		m_view.findViewById(R.id.ccf_lvListview).setVisibility(View.GONE);
		m_tvMessage = (TextView) m_view.findViewById(R.id.lpp_tvMessage);
	}
	
	@Override
	public void clearView() {
		super.clearView();
		m_lvPurchaseCategory = null;
		m_view = null;
		m_alPurchaseCategory = null;
		m_hmPackCount = null;
	}
	
	/**
	 * This method is used for the get the puchase pack category.
	 */
	public void getPurchaseCategory() {
		// Recreated on each load so that ids and counts from an earlier call don't carry over.
		m_alRemoveDuplicate = new ArrayList<Integer>();
		m_hmPackCount = new HashMap<Integer, Integer>();
		WGQuery purchaseCategoryQuery = null;
		purchaseCategoryQuery = new WGQuery("ec_premium_card_pack");
		purchaseCategoryQuery.whereEqualTo("status", true);
		// Tablets get only landscape packs, and phones only the rest.
		if(m_isTab) {
			purchaseCategoryQuery.whereEqualTo("is_landscape", true);
		} else {
			purchaseCategoryQuery.whereEqualTo("is_landscape", false);	
		}
		purchaseCategoryQuery.getInbackground(new WGGetDataCallback() {
			
			@Override
			public void done(List<WGCollection> results, int resultCode, int strOperation, WGCollectionException collException) {
				// A successful query with no rows hides the progress dialog and shows the
				// no-category message; the loops below then have nothing to do.
				if(resultCode == 0 && results.size() == 0) {
					ActivityHelper.dismissProgressDialog();
					m_tvMessage.setVisibility(View.VISIBLE);
					m_tvMessage.setText(getActivity().getResources().getString(R.string.no_category_msg));
				}
				m_alPremiumPackList = new ArrayList<PurchaseVo>();
				for(int iCount = 0; iCount < results.size(); iCount++) {
					
					// Rows without category_id are left out of the counts and the distinct list,
					// but they still become a PurchaseVo below. A non-numeric id makes
					// Integer.parseInt throw.
					if(results.get(iCount).get("category_id") != null) {
						if(m_hmPackCount.containsKey(Integer.parseInt(results.get(iCount).get("category_id").toString()))) {
							m_hmPackCount.put(Integer.parseInt(results.get(iCount).get("category_id").toString()), m_hmPackCount.get(Integer.parseInt(results.get(iCount).get("category_id").toString()))+1);
						} else {
							m_hmPackCount.put(Integer.parseInt(results.get(iCount).get("category_id").toString()), 1);
						}
						if(!m_alRemoveDuplicate.contains(Integer.parseInt(results.get(iCount).get("category_id").toString()))) {
							m_alRemoveDuplicate.add(Integer.parseInt(results.get(iCount).get("category_id").toString())); // For avoiding the duplication value add to just one objectId in arraylist.
						}
					}
					// Each row becomes one PurchaseVo, and any field missing on the row is left
					// unset.
					PurchaseVo premiumPackVo = new PurchaseVo();
					if(results.get(iCount).getObjectId() != null) {
						premiumPackVo.setObjectId(Integer.parseInt(results.get(iCount).getObjectId()));
					}
					if(results.get(iCount).get("status") != null) {
						// The status is read from the string form of the value and stored as 1 or
						// 0.
						if(Boolean.parseBoolean(results.get(iCount).get("status").toString())) {
							premiumPackVo.setStatus(1);
						} else {
							premiumPackVo.setStatus(0);
						}
					}
					if(CommonUtils.validateString(results.get(iCount).get("prem_card_pack_name"))) {
						premiumPackVo.setM_premPackName(results.get(iCount).get("prem_card_pack_name").toString());
					}
					if(results.get(iCount).get("category_id") != null) {
						premiumPackVo.setCategoryId(results.get(iCount).get("category_id").toString());
					}
					if(results.get(iCount).get("prem_card_pack_price") != null) {
						premiumPackVo.setM_premPackPrice(Double.parseDouble(results.get(iCount).get("prem_card_pack_price").toString()));	
					}
					if(CommonUtils.validateString(results.get(iCount).get("created_date"))) {
						premiumPackVo.setCreatedDateTime(results.get(iCount).get("created_date").toString());
					}
					if(CommonUtils.validateString(results.get(iCount).get("product_id"))) {
						premiumPackVo.setPremProductId(results.get(iCount).get("product_id").toString());
					}
					// The zip's file name and object id are stored so the pack screen can pass
					// them on as "PREMIUM_CARDS_ZIP_NAME" and "PREMIUM_CARDS_ZIP".
					if(results.get(iCount).get("product_url_zip_file") != null) {
						WGFile wgFile = (WGFile) results.get(iCount).get("product_url_zip_file");
						premiumPackVo.setPremiumCardsZipName(wgFile.getFileName());
						premiumPackVo.setM_PremiumPackZipRefID(wgFile.getObjectId());
					}
					if(results.get(iCount).get("prem_card_pack_icon") != null) {
						WGFile wgFile = (WGFile) results.get(iCount).get("prem_card_pack_icon");
						premiumPackVo.setM_premPackIconUrl(wgFile.getFileURL());
					} else {
						// "place_holder" stands in for the icon URL when the row has no icon file.
						premiumPackVo.setM_premPackIconUrl("place_holder");
					}
					m_alPremiumPackList.add(premiumPackVo);
					// Starts one card-count query per pack. The category id and object id are
					// parsed here, so a row missing either one makes Integer.parseInt throw.
					getPremiumCardCount(Integer.parseInt(premiumPackVo.getCategoryId()),Integer.parseInt(results.get(iCount).getObjectId()),iCount, results.size());
				}
				// Each category query receives the list size and its own index, so only the
				// callback for index size-1 builds the grid.
				for (int i = 0; i < m_alRemoveDuplicate.size(); i++) {
					getCategory(m_alRemoveDuplicate.get(i), m_alRemoveDuplicate.size(), i);
				}
			}
		});
	}
	
	/**
	 * Counts the active premium data rows for one pack and category, and stores each count in
	 * m_alCardCount.
	 */
	public void getPremiumCardCount(int categoryId, int premiumPackId, final int iPos, final int iSize) {
		WGQuery getPremiumCardCount = new WGQuery("ec_premium_data");
		m_alCardCount = new ArrayList<Integer>();
		getPremiumCardCount.whereEqualTo("status", true);
		getPremiumCardCount.whereEqualTo("prem_pack_id", premiumPackId);
		getPremiumCardCount.whereEqualTo("category_id", categoryId);
		getPremiumCardCount.getInbackground(new WGGetDataCallback() {
			
			@Override
			public void done(List<WGCollection> results, int resultCode, int strOperation, WGCollectionException collException) {
				if (collException == null) {
					// When the number of counts equals the number of packs, the counts are copied
					// onto the packs by index; with 3 packs, the third callback copies counts 0 to
					// 2.
					m_alCardCount.add(results.size());
					if (m_alCardCount.size() == m_alPremiumPackList.size()) {
						for (int j = 0; j < m_alCardCount.size(); j++) {
							m_alPremiumPackList.get(j).setM_premiumCardCount(m_alCardCount.get(j));
						}
					}
				}
				if (iPos == iSize - 1) {
				}
			}
		});
	}
	
	/**
	 * Builds the arguments from the category at the given index and from
	 * m_alPremiumPackListSelected, then replaces hl_flRightFragment with a
	 * ListPremiumPackFragment. A negative index is treated as 0, so the -1 from the tablet's first
	 * load shows the first category. m_alPurchaseCategory must not be empty.
	 */
	public void startDetailFragment(int iCount) {
		fragment = new ListPremiumPackFragment();
		int value = (iCount < 0) ? 0 : iCount; 
		m_bundle = new Bundle();
		m_bundle.putInt("OBJECT_ID", Integer.parseInt(m_alPurchaseCategory.get(value).getObjectId()));
		m_bundle.putString("CATEGORY_NAME", m_alPurchaseCategory.get(value).getCategoryName());
		m_bundle.putSerializable("PRODUCT_PACK", m_alPremiumPackListSelected);
		fragment.setArguments(m_bundle);
		m_fragmentTransaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		m_fragmentTransaction.replace(R.id.hl_flRightFragment, fragment);
		m_fragmentTransaction.commit();
	}
	
	/**
	 * Fetches the active category with the given objectId and turns each row into a CategoryVo.
	 * size and position come from the caller's loop over distinct ids.
	 */
	public void getCategory(int objectId, final int size, final int position) {
		m_alPurchaseCategory = new ArrayList<CategoryVo>();
		WGQuery wgQuery = new WGQuery("ec_category");
		wgQuery.whereEqualTo("status",true);
		wgQuery.whereEqualTo("objectId", objectId);
		wgQuery.getInbackground(new WGGetDataCallback() {
			
			@Override
			public void done(List<WGCollection> results, int resultCode, int strOperation, WGCollectionException collException) {
				for (int i = 0; i < results.size(); i++) {
					if(results.get(i) != null) {
						CategoryVo categoryVo = new CategoryVo();
						if(CommonUtils.validateString(results.get(i).get("category_name"))) {
							categoryVo.setCategoryName((String) results.get(i).get("category_name"));
						}
						if(CommonUtils.validateString(results.get(i).get("created_datetime"))) {
							categoryVo.setCreatedDateTime((String) results.get(i).get("created_datetime"));
						}
						if(CommonUtils.validateString(results.get(i).get("modified_datetime"))) {
							categoryVo.setModifiedDateTime((String) results.get(i).get("modified_datetime"));
						}
						if(CommonUtils.validateString(results.get(i).getObjectId())) {
							categoryVo.setObjectId(results.get(i).getObjectId());
						}
						// The grid and list icon values are cast to WGFile, and an empty file name
						// is replaced with "place_holder".
						WGFile categoryIconGrid = (WGFile) results.get(i).get("category_icon_grid");
						if(CommonUtils.validateString(categoryIconGrid.getFileName())) {
							categoryVo.setCategoryIconGridName(categoryIconGrid.getFileName());
						} else {
							categoryVo.setCategoryIconGridName("place_holder");
						}
						WGFile categoryIconList = (WGFile) results.get(i).get("category_icon_list");
						if(CommonUtils.validateString(categoryIconList.getFileName())) {
							categoryVo.setCategoryIconListName(categoryIconList.getFileName());
						} else {
							categoryVo.setCategoryIconListName("place_holder");
						}
						categoryVo.setCardsCount(m_hmPackCount.get(categoryVo.getObjectId()));
						m_alPurchaseCategory.add(categoryVo);
					
						
						// Only the callback for the last distinct id does the UI work, and it runs
						// on the UI thread. It dismisses the dialog, preselects the first category
						// on tablets, and sets the adapter and the click handler.
						if (position == size - 1) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ActivityHelper.dismissProgressDialog();
									
									if (m_isTab) {
										// On tablets, the packs of the first category are chosen
										// at once so the right pane is filled without a tap.
										m_alPremiumPackListSelected = new ArrayList<PurchaseVo>();
										for(int j = 0; j < m_alPremiumPackList.size(); j++) {
											if(m_alPurchaseCategory.get(0).getObjectId() == m_alPremiumPackList.get(j).getCategoryId()) {
												m_alPremiumPackListSelected.add(m_alPremiumPackList.get(j));
											}
										}
										startDetailFragment(-1);
									}

									if (m_lvPurchaseCategory == null) {
										PurchaseCategoryListAdapter adapter = new PurchaseCategoryListAdapter(getActivity(), m_alPurchaseCategory);
										m_lvPurchaseCategory.setAdapter(adapter);
									}
									// The adapter receives m_isTab so it can show the current
									// selection on tablets.
									final PurchaseCategoryListAdapter m_adpater = new PurchaseCategoryListAdapter(getActivity(), m_alPurchaseCategory, m_isTab);
									m_lvPurchaseCategory.setAdapter(m_adpater);
									m_lvPurchaseCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											// The selected pack list is rebuilt for the clicked
											// category before either kind of navigation.
											m_alPremiumPackListSelected = new ArrayList<PurchaseVo>();
											for(int j = 0; j < m_alPremiumPackList.size(); j++) {
												if(m_alPurchaseCategory.get(position).getObjectId() == m_alPremiumPackList.get(j).getCategoryId()) {
													m_alPremiumPackListSelected.add(m_alPremiumPackList.get(j));
												}
											}
											
											if (m_isTab) {
												// The adapter marks the clicked position before the
												// right pane is replaced with that category's packs.
												m_adpater.selectDeselectReminder(position);
												startDetailFragment(position);
											} else {
												// On phones, the category's id, its filtered packs
												// and its name go to a new activity as extras.
												Intent intent = new Intent(getActivity(), ListPremiumPackActivity.class);
												intent.putExtra("OBJECT_ID", m_alPurchaseCategory.get(position).getObjectId());
												intent.putExtra("PRODUCT_PACK", m_alPremiumPackListSelected);
												intent.putExtra("CATEGORY_NAME", m_alPurchaseCategory.get(position).getCategoryName());
												startActivity(intent);
												
											}
										}
									});
								}
							});
						}
					}	
				}
			}
		});
	}
}
