/*
 * Feeds reminder rows to an Android list view, drawing each row from a ReminderVo and wiring its
 * clicks. A row tap marks that one reminder as selected and asks the fragment to edit it. An icon
 * tap flips the row to its second image and raises a shared counter, which recolours and retitles
 * the host activity's action bar and toggles the fragment's menu item. An alarm tap toggles the
 * reminder's status and writes it through ReminderDao. The flip and selection flags live on the
 * ReminderVo items, so they outlast row recycling, while m_holder and m_listVo are overwritten by
 * every getView call.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.ReminderDao;
import com.torvivel.ecard.fragment.ListRemindersFragment;
import com.torvivel.ecard.utils.AnimationFactory;
import com.torvivel.ecard.view.CreateReminderActivity;
import com.torvivel.ecard.view.DrawerActivity;
import com.torvivel.ecard.vo.ReminderVo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReminderListAdapter extends BaseAdapter {

	public Context m_context = null;
	public ArrayList<ReminderVo> m_arrayList = null;
	public ReminderVo m_listVo = null;
	public ReminderDao m_listDao = null;
	/**
	 * Number of rows currently flipped: icon taps add one, second-image taps and deleteSelected
	 * take one away, and while it is above zero it is shown as the action bar title.
	 */
	public int count = 0;
	public boolean m_isTab = false;

	public ListRemindersFragment m_fragment;

	@SuppressWarnings("unused")
	public int m_currentday, m_currentmonth, m_currentyear;

	@SuppressWarnings("unused")
	public int m_position;
	/**
	 * Holder of the row most recently bound by getView; the alarm listener reads this field when
	 * it runs, so it then points at whichever row getView bound last.
	 */
	public ViewHolder m_holder;
	public View m_view;

	/**
	 * Marks the item at defaultposition as selected, so the list must be non-null and hold that
	 * index; an empty list throws IndexOutOfBoundsException even for position 0.
	 */
	public ReminderListAdapter(Context context, ArrayList<ReminderVo> arrayList, ListRemindersFragment fragment,
			boolean istab, int defaultposition) {

		m_arrayList = arrayList;
		m_context = context;
		m_fragment = fragment;
		m_listDao = new ReminderDao(m_context);
		
		m_isTab = istab;
		
		m_arrayList.get(defaultposition).m_isSelected = true;
	}

	/**
	 * Clears m_isSelected on every item and sets it only on p_position, so at most one item stays
	 * selected; for 3 items and position 1 the flags become false, true, false. An out-of-range
	 * position leaves none selected.
	 */
	private void selectDeselectReminder(int p_position) {

		for (int i = 0; i < m_arrayList.size(); i++) {
			m_arrayList.get(i).m_isSelected = false;

			if (i == p_position) {
				m_arrayList.get(i).m_isSelected = true;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Resets the action bar to the primary colour and reminder title, hides the fragment's menu
	 * item, and lowers count by exactly one before refreshing. Any context that is not a
	 * CreateReminderActivity is cast to DrawerActivity, so another host type throws
	 * ClassCastException.
	 */
	public void deleteSelected() {
		
		if (m_context instanceof CreateReminderActivity) {
			((CreateReminderActivity) m_context).getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));
			((CreateReminderActivity) m_context).getSupportActionBar().setTitle(
					m_context.getString(R.string.reminder));
			m_fragment.showMenuItem(false);
		} else {
			((DrawerActivity) m_context).getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));
			((DrawerActivity) m_context).getSupportActionBar().setTitle(m_context.getString(R.string.reminder));
			m_fragment.showMenuItem(false);
		}
		count--;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return m_arrayList.size();
	}

	@Override
	public Object getItem(int p_position) {

		return m_arrayList.get(p_position);
	}

	@Override
	public long getItemId(int p_position) {
		// The position doubles as the id, so ids move with items whenever the list is reordered.
		return p_position;
	}

	/**
	 * Decodes the file at full size; if decoding yields null, as for a file that is not an image,
	 * the placeholder is used. It writes into m_holder, so it must run only after getView has set
	 * the holder for the current row.
	 */
	private void setReminderCategoryIcon(File iconFile) {

		Bitmap customImage = BitmapFactory.decodeFile(iconFile
				.getAbsolutePath());
		if (customImage != null)
			m_holder.m_ivImage.setImageBitmap(customImage);
		else
			m_holder.m_ivImage.setImageDrawable(m_context.getResources().getDrawable(R.drawable.ic_category_icon_list_place_holder));
	}


	public ArrayList<ReminderVo> getMyList() {
		return m_arrayList;
	}

	@Override
	public View getView(int p_position, View view, ViewGroup p_parent) {

		// Inflates a row once and reuses it afterwards through the holder kept in the view's tag,
		// then binds icon, texts, days-left label, alarm icon, flip state, listeners and
		// highlight.
		m_view = view;
		
		try {
			if (m_view == null) {
				LayoutInflater li = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				m_view = li.inflate(R.layout.reminder_row_layout, null);

				m_holder = new ViewHolder();

				m_holder.m_tvUpperText = (TextView) m_view.findViewById(R.id.rrl_upperTv);
				m_holder.m_tvLowerText = (TextView) m_view.findViewById(R.id.rrl_lowerTv);
				m_holder.m_tvDaysLeft = (TextView) m_view.findViewById(R.id.rrl_tvDaysLeft);
				m_holder.m_ivAlarmClock = (ImageView) m_view.findViewById(R.id.rrl_ivAlarmClock);
				m_holder.m_ivImage = (ImageView) m_view.findViewById(R.id.rrl_ivIcon);
				m_holder.m_tvTime = (TextView) m_view.findViewById(R.id.rrl_tvTime);
				
				m_holder.m_secImage = (ImageView)m_view.findViewById(R.id.rrl_ivSecIcon);
				m_holder.m_viewAnimator = (ViewAnimator)m_view.findViewById(R.id.viewFlipper);
				m_holder.m_llReminder = (LinearLayout) m_view.findViewById(R.id.rrl_rlMain);

				m_view.setTag(m_holder);
			} else {
				m_holder = (ViewHolder) m_view.getTag();
			}
			
			// Positions and the holder are stored as keyed tags so the row and icon listeners read
			// them from the clicked view when they run, not from the shared fields.
			m_holder.m_llReminder.setTag(R.id.TAG_KEY_POSITION, p_position);
			
			m_holder.m_ivImage.setTag(R.id.TAG_KEY_1, p_position);
			m_holder.m_ivImage.setTag(R.id.TAG_KEY_2, m_holder);
			
			m_holder.m_secImage.setTag(R.id.TAG_KEY_1, p_position);
			m_holder.m_secImage.setTag(R.id.TAG_KEY_2, m_holder);
			
			m_holder.m_llReminder.setTag(p_position);

			m_listVo = m_arrayList.get(p_position);

			// Card category or custom icon
			File customCategory = new File(Constant.ROOT_PATH + File.separator + "cardcategoryicon" + File.separator + m_listVo.getIconName());
			File customImage = new File(m_listVo.getIconName());

			if (customCategory.exists())
				setReminderCategoryIcon(customCategory);
			else if (customImage.exists())
				setReminderCategoryIcon(customImage);
			else
				m_holder.m_ivImage.setImageDrawable(m_context.getResources().getDrawable(R.drawable.ic_category_icon_list_place_holder));
			
			m_holder.m_tvUpperText.setText(m_listVo.getRemindTitle());
			m_holder.m_tvLowerText.setText(m_listVo.getRemindDate());

			m_holder.m_tvTime.setText(m_listVo.getRemindTime());

			// The reminder date must be in dd-MM-yyyy form; a null date or one that fails to parse
			// throws, and the outer catch then leaves the days-left label, alarm icon, flip state
			// and listeners of this row unbound.
			String remDate = m_listVo.getRemindDate().trim();

			Calendar cal = Calendar.getInstance();
			m_currentday = cal.get(Calendar.DAY_OF_MONTH);
			m_currentmonth = cal.get(Calendar.MONTH);
			m_currentyear = cal.get(Calendar.YEAR);
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			// Formatting today and parsing it back drops the time of day, giving midnight today,
			// so the difference below compares calendar dates only.
			Date curDate = dateFormat.parse(dateFormat.format(new Date()));

			Date remiDate = dateFormat.parse(remDate);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(curDate);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(remiDate);
			long milisecond1 = cal1.getTimeInMillis();
			long milisecond2 = cal2.getTimeInMillis();
			long diff = milisecond2 - milisecond1;
			// Rounded to whole days, because a day with a clock change lasts 23 or 25 hours. A
			// reminder two days ahead gives 2.
			long diffdays = Math.round(diff / (24 * 60 * 60 * 1000.0));

			int remday = (int) diffdays;

			m_holder.m_tvLowerText.setText(m_listVo.getRemindDate());
			m_holder.m_tvTime.setText(m_listVo.getRemindTime());

			// Zero days shows "Today", a negative count shows expired, and otherwise the count is
			// shown; a reminder due in 3 days gives "(3 Day Left)", and one dated yesterday gives
			// -1, shown as expired.
			if (remday == 0)
				m_holder.m_tvDaysLeft.setText("Today");
			else if (remday < 0)
				m_holder.m_tvDaysLeft.setText("(Reminder expired)");
			else
				m_holder.m_tvDaysLeft.setText("(" + remday + " Day Left)");
			// Status 1 selects the active clock icon; the drawable id is also stored as the icon's
			// tag so other code can tell which image is shown.
			if (m_arrayList.get(p_position).getStatus() == 1) {
				m_holder.m_ivAlarmClock.setImageResource(R.drawable.ic_reminder_clock_act);
				m_holder.m_ivAlarmClock.setTag(R.drawable.ic_reminder_clock_act);
			} else {
				m_holder.m_ivAlarmClock.setImageResource(R.drawable.ic_reminder_clock);
				m_holder.m_ivAlarmClock.setTag(R.drawable.ic_reminder_clock);
			}
			
			// Visibility comes from the item's stored flip flag, so a recycled view shows this
			// item's state rather than that of the row it last showed.
			if (m_arrayList.get(p_position).getIsFliped()) {
				m_holder.m_ivImage.setVisibility(View.GONE);
				m_holder.m_secImage.setVisibility(View.VISIBLE);
			} else {
				m_holder.m_ivImage.setVisibility(View.VISIBLE);
				m_holder.m_secImage.setVisibility(View.GONE);
			}

			// Toggles status between 1 and 0, where any status other than 1 becomes 1, and saves
			// it through the DAO. A DAO failure is only printed, so the in-memory status stays
			// changed. In tab mode the fragment is also told the new status and the reminder id.
			m_holder.m_ivAlarmClock.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					if (m_arrayList.get(p_position).getStatus() == 1) {
						m_arrayList.get(p_position).setStatus(0);
						m_holder.m_ivAlarmClock.setImageResource(R.drawable.ic_reminder_clock);
						try {
							m_listVo = m_arrayList.get(p_position);
							m_listDao.updateReminderById(m_listVo);
						} catch (CustomException e1) {
							e1.printStackTrace();
						}
					} else {
						m_arrayList.get(p_position).setStatus(1);
						m_holder.m_ivAlarmClock.setImageResource(R.drawable.ic_reminder_clock_act);
						try {
							m_listVo = m_arrayList.get(p_position);
							m_listDao.updateReminderById(m_listVo);
						} catch (CustomException e1) {
							e1.printStackTrace();
						}
					}
					if (m_isTab)
						m_fragment.refreshStatus(m_arrayList.get(p_position).getStatus(),
								m_arrayList.get(p_position).getRemindId());

					notifyDataSetChanged();

				}
			});
			
			// Reads the position from the clicked view's tag, selects that reminder alone, then
			// hands the same position to the fragment for editing.
			m_holder.m_llReminder.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					m_position = Integer.parseInt(view.getTag(R.id.TAG_KEY_POSITION).toString());
					selectDeselectReminder(m_position);
					m_fragment.editReminder(m_position);
				}
			});
			
			// Marks the item flipped, animates that row's own animator taken from the tag, and
			// adds one to count. A count above zero shows it as the title on the accent colour
			// with the menu item visible; after two icon taps the title reads "2".
			m_holder.m_ivImage.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					int position = Integer.parseInt(view.getTag(R.id.TAG_KEY_1).toString());
					ViewHolder holder = (ViewHolder)view.getTag(R.id.TAG_KEY_2);
					
					m_arrayList.get(position).setIsFliped(true);
					AnimationFactory.flipTransition(holder.m_viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
					count = count+1;
					if(m_context instanceof CreateReminderActivity) {
						if(count>0) {
							((CreateReminderActivity)m_context).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.accent_material_dark)));
							((CreateReminderActivity)m_context).getSupportActionBar().setTitle(count+"");
							m_fragment.showMenuItem(true);
						}  else {
							((CreateReminderActivity)m_context).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));
							((CreateReminderActivity)m_context).getSupportActionBar().setTitle(m_context.getString(R.string.reminder));
							m_fragment.showMenuItem(false);
						}
					} else {
						if(count>0) {
							((DrawerActivity)m_context).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.accent_material_dark)));
							((DrawerActivity)m_context).getSupportActionBar().setTitle(count+"");
							m_fragment.showMenuItem(true);
						}  else {
							((DrawerActivity)m_context).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));
							((DrawerActivity)m_context).getSupportActionBar().setTitle(m_context.getString(R.string.reminder));
							m_fragment.showMenuItem(false);
						}
					}
					notifyDataSetChanged();
				}
			});
			
			// Reverses an icon tap: animates back, clears the flip flag and takes one from count.
			// Going from 1 to 0 restores the primary colour and reminder title and hides the menu
			// item.
			m_holder.m_secImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					int position = Integer.parseInt(view.getTag(R.id.TAG_KEY_1).toString());
					ViewHolder holder = (ViewHolder)view.getTag(R.id.TAG_KEY_2);
					AnimationFactory.flipTransition(holder.m_viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
					
					m_arrayList.get(position).setIsFliped(false);
					
					count = count-1;
					
					if(m_context instanceof CreateReminderActivity) {
						if(count>0) {
							((CreateReminderActivity)m_context).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.accent_material_dark)));
							((CreateReminderActivity)m_context).getSupportActionBar().setTitle(count+"");
							m_fragment.showMenuItem(true);
						}  else {
							((CreateReminderActivity)m_context).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));
							((CreateReminderActivity)m_context).getSupportActionBar().setTitle(m_context.getString(R.string.reminder));
							m_fragment.showMenuItem(false);
						} 
					} else {
						if(count>0) {
							((DrawerActivity)m_context).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.accent_material_dark)));
							((DrawerActivity)m_context).getSupportActionBar().setTitle(count+"");
							m_fragment.showMenuItem(true);
						}  else {
							((DrawerActivity)m_context).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(m_context.getResources().getColor(R.color.PrimaryColor)));
							((DrawerActivity)m_context).getSupportActionBar().setTitle(m_context.getString(R.string.reminder));
							m_fragment.showMenuItem(false);
						}
					}
					notifyDataSetChanged();
				}
			});
			
			// Only tab mode highlights the selected row; outside tab mode the row keeps whatever
			// background its view already had.
			if (m_isTab) {
				if (((ReminderVo) getItem(p_position)).m_isSelected)
					m_view.setBackgroundColor(m_context.getResources().getColor(R.color.font_background));
				else
					m_view.setBackgroundColor(m_context.getResources().getColor(R.color.default_color));
			}
			
		} catch (Exception e) {
			// Any binding failure is logged and the view is still returned, which stays null if
			// inflation itself threw.
			CustomLogHandler.printErrorlog(e);
		}

		return m_view;

	}
	/**
	 * Caches the child views of one row; it is stored as the row's tag and on both images under
	 * TAG_KEY_2 so the flip listeners reach the animator of the row that was tapped.
	 */
	public static class ViewHolder {

		public TextView m_tvTime;
		public ImageView m_ivImage, m_ivAlarmClock, m_secImage;
		public TextView m_tvDaysLeft;
		public TextView m_tvUpperText;
		public ViewAnimator m_viewAnimator;
		public TextView m_tvLowerText;
		public LinearLayout m_llReminder;
	}
}
