/*
 * Task that downloads the member list of one group or room from the IM web service and stores it
 * through ImDBFrameUtil.saveGroupMembers. Callers set groupId and type before execute. Type "1"
 * picks the group method, parameter and list tag; any other value picks the room ones. execute
 * returns a Boolean: true once members are saved, false otherwise.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.androidmobile.core.xml.XMLUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.model.IMGroupMemberModel;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.util.List;

public class GetGroupMembersTask extends BaseTask
{
	public String groupId;
    public String type;
    
	public GetGroupMembersTask(int requestCode,BaseTaskCallBack callBack)
	{
		super(requestCode,callBack);
	}

	@Override
	public Object execute()
	{
		// 获取群组或讨论组成员列表
        String URL = MOABaseInfo.getIMWebserviceUrl();
        String methodName = "";
        if ("1".equals(type))
        {
            methodName = "GetGroupMembers";
        }
        else
        {
            methodName = "GetRoomMembers";
        }
        String NAMESPACE = "urn:OpenApi";
        WebServiceUtilDAL imwsUtil = new WebServiceUtilDAL(URL, methodName,
                NAMESPACE);
        imwsUtil.addProperty("key", MOABaseInfo.getIMWebserviceKey());
        imwsUtil.addProperty("1".equals(type) ? "groupid" : "roomid", groupId);
        
        String result = imwsUtil.start();
        // False comes back with nothing saved in four cases: no reply, a reply without errorcode,
        // a nonzero errorcode, or a reply missing the groupmembers or roommembers element.
        if(result == null || !result.contains("errorcode"))
        {
            return false;
        }
        String errorCode = StringHelp.getXMLAtt(result, "errorcode");
        if(!"0".equals(errorCode) ||
                !result.contains("1".equals(type) ? "groupmembers" : "roommembers"))
        {
            return false;
        }
        String items = StringHelp.getAttOut(result,
                "1".equals(type) ? "groupmembers" : "roommembers");
        List<IMGroupMemberModel> members = XMLUtil
                .DomAnalysisCommon(items, IMGroupMemberModel.class);
        ImDBFrameUtil.saveGroupMembers(members, groupId, type);
		return true;
	}

}
