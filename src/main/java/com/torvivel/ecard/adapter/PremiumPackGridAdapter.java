/*
 * Binds a list of premium pack purchase records into grid cells. Each cell shows the pack name,
 * its card count and an icon that is fetched off the UI thread. getView inflates a cell once,
 * caches its child views in a ViewHolder stored as the view's tag, and on every bind starts a
 * DownloadAsyncTask with that holder. The task loads the bitmap through the adapter's ImageLoader
 * in the background and keeps it on the holder. Back on the UI thread it stops and hides the
 * spinner, then sets the icon as the image container's background.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.R;
import com.wg.framework.media.ImageLoader;
import com.torvivel.ecard.utils.ProgressWheel;
import com.torvivel.ecard.vo.PurchaseVo;

import java.util.List;

public class PremiumPackGridAdapter extends BaseAdapter {

	private Context m_context;
	/**
	 * Backs the grid, and getCount reads its size, so it must be non-null.
	 */
	List<PurchaseVo> m_alPremiumPackList = null;

	/**
	 * One loader per adapter, used by every download task this adapter starts.
	 */
	ImageLoader m_img;

	public PremiumPackGridAdapter(Context c, List<PurchaseVo> al) {

		m_context = c;
		m_alPremiumPackList = al;

		m_img = new ImageLoader(m_context);
	}

	@Override
	public int getCount() {
		return m_alPremiumPackList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the PurchaseVo, so getItem callers receive a boxed
		// Integer equal to the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder m_viewHolder = null;
		try {
			if (convertView != null) {
				// A recycled cell already carries the holder that was attached when it was first
				// inflated.
				m_viewHolder = (ViewHolder) convertView.getTag();
			} else {
				LayoutInflater m_li = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = m_li.inflate(R.layout.premium_pack_grid_item_layout, null);

				m_viewHolder = new ViewHolder();

				m_viewHolder.m_tvCatName = (TextView) convertView.findViewById(R.id.pgi_tvCardCat);
				m_viewHolder.m_tvCount = (TextView) convertView.findViewById(R.id.pgi_tvCardCount);
				m_viewHolder.m_rlCatImage = (RelativeLayout) convertView.findViewById(R.id.pgi_rlCatImage);
				m_viewHolder.m_progressbar = (ProgressWheel) convertView.findViewById(R.id.pgi_prbgLoading);

				convertView.setTag(m_viewHolder);
			}

			/**
			 * Sets Category Name
			 */

			m_viewHolder.m_tvCatName.setText(m_alPremiumPackList.get(position).getM_premPackName());

			/**
			 * sets no.of cards in each category
			 */

			CustomLogHandler.printDebuglog("=== Position ====", "" + position);
			CustomLogHandler.printDebuglog("=== getView() Card Count ====",
					"" + m_alPremiumPackList.get(position).getM_premiumCardCount());

			// Appending an empty string turns the count into text, because an int passed directly
			// to setText would be read as a string resource id.
			m_viewHolder.m_tvCount.setText(m_alPremiumPackList.get(position).getM_premiumCardCount() + "");

			/**
			 * Sets Card Category icon
			 */

			new DownloadAsyncTask(m_alPremiumPackList.get(position).getM_premPackIconUrl()).execute(m_viewHolder);

		} catch (Exception m_e) {
			// A failure here, such as a position outside the list, is logged, and the partly bound
			// view is still returned.
			CustomLogHandler.printErrorlog(m_e);
		} catch (Throwable m_t) {
			m_t.printStackTrace();
		}
		return convertView;
	}

	public static class ViewHolder {

		public TextView m_tvCatName, m_tvCount;
		public RelativeLayout m_rlCatImage;
		public ProgressWheel m_progressbar;
		/**
		 * Written by doInBackground on a worker thread and read by onPostExecute on the UI thread.
		 */
		public Drawable m_drawable;
	}

	/**
	 * Background thread to download images
	 */
	class DownloadAsyncTask extends AsyncTask<ViewHolder, Void, ViewHolder> {

		private String url;

		public DownloadAsyncTask(String url) {
			this.url = url;
		}

		@Override
		protected PremiumPackGridAdapter.ViewHolder doInBackground(PremiumPackGridAdapter.ViewHolder... params) {
			PremiumPackGridAdapter.ViewHolder holder = params[0];
			try {
				// Runs on a worker thread. If loading fails, the exception is logged and the
				// holder is still returned, so onPostExecute hides the spinner anyway.
				Bitmap bitmap = m_img.getBitmap(url);
				holder.m_drawable = new BitmapDrawable(m_context.getResources(), bitmap);
			} catch (Exception e) {
				Log.e("error", "Downloading Image Failed");
			}

			return holder;
		}

		@Override
		protected void onPostExecute(PremiumPackGridAdapter.ViewHolder result) {

			result.m_progressbar.stopSpinning();
			result.m_progressbar.setVisibility(View.GONE);
			// onPostExecute runs on the UI thread, which is why all view changes happen here
			// rather than in doInBackground.
			result.m_rlCatImage.setBackgroundDrawable(result.m_drawable);

		}
	}
}
