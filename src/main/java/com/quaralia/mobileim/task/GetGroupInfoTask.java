/*
 * Pulls the current user's group and room lists from the IM web service and rewrites them into the
 * local IM database. execute runs two fixed steps, GetGroups then GetRooms, and each step sends
 * the webservice key and the stored SequenceId. Replies are XML text handled by substring checks:
 * a nonzero errorcode stops the task, and a list element found after it replaces that kind of
 * stored rows. The outcome is turned into a JsonObject for MOACommonAction.checkReturn.
 * getNewGroup is a static helper that fetches and saves one group or room without clearing
 * anything.
 */
package com.quaralia.mobileim.task;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.androidmobile.core.xml.XMLUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.model.IMRoomInfoModel;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * 获取同步的所有群信息
 *
 */
public class GetGroupInfoTask extends BaseTask
{
    
    public GetGroupInfoTask(int _requestCode, BaseTaskCallBack _callBack)
    {
        super(_requestCode, _callBack);
    }
    
    /**
     * Syncs groups, then rooms. It always returns a JsonObject shaped like ReturnInfo plus
     * BusinessInfo, which is what checkReturn reads. BusinessInfo Code is 0 on failure (no reply or
     * a nonzero errorcode, which keeps that step's stored rows) and 1 on success.
     */
    @Override
    public Object execute()
    {
        // 1.第一步同步Groups
        String sequenceId = FrmDBService.getConfigValue(MOAConfigKeys.SequenceId);
        // Every result is built from a JSON string whose ReturnInfo Code is 1, so checkReturn
        // always goes on to read BusinessInfo.
        String jsonString;
        // Without a sequence id neither request can be made, nor without a login id, which names
        // the IM database, so this fails before im_groups is touched.
        if(TextUtils.isEmpty(sequenceId) || IMDBOpenHelper.getInstance() == null)
        {
            jsonString = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"SequenceId获取失败,无法同步群组列表!\"}}";
            return new JsonParser().parse(jsonString).getAsJsonObject();
        }
        // 使用接口关键词来获取新的群列表,分类进行数据处理操作,方法 GetGroups
        // 先删除表数据,然后再重新插入新数据
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        String URL = MOABaseInfo.getIMWebserviceUrl();
        String methodName = "GetGroups";
        String NAMESPACE = "urn:OpenApi";
        WebServiceUtilDAL imwsUtil = new WebServiceUtilDAL(URL, methodName,
                NAMESPACE);
        imwsUtil.addProperty("key", MOABaseInfo.getIMWebserviceKey());
        imwsUtil.addProperty("useridorname", sequenceId);
        String resultData_group = imwsUtil.start();
        // A null reply fails before anything is deleted, so the stored groups stay.
        if(resultData_group == null)
        {
            jsonString = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"即时通讯服务器异常!\"}}";
            return new JsonParser().parse(jsonString).getAsJsonObject();
        }
        
        // 返回错误则不进行下一步的功能操作
        if(resultData_group.contains("errorcode"))
        {
            // Only replies containing the text errorcode reach this block. A reply without it
            // skips the block, leaves the groups untouched, and the task still goes on to rooms.
            String errorCode = StringHelp.getXMLAtt(resultData_group,
                    "errorcode");
            if(!"0".equals(errorCode))
            {
                jsonString = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"群组列表获取失败!\"}}";
                return new JsonParser().parse(jsonString).getAsJsonObject();
            }
            
            // If errorcode is 0 but the reply has no groups element, the table is left as it is.
            // Old groups are deleted and the parsed ones saved only when that element is present.
            if(resultData_group.contains("<groups>"))
            {
                ImDBFrameUtil.delGroups();
                
                String items = StringHelp.getAttOut(resultData_group, "groups");
                List<IMGroupInfoModel> groups = XMLUtil
                        .DomAnalysisCommon(items, IMGroupInfoModel.class);
                ImDBFrameUtil.saveGroups(groups);
            }
        }
        
        // 2.第二步同步Rooms
        methodName = "GetRooms";
        // A fresh WebServiceUtilDAL is built for GetRooms, carrying the same key and sequence id
        // as the groups call.
        imwsUtil = new WebServiceUtilDAL(URL, methodName, NAMESPACE);
        imwsUtil.addProperty("key", MOABaseInfo.getIMWebserviceKey());
        imwsUtil.addProperty("useridorname", sequenceId);
        String resultData_rooms = imwsUtil.start();
        // A null rooms response fails the whole task even when groups were already saved above;
        // the stored rooms stay.
        if(resultData_rooms == null)
        {
            jsonString = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"即时通讯服务器异常!\"}}";
            return new JsonParser().parse(jsonString).getAsJsonObject();
        }
        // 返回错误则不进行下一步的功能操作
        if(resultData_rooms.contains("errorcode"))
        {
            String errorCode = StringHelp.getXMLAtt(resultData_rooms,
                    "errorcode");
            if(!"0".equals(errorCode))
            {
                jsonString = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"讨论组列表获取失败!\"}}";
                return new JsonParser().parse(jsonString).getAsJsonObject();
            }
            
            if(resultData_rooms.contains("<rooms>"))
            {
                // Only rows with Type 2 are removed before saving, so the rooms list replaces just
                // those rows and leaves other types in im_groups alone.
                db.delete("im_groups", "Type=?", new String[] {"2"});
                String items = StringHelp.getAttOut(resultData_rooms, "rooms");
                List<IMRoomInfoModel> rooms = XMLUtil
                        .DomAnalysisCommon(items, IMRoomInfoModel.class);
                ImDBFrameUtil.saveRooms(rooms);
            }
        }
        
        // Reached when neither step answered with a nonzero errorcode.
        jsonString = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"1\",\"Description\":\"\"}}";
        return new JsonParser().parse(jsonString).getAsJsonObject();
    }
    
