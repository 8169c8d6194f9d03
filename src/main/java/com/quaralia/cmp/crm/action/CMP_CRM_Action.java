/*
 * Sends calls to the platform's CMP web service by method name with name/value pairs, and offers a
 * check of whether a response parses as XML.
 */
package com.quaralia.cmp.crm.action;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class CMP_CRM_Action {

    /**
     * 调用 CMP 的 webservice, paras 依次为 名称,值,名称,值...; 失败返回 null
     */
    public static String request(String method, String... paras) {
        WebServiceUtilDAL dal = new WebServiceUtilDAL(MOABaseInfo.getPlatformURL() + "/CMPService/CMPService.asmx",
                method, "http://tempuri.org/");
        // Arguments are read in pairs; an unpaired trailing name is dropped, and a null value is
        // sent as an empty string.
        for (int i = 0; i + 1 < paras.length; i += 2) {
            dal.addProperty(paras[i], paras[i + 1] == null ? "" : paras[i + 1]);
        }
        return dal.start();
    }

    /**
     * 返回内容是否为格式正确的XML
     */
    public static boolean validateXML(String xml) {
        // Null or blank text counts as invalid without parsing; any parse exception also gives
        // false.
        if (xml == null || xml.trim().length() == 0) {
            return false;
        }
        try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
