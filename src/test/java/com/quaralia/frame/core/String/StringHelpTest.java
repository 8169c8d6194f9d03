/*
 * Checks StringHelp's XML tag extractors against one fixed document: inner text, empty and absent
 * tags, null input, whole-element extraction and CDATA unwrapping.
 */
package com.quaralia.frame.core.String;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StringHelpTest {
    /**
     * NameList begins with the same letters as Name, and the Name lookups are expected to return
     * only Name's own text. The document also holds an attribute, a self-closing tag and a CDATA
     * section.
     */
    private static final String XML = "<r><Name a=\"1\">张三</Name><Empty/><Msg><![CDATA[a<b]]></Msg>"
            + "<NameList><x>1</x></NameList></r>";

    @Test
    public void extractsElements() {
        assertEquals("张三", StringHelp.getXMLAtt(XML, "Name"));
        assertEquals("", StringHelp.getXMLAtt(XML, "Empty"));
        assertEquals("", StringHelp.getXMLAtt(XML, "Missing"));
        assertEquals("", StringHelp.getXMLAtt(null, "Name"));
        // The Out variants are expected to return the element together with its own opening and
        // closing tags, not just its content.
        assertEquals("<NameList><x>1</x></NameList>", StringHelp.getXMLAttOut(XML, "NameList"));
        assertEquals("<NameList><x>1</x></NameList>", StringHelp.getAttOut(XML, "NameList"));
        assertEquals("", StringHelp.getXMLAttOut(XML, "Missing"));
        assertEquals("a<b", StringHelp.getXMLInFilterCData(XML, "Msg"));
        assertEquals("张三", StringHelp.getXMLInFilterCData(XML, "Name"));
    }
}
