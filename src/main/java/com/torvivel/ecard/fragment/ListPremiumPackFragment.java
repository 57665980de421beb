/*
 * Shows the pack list from the fragment arguments ("PRODUCT_PACK", "CATEGORY_NAME") in a grid.
 * Tapping a pack opens ListCardsActivity with that pack's ids, names, product id and zip details.
 * Without arguments, the grid gets no adapter and no click handler.
 */
package com.torvivel.ecard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.PremiumPackGridAdapter;
import com.torvivel.ecard.view.ListCardsActivity;
import com.torvivel.ecard.vo.PurchaseVo;

import java.util.ArrayList;

public class ListPremiumPackFragment extends BaseFragment {
	
	private GridView m_gvListCard;
	private View m_view;
	private Bundle m_extra;
	private ArrayList<PurchaseVo> m_alPremiumPackList;
	private String m_categoryName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// initViews runs after inflation because it looks up the grid in m_view.
		m_view = inflater.inflate(R.layout.fragment_listpremiumpack_layout, container, false);
		initViews();
		m_extra = getArguments();
		if (m_extra != null) {
			m_categoryName = m_extra.getString("CATEGORY_NAME");
			// The cast assumes the sender stored an ArrayList of PurchaseVo, as
			// startDetailFragment in CardPurchaseFragment does.
			m_alPremiumPackList = (ArrayList<PurchaseVo>) m_extra.getSerializable("PRODUCT_PACK");
			m_gvListCard.setAdapter(new PremiumPackGridAdapter(getActivity(), m_alPremiumPackList));
			m_gvListCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(), ListCardsActivity.class);
					intent.putExtra("CALLER", 20);
					// Each extra is read from the pack at the tapped position, so the grid order
					// must match m_alPremiumPackList.
					intent.putExtra("PREMIUM_OBJECT_ID", m_alPremiumPackList.get(position).getObjectId());
					intent.putExtra("CATEGORY_ID", m_alPremiumPackList.get(position).getCategoryId());
					intent.putExtra("PREMIUM_PACK_NAME", m_alPremiumPackList.get(position).getM_premPackName());
					intent.putExtra("PRODUCT_ID", m_alPremiumPackList.get(position).getPremProductId());
					intent.putExtra("PREMIUM_CARDS_ZIP", m_alPremiumPackList.get(position).getM_PremiumPackZipRefID());
					intent.putExtra("PREMIUM_CARDS_ZIP_NAME", m_alPremiumPackList.get(position).getPremiumCardsZipName());
					intent.putExtra("CATEGORY_NAME", m_categoryName);
					startActivity(intent);
				}
			});
		}
		return m_view;
	}
	
	@Override
	public void initViews() {
		// m_view must already be inflated when this runs.
		m_gvListCard = (GridView) m_view.findViewById(R.id.lpp_gvCards);
	}
}
