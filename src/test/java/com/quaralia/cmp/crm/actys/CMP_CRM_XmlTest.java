/*
 * Checks CMP_CRM_Action.validateXML on null, blank, plain-text and malformed input and on a
 * well-formed DataSet reply. Also checks that rows are read from one named table segment of such a
 * reply into CrmInfoModel.
 */
package com.quaralia.cmp.crm.actys;

import com.quaralia.androidmobile.core.xml.XMLUtil;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.frame.core.String.StringHelp;

import org.junit.Test;

import java.util.List;

import static com.quaralia.cmp.crm.action.CMP_CRM_Action.validateXML;
import static org.junit.Assert.*;

public class CMP_CRM_XmlTest {

    /**
     * Takes the part of the reply under the named element and maps each row inside it to a
     * CrmInfoModel.
     */
    static List<CrmInfoModel> rows(String bs, String table) {
        return XMLUtil.DomAnalysisCommon(StringHelp.getXMLAttOut(bs, table), CrmInfoModel.class);
    }

    @Test
    public void validXmlAndSegmentRows() {
        // All four inputs must be rejected; the last one has a tag that is never closed.
        assertFalse(validateXML(null) || validateXML(" ") || validateXML("服务器错误") || validateXML("<a><DtAction></a>"));
        String bs = "<DataSet><TotalCount>2</TotalCount><dtCustomer><Table><RowGuid>c-1</RowGuid><CusName>A&amp;B</CusName>"
                + "<Tel></Tel></Table><Table><CusName>&lt;C&gt;</CusName></Table></dtCustomer></DataSet>";
        assertTrue(validateXML(bs));
        List<CrmInfoModel> list = rows(bs, "dtCustomer");
        assertEquals(2, list.size());
        assertEquals("A&B", list.get(0).CusName);
        // An empty tag gives an empty string, while the second row has no Tel tag at all.
        assertEquals("", list.get(0).Tel);
        assertEquals("<C>", list.get(1).CusName);
        // an empty page has no table; other segments' tables are not read
        assertEquals(0, rows("<DataSet><TotalCount>0</TotalCount></DataSet>", "DtAction").size());
        assertEquals(0, rows(bs, "DtContact").size());
    }
}
