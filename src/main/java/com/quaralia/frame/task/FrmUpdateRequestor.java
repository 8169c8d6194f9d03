/*
 * Fetches the update URL from FrmUpdateAction with a GET on the worker thread and reads the XML
 * body. It fills an FrmUpdateModel from the version and updateinfo elements using StringHelp. The
 * result is null on a non-200 status, any exception or an empty version.
 */
package com.quaralia.frame.task;

import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.NetUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.model.FrmUpdateModel;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取服务端版本信息, 失败返回null
 */
public class FrmUpdateRequestor extends BaseRequestor {

    @Override
    public Object execute() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(FrmUpdateAction.getUpdateUrl()).openConnection();
            // Same timeouts as NetUtil.post: 15 s to connect and 30 s to read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            String xml = NetUtil.readAll(conn.getInputStream());
            FrmUpdateModel model = new FrmUpdateModel();
            model.version = StringHelp.getXMLInFilterCData(xml, "version");
            model.updateinfo = StringHelp.getXMLInFilterCData(xml, "updateinfo");
            // An empty version is treated as no usable update information, so the model is
            // discarded.
            return model.version.length() == 0 ? null : model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
