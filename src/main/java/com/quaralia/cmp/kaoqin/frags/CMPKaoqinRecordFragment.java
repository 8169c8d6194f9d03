/*
 * Shows the current user's attendance records as a plain list. On creation it sets the layout,
 * shows a progress indicator and starts a Task_Kaoqin_Record request. The request's refresh
 * callback hides the progress, then either reports network status on a null result or replaces the
 * list field with the returned records and attaches a fresh ListAdapter. The adapter reads that
 * same field, which is why it is created only after the replacement.
 */
package com.quaralia.cmp.kaoqin.frags;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.cmp.kaoqin.model.Model_KaoQinRecord;
import com.quaralia.cmp.kaoqin.task.Task_Kaoqin_Record;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.zxjg.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CMPKaoqinRecordFragment extends SMPBaseFragment {

	ListView listView;

	/**
	 * Starts empty and is replaced as a whole by the request callback, never appended to.
	 */
	List<Model_KaoQinRecord> list = new ArrayList<Model_KaoQinRecord>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.cmp_kaoqinrecord_fragment);
		
		listView=(ListView)findViewById(R.id.listView);

		// Progress is shown before the task starts and is hidden first thing in the callback, on
		// both the null and the success path.
		showProgress();
		Task_Kaoqin_Record task = new Task_Kaoqin_Record();
		task.date = DateUtil.convertDate(new Date(),
				"yyyy-MM-dd");
		task.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			public void refresh(Object result) {
				hideProgress();
				if (result == null) {
					showNetStatus();
				} else {
					// The unchecked cast relies on Task_Kaoqin_Record returning a List of
					// Model_KaoQinRecord.
					list = (List<Model_KaoQinRecord>) result;
					listView.setAdapter(new ListAdapter());
				}
			}
		};
		task.start();
	}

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
			// A new TextView is built for every row and convertView is not reused. Each row shows
			// the record's time and location on two lines.
			TextView tv = new TextView(getContext());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setPadding(
					ControlsHelp.dip2px(getContext(), 10),
					ControlsHelp.dip2px(getContext(), 15),
					10,
					ControlsHelp.dip2px(getContext(), 15));
			tv.setText(list.get(position).AttendTime + "\n"
					+ list.get(position).AttendLocation);
			return tv;
		}

	}
}
