/*
 * Posts a new leave message with its content and time range for the stored user through
 * "LeaveMessage_Add", and returns the raw interface response. Callers set Content, StartTime and
 * EndTime before the task executes. The task id and callback pass straight to BaseTask.
 */
package com.quaralia.njjh.leavemessage.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

/** 
 * NJJHLeaveMessageAddTask:(新增留言). <br/> 
*/
public class NJJHLeaveMessageAddTask extends BaseTask {
	/**
	 * These fields have no default, so any value left unset is added as JSON null rather than as
	 * an empty string.
	 */
	public String Content;
	public String EndTime;
	public String StartTime;
	public NJJHLeaveMessageAddTask(int taskId, BaseTaskCallBack taskCallBack) {
		super(taskId, taskCallBack);
	}

	@Override
	public Object execute() {
		String method = "LeaveMessage_Add";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		
		paras.addProperty("Content", Content);
		paras.addProperty("EndTime", EndTime);
		paras.addProperty("StartTime", StartTime);
		Object obj;
		// Same endpoint choice as the other tasks: the Rap test URL when IsRap is set, otherwise
		// the live interface URL.
		if (MOABaseInfo.IsRap) {
			obj = MOACommonAction.request(paras, method,
					MOABaseInfo.RapTestURL);

		} else {
			obj = MOACommonAction.request(paras, method,
					MOABaseInfo.getZXJGInterfaceURL());
		}
		return obj;
	}

}
