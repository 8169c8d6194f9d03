/*
 * Checks which callback FrmTaskDealFlow.dealFlow calls for a JSON reply, and how FrmAction.check
 * reads the Status of an XML ReturnInfo.
 */
package com.quaralia.frame.action;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FrmTaskDealFlowTest {

    /**
     * Each handler appends a marker to sb, so the returned string names the branch taken; with
     * withHandlers false only the success callback is given.
     */
    private static String run(JsonObject obj, boolean withHandlers) {
        final StringBuilder sb = new StringBuilder();
        FrmTaskDealFlow.BusinessErrorOperation be = null;
        FrmTaskDealFlow.NetErrorOperation ne = null;
        FrmTaskDealFlow.ServerErrorOperation se = null;
        if (withHandlers) {
            be = msg -> sb.append("biz:").append(msg);
            ne = () -> sb.append("net");
            se = () -> sb.append("server");
        }
        new FrmTaskDealFlow(null, obj, () -> sb.append("ok"), be, ne, se).dealFlow();
        return sb.toString();
    }

    private static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    @Test
    public void dealFlowPicksBranchByCodes() {
        // Traced cases: a null reply reaches the network handler, and ReturnInfo Code 0 reaches
        // the server handler. ReturnInfo Code 1 with BusinessInfo Code 0 reaches the business
        // handler with its Description, and both Codes 1 reach success.
        assertEquals("net", run(null, true));
        assertEquals("server", run(json("{\"ReturnInfo\":{\"Code\":\"0\"}}"), true));
        assertEquals("biz:无权限", run(json("{\"ReturnInfo\":{\"Code\":\"1\"},"
                + "\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"无权限\"}}"), true));
        assertEquals("ok", run(json("{\"ReturnInfo\":{\"Code\":\"1\"},\"BusinessInfo\":{\"Code\":\"1\"}}"), true));
        // 未给出的处理不走其它分支（有页面时以提示代替）
        assertEquals("", run(null, false));
        assertEquals("", run(json("{\"ReturnInfo\":{\"Code\":\"0\"}}"), false));
    }

    @Test
    public void checkReadsReturnInfoStatus() {
        // Status True gives taskcode 1, and false gives -2 along with the Description; a reply
        // without ReturnInfo gives 0.
        assertEquals(1, FrmAction.check("<ReturnInfo><Status>True</Status></ReturnInfo>").taskcode);
        FrmAppTaskResponse r = FrmAction.check(
                "<ReturnInfo><Status>false</Status><Description>参数错误</Description></ReturnInfo>");
        assertEquals(-2, r.taskcode);
        assertEquals("参数错误", r.description);
        assertEquals(0, FrmAction.check("<Other/>").taskcode);
    }
}
