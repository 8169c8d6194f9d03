/*
 * Checks that XMLUtil turns repeated XML elements into Row objects whose public fields take the
 * values of the child tags with matching names.
 */
package com.quaralia.androidmobile.core.xml;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class XMLUtilTest {
    public static class Row {
        public String Id;
        public String Name;
    }

    @Test
    public void rowsBecomeModels() {
        // Each group element becomes one Row: the entity in Name is decoded, the X tag has no
        // field and is ignored, and the second row has no Name tag, so that field stays null.
        List<Row> rows = XMLUtil.DomAnalysisCommon("<groups><group><Id>1</Id><Name>a&amp;b</Name><X>-</X></group>"
                + "<group><Id>2</Id></group></groups>", Row.class);
        assertEquals(2, rows.size());
        assertEquals("a&b", rows.get(0).Name);
        assertEquals("2", rows.get(1).Id);
        assertEquals(null, rows.get(1).Name);
        assertEquals("1", XMLUtil.DomAnalysis("<File><Id>1</Id></File>", Row.class).get(0).Id);
        // Empty, malformed and element-less input each give an empty list rather than an
        // exception.
        assertEquals(0, XMLUtil.DomAnalysis("", Row.class).size());
        assertEquals(0, XMLUtil.DomAnalysis("<broken", Row.class).size());
        assertEquals(0, XMLUtil.DomAnalysis("<AttachFiles></AttachFiles>", Row.class).size());
    }
}