    // 更新新添加或移入群列表成员
    // id,为对应群id
    // type 1为群,其他为讨论组
    public static void getNewGroup(String id, String type)
    {
        // Adds or refreshes one group (type "1") or room (any other type). Unlike execute it
        // deletes nothing first. Every failure (no reply, no errorcode, nonzero errorcode) returns
        // silently with nothing saved.
        String URL = MOABaseInfo.getIMWebserviceUrl();
        String methodName = "";
        if("1".equals(type))
        {
            methodName = "GetGroup";
        }
        else
        {
            methodName = "GetRoom";
        }
        
        String NAMESPACE = "urn:OpenApi";
        WebServiceUtilDAL imwsUtil = new WebServiceUtilDAL(URL, methodName,
                NAMESPACE);
        imwsUtil.addProperty("key", MOABaseInfo.getIMWebserviceKey());
        // The id is sent under groupid for groups and under roomid for rooms, matching the method
        // chosen above.
        imwsUtil.addProperty("1".equals(type) ? "groupid" : "roomid", id);
        
        String result = imwsUtil.start();
        if(result == null || !result.contains("errorcode"))
        {
            return;
        }
        String errorCode = StringHelp.getXMLAtt(result, "errorcode");
        if(!"0".equals(errorCode))
        {
            return;
        }
        // The zero errorcode element is stripped from the response content, which is then wrapped
        // in one item element. This way the parser receives a single entry holding only the group
        // or room fields.
        result = StringHelp.getAttOut(result, "response")
                .replace("<errorcode>0</errorcode>", "");
        result = "<item>" + result + "</item>";
        if("1".equals(type))
        {
            
            List<IMGroupInfoModel> groups = XMLUtil
                    .DomAnalysisCommon(result, IMGroupInfoModel.class);
            ImDBFrameUtil.saveGroups(groups);
        }
        else
        {
            List<IMRoomInfoModel> rooms = XMLUtil
                    .DomAnalysisCommon(result, IMRoomInfoModel.class);
            ImDBFrameUtil.saveRooms(rooms);
        }
    }
    
}
