/*
 * Shows the reminder message list as generated HTML in a WebView and lets the page's script drive
 * paging, opening a mail and "no remind" through methods exposed as window.moa. Each request goes
 * through MOANotificationAction, and its reply comes back to refresh, which branches on the task
 * id. A list page is rendered, and a count is stored in config and pushed to the reminder badge of
 * the main tab bar. A no-remind reply lowers the stored count and reloads page 1. An update check
 * reloads page 1 when the newest item differs from the stored one. currentPage, maxPage and
 * noRemindCount are shared between the script callbacks and those replies.
 */
package com.quaralia.mobileoa.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.frame.zxjg.R;
import com.quaralia.mobileoa.action.MOANotificationAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAMailDetailActivity;
import com.quaralia.mobileoa.model.MOAMessageInfoModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class FrmMessageAlertsFragment extends MOABaseFragment implements BaseTask.BaseTaskCallBack {

	WebView webView;
	MOANotificationAction notificationAction;
	ArrayList<MOAMessageInfoModel> data;
	/**
	 * Kept as text because it goes into the request unchanged; getMaxPage parses it.
	 */
	String pageSize = "15";
	/**
	 * currentPage counts from 1. maxPage starts high so nextPage is not blocked before the first
	 * page is rendered, and getMaxPage replaces it on every render.
	 */
	int currentPage, maxPage = 1024; //默认最大页
	/**
	 * isWarn remembers which state onNBRight last sent to the page's showWarn.
	 */
	boolean isCurrentFragment, isWarn;
	/**
	 * Set by noReMind and read when its reply arrives, to subtract from the stored reminder count.
	 */
	int noRemindCount; //标记不再提醒的条数


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.moa_message_alert);
		webView = (WebView) findViewById(R.id.moa_message_alert_webview);
		//WebView加载web资源
		WebSettings webSettings = webView.getSettings();
		//设置支持javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// Cached resources are used even when stale, and the network is used only when nothing is
		// cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Exposes this fragment's @JavascriptInterface methods to page script as window.moa, which
		// the pager links in getHtmlContent call.
		webView.addJavascriptInterface(this, "moa");

		getNbBar().setNBTitle("消息提醒");
		getNbBar().nbBack.setVisibility(View.GONE);
		getNbBar().nbRight.setImageResource(R.drawable.never_remend_btn);
		getNbBar().nbRight.setVisibility(View.VISIBLE);

		currentPage = 1;
		notificationAction = new MOANotificationAction(this);
		// First load requests page 1 under the progress indicator, which the list reply hides.
		showProgress();
		notificationAction.getAlertMsgList(pageSize, String.valueOf(currentPage));
	}

	@Override
	public void onResume() {
		super.onResume();
		isCurrentFragment = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		isCurrentFragment = false;
	}

	@JavascriptInterface
	public void noReMind(String args) {
		//参数格式：guid;guid;guid
		String[] reMindGuids = args.split(";");
		// The count is the number of pieces: "a;b;c" gives 3, and an empty string still gives 1.
		noRemindCount = reMindGuids.length;
		// Script bridge calls arrive on a WebView background thread, so UI work is posted to the
		// main thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoading();//模拟显示loading
			}
		});
		notificationAction.noRemindMailFeedMsg(reMindGuids);
	}

	@JavascriptInterface
	public void itemClick(String mailGuid) {
		Log.i("devlog", "mailGuid=" + mailGuid);
		// Starts the mail detail screen with the guid from page script, passed on unchanged as the
		// MAILGUID extra.
		Intent it = new Intent(getContext(), MOAMailDetailActivity.class);
		it.putExtra("MAILGUID", mailGuid);
		startActivity(it);
	}

	@JavascriptInterface
	public void nextPage() {
		Log.i("devlog", "nextPage");
		// Example: on page 3 of 3, currentPage becomes 4, is clamped back to 3 and only a toast
		// appears. Otherwise the next page is requested.
		currentPage += 1;
		if (currentPage > maxPage) {
			currentPage = maxPage;
			ToastUtil.toastShort(getContext(), "已经是最后一页");
		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoading();
				}
			});
			notificationAction.getAlertMsgList(pageSize, String.valueOf(currentPage));
		}
	}

	@JavascriptInterface
	public void lastPage() {
		Log.i("devlog", "lastPage");
		// From page 1 the value drops to 0 and is reset to 1 with a toast, so the page never goes
		// below 1.
		currentPage -= 1;
		if (currentPage < 1) {
			currentPage = 1;
			ToastUtil.toastShort(getContext(), "已经是第一页");
		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoading();
				}
			});
			notificationAction.getAlertMsgList(pageSize, String.valueOf(currentPage));
		}
	}

	@Override
	public void onNBRight() {
		// Flips isWarn and passes the new value to the page's showWarn, which getHtmlContent
		// defines at the end of the page.
		if (isWarn) {
			isWarn = false;
			webView.loadUrl("javascript:showWarn(false)");
		} else {
			isWarn = true;
			webView.loadUrl("javascript:showWarn(true)");
		}
	}

	@Override
	public void onVisible() {
		// Asks for the reminder count and for the latest list. Their replies take the count and
		// update-check branches of refresh.
		notificationAction.getAlertMsgNum();
		notificationAction.getAlertMsgListUpdate();
	}

	/**
	 * 转义插入html的文本，null原样返回
	 */
	private static String escapeHtml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * 根据从本地获取的消息列表拼接成可用的html
	 */
	String getHtmlContent(ArrayList<MOAMessageInfoModel> messages) {
		StringBuffer html = new StringBuffer();
		html.append("<html lang='zh-CN'>");
		html.append("<head>");
		html.append("<meta charset='UTF-8'>");
		html.append("<meta http-equiv='X-UA-Compatible' content='IE=Edge'>");
		html.append("<meta name='renderer' content='webkit'>");
		html.append("<meta content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0' name='viewport' />");
		html.append("<title>消息中心-系统提醒</title>");
		html.append("<link rel='stylesheet' href='file:///android_asset/css/common.css'>");
		html.append("<link rel='stylesheet' href='file:///android_asset/css/message.css'>");
		html.append("<script type='text/javascript' src='file:///android_asset/js/zepto.min.js'></script>");
		html.append("<script type='text/javascript' src='file:///android_asset/js/touch.js'></script>");
		html.append("</head>");
		html.append("<body>");
		html.append("<div class='message' id='msg-list'>");
		// Each message becomes one section. The h3's data-mailid carries MailGuid, the edit icon's
		// data-id carries InfoGuid, and every server field is escaped first.
		for (MOAMessageInfoModel msg : messages) {
			String subject = "来自邮件《" + escapeHtml(msg.Subject) + "》的反馈";
			html.append("<section class='message-block edit'>");
			html.append("<h3 class='message-title' data-mailid='" + escapeHtml(msg.MailGuid) + "'>");
			html.append("<a class='unread' >");
			html.append("<i class='messtage-ticon'></i>");
			html.append(escapeHtml(msg.Content));
			html.append("</a>");
			html.append("</h3>");
			html.append("<p class='message-con'>");
			html.append(subject);
			html.append("</p>");
			html.append("<div class='message-note'>");
			html.append("<span class='message-from'>");
			html.append(escapeHtml(msg.DisplayName));
			html.append("</span>");
			html.append("<i class='message-time'>");
			html.append(escapeHtml(msg.FeedBackTime));
			html.append("</i>");
			html.append("</div>");
			html.append("<div class='select-area'><span class='edit-icon' data-id='" + escapeHtml(msg.InfoGuid) + "'></span></div>");
			html.append("</section>");
		}
		html.append(" <div class='mui-content-padded'>");
		html.append("<ul class='mui-pager'>");
		html.append("<li class='mui-previous'><a href='#' onclick='window.moa.lastPage();'>上一页</a></li>");
		// getMaxPage also rewrites maxPage here, so each render resets the bound that nextPage
		// checks against.
		html.append("<li class='mui-pagination'><span class='mui-active'>" + currentPage + "</span>" + "/"
				+ getMaxPage() + "</li>");
		html.append("<li class='mui-next'><a href='#' onclick='window.moa.nextPage();'>下一页</a></li>");
		html.append("</ul>");
		html.append("</div>");
		html.append("</div>");
		html.append("<a href='#' class='noremind-btn hidden' id='noremind-btn'>不再提醒</a>");
		html.append("<script>var targetUrl = 'demo.html'</script>");
		html.append("<script src='file:///android_asset/js/msg.js'></script>");
		html.append("<script type='text/javascript'>function showWarn(flag){showPage(flag);}</script>");
		html.append("</body>");
		html.append("</html>");

		return html.toString();
	}

	/**
	 * Rounds the stored total up to whole pages of pageSize, with at least 1. With size 15: 31
	 * gives 3, 30 gives 2, 7 gives 1, and 0 or a missing value gives 1. The result also becomes
	 * maxPage for nextPage.
	 */
	int getMaxPage() {
		String msgCount = FrmDBService.getConfigValue("SYS_ALERT_MESSAGE");
		if(msgCount == null || "".equals(msgCount)){// config表中可能不存在数据
			msgCount = "0";
		}
		// Both values are parsed again from their strings on every use, so a stored count that is
		// not a number makes parseInt throw here.
		int page = Integer.parseInt(msgCount) / Integer.parseInt(pageSize);
		if (Integer.parseInt(msgCount) % Integer.parseInt(pageSize) != 0 && Integer.parseInt(msgCount) > Integer.parseInt(pageSize)) {
			page += 1;
		} else if (Integer.parseInt(msgCount) < Integer.parseInt(pageSize)) {
			page = 1;
		}
		maxPage = page;
		return page;
	}

	@Override
	public void refresh(int taskId, Object obj) {
		//分页获取消息列表
		if (taskId == 196610) {
			new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
				@Override
				public void deal() {
					webView.post(new Runnable() {
						@Override
						public void run() {
							data = notificationAction.getAlertMsgDic((JsonObject) obj);
							// An empty page replaces the list with an empty-state status and
							// clears both indicators.
							if (data.size() == 0) {
								hideLoading();
								hideProgress();
								showStatus(com.quaralia.resource.R.drawable.ico_message_bubble, "暂无消息提醒");
							} else {
								//每次获取列表时记录当前列表的第一条数据guid，用来打开界面时判断是否有新数据加载
								if (currentPage == 1) {
									FrmDBService.setConfigValue("Notificaton_First_Guid", data.get(0).InfoGuid);
								}
								String htmlContent = getHtmlContent(data);
								webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
								hideLoading();
								hideProgress();
							}
						}
					});
				}
			}, new FrmTaskDealFlow.BusinessErrorOperation() {
				@Override
				public void deal(String msg) {

				}
			}, new FrmTaskDealFlow.NetErrorOperation() {
				@Override
				public void deal() {
					ToastUtil.toastShort(getContext(), "网络请求超时");
				}
			}, new FrmTaskDealFlow.ServerErrorOperation() {
				@Override
				public void deal() {
					ToastUtil.toastShort(getContext(), "服务器请求失败");
				}
			}).dealFlow();

		} else if (taskId == 196611) {
			//不再提醒：更新数量，更改底部数量，重新请求第一页数据
			new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
				@Override
				public void deal() {
					//不再提醒之后，重置config中的系统提醒的数量和底部的数量
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String localSysMsgNum = FrmDBService.getConfigValue("SYS_ALERT_MESSAGE");
							if(localSysMsgNum == null || "".equals(localSysMsgNum)){// config表中可能不存在数据
								localSysMsgNum = "0";
							}
							// Example: a stored 20 with 3 marked gives 17, and a stored 2 with 3
							// marked would give -1, which is clamped to 0. The new value goes to
							// config and to the tab 0 badge.
							int newCount = Integer.parseInt(localSysMsgNum)-noRemindCount;
							if(newCount < 0){
								newCount = 0;
							}
							FrmDBService.setConfigValue("SYS_ALERT_MESSAGE",String.valueOf(newCount));
							FrmMainTabbarFragment.mainTabbarFragment.changeTips(0, String.valueOf(newCount));
						}
					});
					// Page 1 is requested right after the count update is queued to the UI thread,
					// not after that update runs.
					currentPage = 1;
					notificationAction.getAlertMsgList(pageSize, String.valueOf(currentPage));
				}
			}, null, new FrmTaskDealFlow.NetErrorOperation() {
				@Override
				public void deal() {
					ToastUtil.toastShort(getContext(), "网络请求超时");
				}
			}, new FrmTaskDealFlow.ServerErrorOperation() {
				@Override
				public void deal() {
					ToastUtil.toastShort(getContext(), "服务器请求失败");
				}
			}).dealFlow();
		} else if (taskId == 196609) {
			//获取提醒消息数量：获取系统提醒消息数量
			new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
				@Override
				public void deal() {
					// Read from UserArea.SysAlertNum.SystemMessageNum, then stored as text and
					// shown unchanged on the reminder badge.
					String SystemMessageNum = ((JsonObject) obj).getAsJsonObject("UserArea").getAsJsonObject("SysAlertNum")
							.get("SystemMessageNum").getAsString();
					FrmDBService.setConfigValue("SYS_ALERT_MESSAGE", SystemMessageNum);
					FrmMainTabbarFragment.mainTabbarFragment.changeTips(0, SystemMessageNum);
				}
			}, null, new FrmTaskDealFlow.NetErrorOperation() {
				@Override
				public void deal() {
					ToastUtil.toastShort(getContext(), "网络请求超时");
				}
			}, new FrmTaskDealFlow.ServerErrorOperation() {
				@Override
				public void deal() {
					ToastUtil.toastShort(getContext(), "服务器请求失败");
				}
			}).dealFlow();
		} else if (taskId == 196612) {
			//判断网络请求返回的第一条的guid是否与本地存储的第一条guid相同，相同则无更新不同则重新获取第一页数据
			new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
				@Override
				public void deal() {
					// Only the first item matters; an empty or null list changes nothing.
					ArrayList<MOAMessageInfoModel> list = notificationAction.getAlertMsgDic((JsonObject) obj);
					if (list != null && list.size() > 0) {
						MOAMessageInfoModel model = list.get(0);
						String localInfoGuid = FrmDBService.getConfigValue("Notificaton_First_Guid");
						// A differing guid reloads page 1, and so does having no stored guid yet,
						// since equals(null) is false. That reload stores the new first guid.
						if (!model.InfoGuid.equals(localInfoGuid)) {
							currentPage = 1;
							notificationAction.getAlertMsgList(pageSize, String.valueOf(currentPage));
						}
					}

				}
			}, null, new FrmTaskDealFlow.NetErrorOperation() {
				@Override
				public void deal() {
					ToastUtil.toastShort(getContext(), "网络请求超时");
				}
			}, new FrmTaskDealFlow.ServerErrorOperation() {
				@Override
				public void deal() {
					ToastUtil.toastShort(getContext(), "服务器请求失败");
				}
			}).dealFlow();
		}
	}
}
