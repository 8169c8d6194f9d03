/*
 * Shows one report passed in through the Intent extra "model" and lets the user act on it. On each
 * resume it fetches the report XML, shows either the zero-report notice or the HTML content in the
 * WebView, and fills the attachment list. It then fetches feedback and reloads the WebView with
 * the content followed by a feedback table. Tapping the operation bar builds an action sheet whose
 * items depend on the report date, the zero-report flag and the closed flag. onItemClick reads the
 * same actionTitleList that onClick built, and getFeedBackTask appends to the detailContent stored
 * by the load in onResume.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.androidmobile.core.xml.XMLUtil;
import com.quaralia.cmp.zeroreport.action.CMPZeroReportAction;
import com.quaralia.cmp.zeroreport.model.CMP_ZeroReportSingleFile;
import com.quaralia.cmp.zeroreport.model.ZReport_FeedBack_Model;
import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.cmp.zeroreport.task.Task_ZReport_AddFeedBack;
import com.quaralia.cmp.zeroreport.task.Task_ZReport_GetFeedback;
import com.quaralia.cmp.zeroreport.task.Task_ZReport_UpdateStatus;
import com.quaralia.cmp.zeroreport.task.ZReport_Select;
import com.quaralia.cmp.zeroreport.utils.UIUtils;
import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.njjh.myproject.NJJH_DownloadFileActivity;
import com.quaralia.resource.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This one instance is the click listener for both bottom bars and the item listener of the action
 * sheet it shows.
 */
public class CMP_ZeroReportLooker_Activity extends MOABaseActivity implements ActionSheet.MenuItemClickListener,View.OnClickListener {
	
	/**
	 * 报告Model对象
	 */
	public ZReport_UserView_Model model;
	
	/**
	 * 报告的内容
	 */
	String detailContent;
	
	/**
	 * 是否是零报告
	 */
	boolean isZeroReport;
	
	/**
	 * 报告的状态是否已经是办结了
	 */
	boolean isBanjie;
	
	/**
	 * 返回的标识
	 */
	int returnflag;
	/**
	 * 报告的日期(格式为yyyy-MM-dd)
	 */
	String cudate;
	/**
	 * 底部的附件栏
	 */
	private RelativeLayout rlAttachBlock;
	/**
	 * 底部的附件的数量
	 */
	private TextView tvAttachTips;
	/**
	 * 底部的操作栏
	 */
	private RelativeLayout rlOperationBlock;
	/**
	 * 底部操作栏的操作标题
	 */
	private TextView tvOperationTitle;
	
	/**
	 * 零报告提示的控件
	 */
	public TextView tvZeroReportTips;
	
	/**
	 * 报告内容的webView
	 */
	private WebView wv;
	
	/**
	 * 底部选项操作列表
	 */
	List<String> actionTitleList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setLayout so the theme is already in place when the layout is inflated.
		setTheme(R.style.ActionSheetStyleIOS7);
		setLayout(com.quaralia.frame.zxjg.R.layout.cmp_zeroreport_looker_activity);
		rlAttachBlock = (RelativeLayout) findViewById(com.quaralia.frame.zxjg.R.id.rlAttachBlock);
		rlAttachBlock.setOnClickListener(this);
		
		rlOperationBlock = (RelativeLayout) findViewById(com.quaralia.frame.zxjg.R.id.rlOperationBlock);
		rlOperationBlock.setOnClickListener(this);
		
		// Looked up inside the attachment bar; it shows the number of attachments.
		tvAttachTips = (TextView) rlAttachBlock.findViewById(com.quaralia.frame.zxjg.R.id.tvAttachTips);
		
		tvOperationTitle = (TextView) findViewById(com.quaralia.frame.zxjg.R.id.tvOperationTitle);
		
		tvOperationTitle.setText("操作");
		
		wv = (WebView) findViewById(com.quaralia.frame.zxjg.R.id.wvWebInfo);
		
		// Content loads below also pass "utf-8" explicitly, so this only covers loads that give no
		// encoding.
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		
		tvZeroReportTips = (TextView) findViewById(com.quaralia.frame.zxjg.R.id.tvZeroReportTips);
		
