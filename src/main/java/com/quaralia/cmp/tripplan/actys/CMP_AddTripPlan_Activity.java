/*
 * Form for adding a business trip plan. onCreate fills in defaults: today as the fill date and as
 * the start and end dates, hour spinners at 08:00 and 17:00, and the current user as the only
 * traveller. The region and traveller pickers are separate screens whose results come back through
 * onActivityResult and a static chooser callback. Each picker stores its display text in a
 * TextView and its semicolon-joined ids in that view's tag. onNBRight checks that the start
 * precedes the end and that a region is chosen, then copies the fields into a Task_AddTripPlan and
 * closes the screen when the returned BSResultModel reports success.
 */
package com.quaralia.cmp.tripplan.actys;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.cmp.tripplan.model.BSResultModel;
import com.quaralia.cmp.tripplan.task.Task_AddTripPlan;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出差计划添加
 */
public class CMP_AddTripPlan_Activity extends MOABaseActivity implements
		View.OnClickListener {

	// 出差人员id;姓名
	HashMap<String, Object> checkObjectCCRY;
	LinearLayout llCcry;
	TextView tvCcry;
	/**
	 * 填写人员
	 */
	TextView tvTxry;

	/**
	 * 填写时间
	 */
	TextView tvTxsj;

	/**
	 * 开始时间
	 */
	Button btKssj;

	/**
	 * 结束时间
	 */
	Button btJssj;

	Spinner spKssj;
	
	Spinner spJssj;

	/**
	 * 出差地区
	 */
	LinearLayout llCcdq;
	TextView tvCcdq;

	/**
	 * 工作内容
	 */
	EditText etGznr;
	
	/**
	 * 客户名称
	 */
	EditText etKhmc;

	/**
	 * 是否本人出差
	 */
	CheckBox cbSfbrcc;
	
	/**
	 * 是否需要用车
	 */
	CheckBox cbUseCar;

	/**
	 * Whole-hour choices for both spinners. Index n holds hour n, so selection 8 is "08:00" and
	 * selection 17 is "17:00".
	 */
	public static final String[] DAY_TIME = { "00:00", "01:00", "02:00",
			"03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00",
			"10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00",
			"17:00", "18:00", "19:00","20:00", "21:00", "22:00", "23:00"
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_businesstripplan_add_activity);

		getNbBar().setNBTitle("新增");
		getNbBar().nbRightText.setText("提交");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);

		tvTxry = (TextView) findViewById(R.id.tvTxry);
		tvTxsj = (TextView) findViewById(R.id.tvTxsj);

		tvTxry.setText(MOABaseInfo.getUserDisplayName());
		tvTxsj.setText(DateUtil.convertDate(new Date(), "yyyy-MM-dd"));
		
		spKssj = (Spinner) findViewById(R.id.spKssj);
		spJssj = (Spinner) findViewById(R.id.spJssj);
		
		// One adapter backs both spinners, so they always list the same hours.
		ArrayAdapter<String> aa = ControlsHelp.getSPAdapter(this);
		for (String hour : DAY_TIME) {
			aa.add(hour);
		}
		spKssj.setAdapter(aa);
		spKssj.setSelection(8);
		
		spJssj.setAdapter(aa);
		spJssj.setSelection(17);

		btKssj = (Button) findViewById(R.id.btKssj);
		btKssj.setOnClickListener(this);
		btKssj.setText(DateUtil.convertDate(new Date(), "yyyy-MM-dd"));

		btJssj = (Button) findViewById(R.id.btJssj);
		btJssj.setOnClickListener(this);
		btJssj.setText(DateUtil.convertDate(new Date(), "yyyy-MM-dd"));

		llCcdq = (LinearLayout) findViewById(R.id.llCcdq);
		llCcdq.setOnClickListener(this);
		tvCcdq = (TextView) findViewById(R.id.tvCcdq);
		
		tvCcry = (TextView)findViewById(R.id.tvCcry);
		// Display names and GUIDs are kept as parallel semicolon-terminated strings, with the
		// names in the text and the GUIDs in the tag. The user starts as the only entry, so the
		// text reads like "Name;".
		tvCcry.setText(MOABaseInfo.getUserDisplayName() + ";");
		tvCcry.setTag(MOABaseInfo.getUserGuid() + ";");
		llCcry = (LinearLayout) findViewById(R.id.llCcry);
		llCcry.setOnClickListener(this);

		etKhmc = (EditText) findViewById(R.id.etKhmc);
		etGznr = (EditText) findViewById(R.id.etGznr);
		cbSfbrcc = (CheckBox) findViewById(R.id.cbBrcc);
		cbUseCar = (CheckBox) findViewById(R.id.cbYc);
		// Maps each selected traveller's GUID to that user's detail object. The map is sent to the
		// person chooser and is replaced by whatever map the chooser hands back.
		checkObjectCCRY = new HashMap<String, Object>();
		checkObjectCCRY.put(MOABaseInfo.getUserGuid(),
				new MOAContactAction(this).getUserDetailByGuid(MOABaseInfo
						.getUserGuid()));
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		// Builds full timestamps from the date button and the spinner hour. For example, the date
		// text plus " 08:00" plus ":00" gives a "yyyy-MM-dd HH:mm:ss" string that matches the
		// parse pattern below.
		String kssj = btKssj.getText()+" "+spKssj.getSelectedItem().toString()+":00";
		String jssj = btJssj.getText()+" "+spJssj.getSelectedItem().toString()+":00";
		Date dKssj = DateUtil.convertString2Date(kssj, "yyyy-MM-dd HH:mm:ss");
		Date dJssj = DateUtil.convertString2Date(jssj, "yyyy-MM-dd HH:mm:ss");
		// Equal times are rejected too: a start of 09:00 and an end of 09:00 on the same day fail
		// the >= test.
		if(dKssj.getTime()>=dJssj.getTime()){
			Toast.makeText(this, "出差截止时间不能在起始时间之前，请重新选择！", Toast.LENGTH_LONG).show();
		}else if(tvCcdq.getText().toString().trim().length()==0){
			Toast.makeText(this, "请选择出差地区！", Toast.LENGTH_LONG).show();
		}else{
			showLoading();
			Task_AddTripPlan task = new Task_AddTripPlan();
			// Dates and hours go to the task separately; the combined timestamps above are used
			// only for the check.
			task.StartTime = btKssj.getText().toString();
			task.EndTime = btJssj.getText().toString();
			task.WorkContent = etGznr.getText().toString();
			task.AddPlanTime = tvTxsj.getText().toString();
			task.Address = etKhmc.getText().toString();
			task.StartTimeHour = spKssj.getSelectedItem().toString();
			task.EndTimeHour = spJssj.getSelectedItem().toString();
			task.IsUseCar = cbUseCar.isChecked()?"1":"0";
			task.IsSelfBTraveling = cbSfbrcc.isChecked()?"1":"0";
			task.Area = tvCcdq.getTag().toString();
			task.TripPartners = tvCcry.getText().toString();
			task.TripPartnersGuid = tvCcry.getTag().toString();
			// On a true result the screen shows a toast and finishes. Otherwise the server message
			// is shown and the form stays open for correction.
			task.refreshHandler = new BaseRequestor.RefreshHandler() {

				@Override
				public void refresh(Object obj) {
					hideLoading();
					BSResultModel model = (BSResultModel) obj;
					if (model.result) {
						EpointToast.showShort(getContext(), "添加成功");
						finish();
					} else {
						EpointToast.showShort(getContext(), model.message);
					}
				}
			};
			task.start();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btKssj) {
			DialogUtil.showDatePickDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(android.widget.DatePicker view,
						int year, int monthOfYear, int dayOfMonth) {
					btKssj.setText(year + "-"
							+ DateUtil.switchDay(monthOfYear + 1) + "-"
							+ DateUtil.switchDay(dayOfMonth));
					// Picking a start date also moves the end date to the same day, so the end
					// date only needs changing for multi-day trips.
					btJssj.setText(year + "-"
							+ DateUtil.switchDay(monthOfYear + 1) + "-"
							+ DateUtil.switchDay(dayOfMonth));
				}
			}, null);
		} else if (v == btJssj) {
			DialogUtil.showDatePickDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(android.widget.DatePicker view,
						int year, int monthOfYear, int dayOfMonth) {
					btJssj.setText(year + "-"
							+ DateUtil.switchDay(monthOfYear + 1) + "-"
							+ DateUtil.switchDay(dayOfMonth));
				}
			}, null);
		} else if (v == llCcdq) {
			Intent intent = new Intent(this, CMP_RegionChoose_Activity.class);
			// Request code 1001 is the one onActivityResult matches to read the chosen regions.
			startActivityForResult(intent, 1001);
		} else if(v == llCcry){
			AddPerson(llCcry);
		}
	}

	public void AddPerson(View v) {
		Intent intent = new Intent(getActivity(), MOAChoosePersonActivity.class);
		intent.putExtra("CheckTag", "ccry");
		// The chooser reports back through a static callback rather than an activity result. The
		// callback therefore has to be assigned before startActivity, and each new request
		// overwrites it.
		MOAChoosePersonActivity.checkCallBack = new MOAChoosePersonActivity.CheckCallBack() {

			@Override
			public void checkedCallBack(String tag,
					ArrayList<MOAUserModel> userList,
					HashMap<String, Object> checkObject) {
				// The chooser's map is kept for any tag, so reopening the chooser sends the latest
				// selection. The text and tag are rebuilt only for the "ccry" tag set on the
				// intent above.
				checkObjectCCRY = checkObject;
				if (tag.equals("ccry")) {
					StringBuilder sbGuids = new StringBuilder();
					StringBuilder sbNames = new StringBuilder();
					// 循环出差人员列表,用分号相隔
					for (MOAUserModel model : userList) {
						// Each GUID and name gets a trailing semicolon, so two picks give a tag
						// like "g1;g2;" and names in the same order. An empty list leaves both as
						// empty strings.
						sbGuids.append(model.UserGuid + ";");
						sbNames.append(model.DisplayName + ";");
					}
					tvCcry.setText(sbNames.toString());
					tvCcry.setTag(sbGuids.toString());
					System.out.println(tvCcry.getTag().toString());
					System.out.println(tvCcry.getText().toString());
				}
			}
		};
		// The current selection map goes along under the "CheckObjct" key each time the chooser
		// opens.
		if (checkObjectCCRY != null) {
			intent.putExtra("CheckObjct", checkObjectCCRY);
		}
		
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful returns from the region picker are handled; a cancel leaves the previous
		// region untouched.
		if (resultCode == RESULT_OK && requestCode == 1001) {
			List<Map<String, String>> list = (List<Map<String, String>>) data.getSerializableExtra("RegionSelectedData");
			StringBuilder sb = new StringBuilder();
			StringBuilder sbItemValue = new StringBuilder();
			// Each selected region adds its ItemText to the visible text and its ItemValue to the
			// tag, both semicolon-terminated. The tag later becomes the task's Area.
			for(Map<String, String> map:list){
				sb.append(map.get("ItemText")+";");
				sbItemValue.append(map.get("ItemValue")+";");
			}
			tvCcdq.setText(sb.toString());
			tvCcdq.setTag(sbItemValue.toString());
		}
	}
}
