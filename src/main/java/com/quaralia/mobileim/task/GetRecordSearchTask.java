/*
 * Task that searches stored chat messages: callers set fromSequenceId, key and type, and execute
 * returns the list of row maps from ImDBFrameUtil.searchRecordImessage.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetRecordSearchTask extends BaseTask
{
    
    public String fromSequenceId;
    
    public String key;
    
    public String type;

    public GetRecordSearchTask(int requestCode,BaseTaskCallBack callBack)
    {
        super(requestCode,callBack);
    }

    @Override
    public Object execute()
    {
        // Because the list starts empty, a search that throws still hands the callback an empty
        // list.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        try
        {
            data = ImDBFrameUtil
                    .searchRecordImessage(fromSequenceId, key, type);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

}