		// The caller must put a ZReport_UserView_Model under "model"; RecordData, IsNullProblem,
		// Status and RowGuid are used below without null checks.
		model = (ZReport_UserView_Model) getIntent().getSerializableExtra("model");
		
		// Keeps the text before the first space, so a "<day> <time>" value becomes "<day>"; with
		// no space the whole string is kept. onClick compares this with today's yyyy-MM-dd string.
		cudate = model.RecordData.split(" ")[0];
		
		getNbBar().setNBTitle(cudate);
		
		// These first values come from the Intent; onResume replaces isZeroReport with the
		// server's value, and closing the report sets isBanjie to true.
		isZeroReport = model.IsNullProblem.equals("1");
		
		isBanjie = model.Status.equals("1");
		
	}
	
	/**
	 * 重新加载报告内容、附件及反馈
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The load runs on every qualifying resume, so coming back from the edit screen shows the
		// edited report.
		if(returnflag==0 || returnflag==1)
		{
			// With an empty RowGuid nothing is fetched: the WebView stays blank and alist stays
			// empty.
			if(!model.RowGuid.equals("")){
				ZReport_Select task = new ZReport_Select();	
				task.rowguid = model.RowGuid;
				task.refreshHandler = new BaseRequestor.RefreshHandler() {
					@Override
					public void refresh(Object obj) {
						// A null result leaves the screen unchanged and skips the feedback fetch.
						if(obj!=null){
							String bs = (String)obj;
							// The server's flag decides which view is shown and which actions the
							// sheet offers.
							String IsNullProblem = StringHelp.getXMLAtt(bs, "IsNullProblem");
							isZeroReport = IsNullProblem.equals("1");
							if(isZeroReport){
								wv.setVisibility(View.GONE);
								tvZeroReportTips.setVisibility(View.VISIBLE);
							}else
							{
								wv.setVisibility(View.VISIBLE);
								tvZeroReportTips.setVisibility(View.GONE);
							}
							// The CDATA markers are stripped so the WebView gets plain HTML; the
							// result is kept because getFeedBackTask appends the feedback table to
							// it.
							detailContent = StringHelp.getXMLAtt(bs, "Content").replace("<![CDATA[", "").replace("]]>", "");
							wv.loadDataWithBaseURL(null, detailContent, "text/html", "utf-8", null);
							
							String attachString = StringHelp.getXMLAttOut(bs, "AttachFiles");
							
							alist = XMLUtil.DomAnalysis(attachString, CMP_ZeroReportSingleFile.class);
							// For example, two attachments show "2"; with none only the count is
							// hidden, and the bar stays clickable.
							if(alist.size()>0)
							{
								tvAttachTips.setText(""+alist.size());
							}else
							{
								tvAttachTips.setVisibility(View.GONE);
							}
							// Feedback is fetched only after detailContent is set, because the
							// reload builds on it.
							getFeedBackTask();
						}
					}
				};
				task.start();
			}			
		}
	}
	
	/**
	 * Attachments of the current report; empty until the load in onResume fills it, and read when
	 * the attachment bar is tapped.
	 */
	List<CMP_ZeroReportSingleFile> alist = new ArrayList<CMP_ZeroReportSingleFile>();
	
	/**
	 * 将反馈信息直接附加到原先的内容后面----
	 * @param list 反馈列表
	 * @return 反馈表格的HTML
	 */
	public String createHTMLTableWithArray(List<ZReport_FeedBack_Model> list) {
		// An empty list returns "", so the WebView then shows only the report content.
		StringBuilder sb = new StringBuilder();
		if(list.size()>0){
			sb.append("<br/><br/><TABLE " + "style=\"BORDER-LEFT-WIDTH: 0px; BORDER-COLLAPSE: collapse; BORDER-RIGHT-WIDTH: 0px;\" cellSpacing=0 cellPadding=0 align=center border=0" + " width='100%'" + ">");		
			sb.append("<tr>");
			sb.append("<TD style=\"BORDER-RIGHT: medium none; BORDER-LEFT: medium none; BORDER-BOTTOM: medium none;"+"background-color: #33A1C9;text-align: center;"+"\" height=40>");
			sb.append("<font color=white><strong>报 告 反 馈</strong></font>");
			sb.append("</td>");
			sb.append("</tr>");
			// Each feedback adds two rows, a header with name and time and then the text. Even
			// indexes (0, 2, …) get the cream and brown colors, odd ones the gray and blue.
			for(int i = 0; i < list.size(); i++) {
				ZReport_FeedBack_Model fm = list.get(i);	
				if(i%2!=0){
					sb.append("<tr>");	
					sb.append("<TD style=\"BORDER-RIGHT: medium none; BORDER-LEFT: medium none; BORDER-BOTTOM: medium none;"+"background-color: #DCDCDC;"+"\" height=40>");
					sb.append(String.format("<font color='#3D59AB'>%s&nbsp;&nbsp;%s</font>",htmlText(fm.DisplayName),htmlText(fm.BackTime)));
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("<tr>");
					sb.append("<td style=\"BORDER-RIGHT: medium none; BORDER-LEFT: medium none; BORDER-TOP: medium none;"+"background-color: #DCDCDC;"+"\" height=40><font color='#0B1746'>");
					sb.append(htmlText(fm.FeedBackContent));
					sb.append("</font></td>");
					sb.append("</tr>");
				}else
				{
					sb.append("<tr>");	
					sb.append("<TD style=\"BORDER-RIGHT: medium none; BORDER-LEFT: medium none; BORDER-BOTTOM: medium none;"+"background-color: #FFFAF0;"+"\" height=40>");
					sb.append(String.format("<font color='#5E2612'>%s&nbsp;&nbsp;%s</font>",htmlText(fm.DisplayName),htmlText(fm.BackTime)));
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("<tr>");	
					sb.append("<td style=\"BORDER-RIGHT: medium none; BORDER-LEFT: medium none; BORDER-TOP: medium none;"+"background-color: #FFFAF0;"+"\" height=40><font color='#734A12'>");
					sb.append(htmlText(fm.FeedBackContent));
					sb.append("</font></td>");
					sb.append("</tr>");
				}		
			}
		}
		return sb.toString();
	}
	
	private static String htmlText(String s) {
		// String.valueOf turns a null field into the text "null" before it is HTML-escaped, so
		// names and text cannot inject markup into the page.
		return TextUtils.htmlEncode(String.valueOf(s));
	}
	
	/**
	 * Fetches the report's feedback and reloads the whole WebView. onResume, adding feedback and
	 * closing the report all call it.
	 */
	public void getFeedBackTask(){
		Task_ZReport_GetFeedback task = new Task_ZReport_GetFeedback();
		task.rowguid = model.RowGuid;
		task.refreshHandler = new BaseRequestor.RefreshHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void refresh(Object obj) {
				if(obj != null){
					List<ZReport_FeedBack_Model> flist = (List<ZReport_FeedBack_Model>)obj;
					// Rebuilt from detailContent each time, so repeated calls replace the table
					// instead of stacking copies.
					String fkHtml = detailContent + createHTMLTableWithArray(flist);
					wv.loadDataWithBaseURL(null, fkHtml, "text/html", "utf-8", null);
				}
			}
		};
		task.start();
	}

	@Override
	public void onClick(View v) {
		if(v== rlOperationBlock)
		{
			// Formatted the same way as cudate, so plain string equality tests for the same day.
			String todayStr = DateUtil.convertDate(new Date(), "yyyy-MM-dd");
			boolean isToday = cudate.equals(todayStr);
			
			actionTitleList = new ArrayList<String>();
			
			// Editing is offered only on the report's own day.
			if(isToday){
				actionTitleList.add("修改");
			}
			// Zero reports get no feedback or close actions, and an already closed report is not
			// offered closing again.
			if(!isZeroReport ){
				actionTitleList.add("添加反馈");
				if(!isBanjie)
					actionTitleList.add("办结报告");
			}
			
			// When no item applies, for example a zero report from another day, no sheet is shown.
			if(actionTitleList.size()>0){
				String[] items = new String[actionTitleList.size()];
				
				for(int i =0;i<actionTitleList.size();i++)
				{
					items[i] = actionTitleList.get(i);
				}
				
				ActionSheet menuView = new ActionSheet(getActivity());
				menuView.setCancelButtonTitle("取消");
				menuView.addItems(items);
				menuView.setItemClickListener(this);
				menuView.setCancelableOnTouchMenuOutside(true);
				menuView.showMenu();
			}			
						
		}else if(v==rlAttachBlock){
			// Each map holds the keys that the dialog below reads, plus the folder, source title
			// and type of the file.
			final List<Map<String, Object>> fileList = new ArrayList<Map<String, Object>>();
			for (CMP_ZeroReportSingleFile file : alist) {
				
				Map<String, Object> fileMap = new HashMap<String, Object>();
				fileMap.put("FileName", file.AttFileName);
				fileMap.put("FolderGuid", model.RowGuid);
				// The download URL is built from the attachment's guid.
				fileMap.put("FileUrl", CMPZeroReportAction.getZReportDownloadUrl(file.AttachGuid));
				fileMap.put("isBigFile", "0");
				fileMap.put("FromTitle", cudate);
				fileMap.put("FromType", "零报告");
				fileList.add(fileMap);
			}
			// Names are kept in the same order as fileList, so the dialog's `which` index picks
			// the matching map.
			String[] names = new String[fileList.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = (String) fileList.get(i).get("FileName");
			}
			new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens the download screen with the chosen file's name and URL.
					Intent intent = new Intent(getContext(), NJJH_DownloadFileActivity.class);
					intent.putExtra("FileName", (String) fileList.get(which).get("FileName"));
					intent.putExtra("DownloadUrl", (String) fileList.get(which).get("FileUrl"));
					startActivity(intent);
				}
			}).show();
		}		
	}

	@Override
	public void onItemClick(int index) {
		System.out.println(actionTitleList.get(index));
		// Items are matched by title, not by position, because the list changes. For a report from
		// an earlier day that is not a zero report and not closed, index 0 is "添加反馈".
		if(actionTitleList.get(index).equals("修改")){
			Intent intent=new Intent(this,CMP_ZReportAddView_Activity.class);
			// The model goes to the edit screen; onResume reloads the report on return.
			intent.putExtra("model", model);
			startActivity(intent);
		}else if(actionTitleList.get(index).equals("添加反馈")){
			UIUtils.showInputDialog(this, "反馈", "提交", new UIUtils.IEpointInputDialog() {				
				@Override
				public void submit(String text) {
					// Only an exactly empty string is rejected; whitespace-only text is submitted.
					if(text.equals("")){
						ToastUtil.toastShort(getContext(), "反馈内容不能为空!");
					}else
					{
						Task_ZReport_AddFeedBack task = new Task_ZReport_AddFeedBack();
						task.rowguid = model.RowGuid;
						task.feedBackContent = text;
						task.refreshHandler = new BaseRequestor.RefreshHandler() {
							@Override
							public void refresh(Object obj) {
								// Feedback is refetched whatever the result object is.
								getFeedBackTask();								
							}
						};
						task.start();
					}					
				}
			});				
		}else if(actionTitleList.get(index).equals("办结报告"))
		{
			AlertDialog ad = new AlertDialog.Builder(getContext()).setTitle("提示")
					.setMessage("确定办结该报告吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Task_ZReport_UpdateStatus task = new Task_ZReport_UpdateStatus();
							task.rowguid = model.RowGuid;
							task.refreshHandler = new BaseRequestor.RefreshHandler() {							
								@Override
								public void refresh(Object obj) {
									// Only a non-null result marks the report closed, so the next
									// action sheet drops "办结报告".
									if(obj!=null){
										getFeedBackTask();
										isBanjie = true;
									}
								}
							};
							task.start();
						}
					})
					.setNegativeButton("取消", null)
					.create();
			ad.show();
		}
	}
}
