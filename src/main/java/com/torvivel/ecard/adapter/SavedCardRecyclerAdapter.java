package com.torvivel.ecard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.media.ImageHelper;
import com.wg.framework.util.DeviceUtils;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.ScaleImageView;
import com.torvivel.ecard.view.DisplaySaveCardsActivity;
import com.torvivel.ecard.view.DrawerActivity;
import com.torvivel.ecard.view.ListCardsActivity;
import com.torvivel.ecard.vo.CardVo;

import java.io.File;
import java.util.List;

/**
 * Grid of the saved cards of one category. A tap opens the card, or in delete mode toggles its
 * selection, and a long press starts delete mode. The context must be a DrawerActivity in tablet
 * mode and a ListCardsActivity otherwise, since it is cast to these to switch the delete menu
 * item.
 */
public class SavedCardRecyclerAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public List<CardVo> m_cardList;
	public Context m_context;
	public String m_CardPath;
	public Bitmap myBitmap;
	public boolean m_deleteFlag = false;
	public int m_count = 0;
	public String m_categoryId;
	public boolean m_isTab=false;

	public SavedCardRecyclerAdapter(Context context,
			List<CardVo> cardList, String CardPath,String categoryId) {

		m_context = context;
		m_cardList = cardList;
		m_CardPath = CardPath;
		m_categoryId = categoryId;
		try {
			// If the check throws, m_isTab stays false and the phone activity is assumed.
			m_isTab=DeviceUtils.checkIsTab(m_context);
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
	}
	
	/**
	 * UpdateData is used to refresh data of card
	 * @param cardlist is list of card which current category contains
	 */
	public void UpdateData(List<CardVo> cardlist) {
		this.m_cardList = cardlist;
		notifyDataSetChanged();
	}

	/**
	 * delete removes the files of all selected cards and hides the delete
	 * menu item.
	 * 
	 * @return methd return true.
	 */
	public Boolean delete() {
		// delete the file of every selected card.
		for (int nIndex = 0; nIndex < m_cardList.size(); nIndex++) {
			// Only the files are removed. List entries and their selection flags stay as they are,
			// while delete mode ends, m_count starts again at zero and the menu item is hidden.
			if (m_cardList.get(nIndex).getisSelected()) {
				File photoFile = new File(m_CardPath + File.separator
						+ m_cardList.get(nIndex).getCardPort());
				if (photoFile.exists()) {
					photoFile.delete();

				}
			}
		}

		m_deleteFlag = false;
		m_count = 0;
		if(m_isTab)
		{
			((DrawerActivity) m_context).showMenuItem(false);
		}else{
			((ListCardsActivity) m_context).showMenuItem(false);
		}
		return true;
	}

	@Override
	public int getItemCount() {
		return (m_cardList.size());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder _holder, int _index) {

		final SavedCardListViewHolder holder = (SavedCardListViewHolder) _holder;

		// The bind position is kept as the plain tag and parsed back in the listeners. The holder
		// goes under a keyed tag so both fit on one view.
		holder.m_imageScaleView.setTag(_index);
		holder.m_imageScaleView.setTag(R.string.Holder, holder);
		try {
			// Scaled to fit 200 by 200 for the grid. If scaling throws, myBitmap is cleared and
			// no image is shown for this card.
			myBitmap = ImageHelper.scaleImage(m_CardPath + File.separator + m_cardList.get(_index).getCardPort(),
					200,
					200);
		} catch (Throwable e) {
			myBitmap = null;
			CustomLogHandler.printErrorlog(e);
		}
		// set Image.
		holder.m_imageScaleView.setImageBitmap(myBitmap);

		// The selection overlay follows the flag on every bind. The download button is hidden when
		// selected and otherwise left as it was.
		if (m_cardList.get(_index).getisSelected()) {
			holder.m_rlAlpha.setVisibility(View.VISIBLE);
			holder.mBtnDownload.setVisibility(View.GONE);

		} else {
			holder.m_rlAlpha.setVisibility(View.GONE);
		}
		holder.m_imageScaleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SavedCardListViewHolder mHolder = (SavedCardListViewHolder) v
						.getTag(R.string.Holder);
				// In delete mode a tap toggles the card and m_count follows. Once it reaches zero,
				// delete mode ends and the menu item is hidden.
				if (m_deleteFlag) {

					if (m_cardList.get(Integer.parseInt(v.getTag().toString()))
							.getisSelected()) {
						// if already image is selected,unselect it on second
						// click.
						m_cardList.get(Integer.parseInt(v.getTag().toString()))
								.setisSelected(false);
						// hide Alpha and color layer present on image.
						mHolder.m_rlAlpha.setVisibility(View.GONE);
						m_count--;
					} else {

						// set alpha over the image so user can identify that
						// image is selected
						// to delete.
						mHolder.m_rlAlpha.setVisibility(View.VISIBLE);
						mHolder.mBtnDownload.setVisibility(View.GONE);

						// set cardlist which user wants delete
						m_cardList.get(Integer.parseInt(v.getTag().toString()))
								.setisSelected(true);
						m_count++;
					}

					if (m_count > 0) {
						if(m_isTab)
						{
							((DrawerActivity) m_context).showMenuItem(true);
							
						}else{
							((ListCardsActivity) m_context).showMenuItem(true);
						}
					} else {
						if(m_isTab)
						{
							m_deleteFlag = false;
							((DrawerActivity) m_context).showMenuItem(false);
						}else{
							m_deleteFlag = false;
							((ListCardsActivity) m_context).showMenuItem(false);
						}
					}
				} else {

					// start new activity to display full card.
					Intent obj = new Intent(m_context,
							DisplaySaveCardsActivity.class);
					// set data to send DisplaySaveCards Screen
					obj.putExtra("CATEGORY_ID", m_categoryId);
					// This extra carries the card's file name from getCardPort, not the category
					// name.
					obj.putExtra("CATEGORY_NAME", m_cardList
							.get(Integer.parseInt(v.getTag().toString()))
							.getCardPort());
					// On a tablet the screen opens only from a DrawerActivity. 21 is the request
					// code the host's onActivityResult receives.
					if(m_isTab)
					{
						if(m_context instanceof DrawerActivity)
						{
							((DrawerActivity) m_context).startActivityForResult(obj,
									21);
						}
					}else{
						((ListCardsActivity) m_context).startActivityForResult(
								obj, 21);
					}
				}
			}
		});
		holder.m_imageScaleView
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						// set holder
						SavedCardListViewHolder mHolder = (SavedCardListViewHolder) v
								.getTag(R.string.Holder);

						// A long press on a selected card unselects it like a tap. On an
						// unselected card it turns delete mode on and selects it.
						if (m_cardList
								.get(Integer.parseInt(v.getTag().toString()))
								.getisSelected()) {

							// if already image is selected,unselect it on second
							// click.
							m_cardList.get(
									Integer.parseInt(v.getTag().toString()))
									.setisSelected(false);

							// hide Alpha and color layer present on image.
							mHolder.m_rlAlpha.setVisibility(View.GONE);

							m_count--;
						} else {
							m_deleteFlag = true;

							// set alpha over the image so user can identify that
							// image is selected
							// to delete.
							mHolder.m_rlAlpha.setVisibility(View.VISIBLE);
							mHolder.mBtnDownload.setVisibility(View.GONE);

							// set cardlist which user wants delete
							m_cardList.get(
									Integer.parseInt(v.getTag().toString()))
									.setisSelected(true);

							if (m_count == 0) {
								
								if(m_isTab)
								{
									((DrawerActivity) m_context).showMenuItem(true);
									
								}else{
									((ListCardsActivity) m_context)
										.showMenuItem(true);
								}
							}
							m_count++;

						}

						if (m_count > 0) {
							if(m_isTab)
							{
								((DrawerActivity) m_context).showMenuItem(true);
								
							}else{
								((ListCardsActivity) m_context)
									.showMenuItem(true);
							}
						} else {

							if(m_isTab)
							{
								m_deleteFlag = false;
								((DrawerActivity) m_context).showMenuItem(false);
							
							}else{
								m_deleteFlag = false;
								((ListCardsActivity) m_context)
									.showMenuItem(false);
							}
						}
						return true;
					}
				});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		LayoutInflater inflater = LayoutInflater.from(m_context);
		// RecyclerView attaches the row itself, hence attachToRoot false.
		View v = inflater.inflate(R.layout.row_staggered_list_card, parent,
				false);
		return new SavedCardListViewHolder(v);
	}

	public static final class SavedCardListViewHolder extends
			RecyclerView.ViewHolder {
		public ScaleImageView m_imageScaleView;
		public ProgressBar m_prgbImg;
		public RelativeLayout m_rlAlpha;
		public ImageView m_DeleteimageView;
		public ImageButton mBtnDownload;

		public SavedCardListViewHolder(View parent) {
			super(parent);
			m_imageScaleView = (ScaleImageView) parent
					.findViewById(R.id.lc_ivScaleCard);
			m_DeleteimageView = (ImageView) parent
					.findViewById(R.id.lc_ivDeleteScaleCard);
			m_prgbImg = (ProgressBar) parent.findViewById(R.id.lc_pgbrloading);
			m_rlAlpha = (RelativeLayout) parent.findViewById(R.id.lc_rlAlpha);
			mBtnDownload = (ImageButton) parent
					.findViewById(R.id.rslc_btnDownload);

			m_prgbImg.setVisibility(View.GONE);
			m_imageScaleView.setPadding(10, 10, 10, 10);

			parent.setTag(this);
		}

		/**
		 * Reuses the holder stored in the view's tag, so findViewById runs only once per view.
		 */
		public static SavedCardListViewHolder get(View view) {
			if (!(view.getTag() instanceof SavedCardListViewHolder)) {
				return new SavedCardListViewHolder(view);
			}
			return ((SavedCardListViewHolder) view.getTag());
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Every position is its own view type, so a holder is reused only for the same position.
		// onCreateViewHolder ignores viewType.
		return position;
	}

}
