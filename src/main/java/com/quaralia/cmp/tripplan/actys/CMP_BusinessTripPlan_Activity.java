/*
 * Lists six consecutive days, from yesterday through four days after today, as a picker for trip
 * plans. Tapping a day opens CMP_TripPlanList_Activity with that date formatted as yyyy-MM-dd
 * under "dateStr". The navigation bar's right button opens CMP_AddTripPlan_Activity. The dates are
 * fixed in onCreate, and the adapter compares each one against the current date on every bind to
 * mark today.
 */
package com.quaralia.cmp.tripplan.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CMP_BusinessTripPlan_Activity extends MOABaseActivity implements
		AdapterView.OnItemClickListener {

	ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_businesstripplan_activity);

		lv = (ListView) findViewById(com.quaralia.resource.R.id.lv);
		lv.setOnItemClickListener(this);

		getNbBar().nbRightText.setText("新增");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);

		list = new ArrayList<Date>();
		// The calendar starts at now, steps back one day, then moves forward one day per entry.
		// The list therefore holds yesterday, today and the next four days in order, with position
		// 1 being today when the screen opens.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);// 为昨天
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);// 为今天
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);// 为明天
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);// 后天
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);// 大后天
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);// 大大后天
		list.add(c.getTime());

		lv.setAdapter(new ListAdapter());
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		Intent intent = new Intent(this, CMP_AddTripPlan_Activity.class);
		startActivity(intent);
	}

	/**
	 * list 中装的是Date
	 */
	List<Date> list;

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			ViewHolder holder = null;
			// Row views are recycled through ViewHolder: a new row is inflated only when
			// convertView is null, and otherwise the holder stored in its tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.cmp_businesstripplan_adapter, null);
				holder.tvWeek = (TextView) convertView
						.findViewById(R.id.tvWeek);
				holder.tvDate = (TextView) convertView
						.findViewById(R.id.tvDate);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			Date c = list.get(position);
			holder.tvDate.setText(DateUtil.convertDate(c, "MM月dd日"));
			// Today is found by comparing yyyyMMdd strings, which ignores the time of day each
			// Date carries. Today's badge reads "今" on the red background instead of showing the
			// weekday name.
			String week = DateUtil.getWeekNameByDate(c);
			// 判断是否为【今天】
			if (DateUtil.convertDate(c, "yyyyMMdd").equals(
					DateUtil.convertDate(new Date(), "yyyyMMdd"))) {
				holder.tvWeek
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.background_round_week_red));
				week = "今";
			} else {
				// The plain background has to be set explicitly because a recycled row may still
				// carry the red one from an earlier bind.
				holder.tvWeek.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.background_round_week));
			}
			holder.tvWeek.setText(week);

			return convertView;
		}

		class ViewHolder {
			TextView tvWeek;
			TextView tvDate;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps straight into list because the adapter shows the list in order with no
		// headers.
		Date d = list.get(position);
		Intent intent = new Intent(this, CMP_TripPlanList_Activity.class);
		intent.putExtra("dateStr", DateUtil.convertDate(d, "yyyy-MM-dd"));
		startActivity(intent);
	}
}
