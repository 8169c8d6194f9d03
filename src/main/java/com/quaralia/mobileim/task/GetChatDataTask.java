/*
 * Task that reads one page of stored chat messages: the caller sets the four public fields, then
 * execute passes them, with a fixed false, to ImDBFrameUtil.getImessageByGuid.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileim.utils.ImDBFrameUtil;

public class GetChatDataTask extends BaseRequestor
{
    public int    pageSize;
    
    public String fromSequenceId;
    
    public String rowId;
    
    public String chatType;
    
    @Override
    public Object execute()
    {
        return ImDBFrameUtil.getImessageByGuid(fromSequenceId, rowId, pageSize,
                false, chatType);
    }
    
}
