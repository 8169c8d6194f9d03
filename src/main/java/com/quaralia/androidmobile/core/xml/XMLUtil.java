/*
 * Turns an XML fragment into model objects through reflection. The fragment is wrapped in one root
 * and walked depth-first; each element whose children are all leaf elements becomes one row, and
 * each leaf's text is stored in the public String field with the same name. Rows appear in
 * document order.
 */
package com.quaralia.androidmobile.core.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * XML转模型: 每个只含叶子元素的元素为一行, 叶子元素名对应模型的public String字段
 */
public class XMLUtil {

    public static <T> List<T> DomAnalysisCommon(String xml, Class<T> c) {
        return DomAnalysis(xml, c);
    }

    //不返回null
    public static <T> List<T> DomAnalysis(String xml, Class<T> c) {
        List<T> list = new ArrayList<T>();
        if (xml == null || xml.trim().length() == 0) {
            return list;
        }
        try {
            // The fragment is wrapped in a single root so input with several top-level elements
            // still parses as one document.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader("<Parent>" + xml + "</Parent>")))
                    .getDocumentElement();
            // The wrapper root itself is never turned into a row.
            for (Element e : elements(root)) {
                collect(e, c, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static <T> void collect(Element e, Class<T> c, List<T> list) throws Exception {
        List<Element> children = elements(e);
        // An element is a row only if it has at least one child and no child has children; for
        // example <A><B><RowGuid>x</RowGuid></B></A> makes B a row with RowGuid set to x, while A
        // is only descended into.
        boolean row = !children.isEmpty();
        for (Element ch : children) {
            if (!elements(ch).isEmpty()) {
                row = false;
            }
        }
        if (!row) {
            for (Element ch : children) {
                collect(ch, c, list);
            }
            return;
        }
        // The model class needs a public no-argument constructor.
        T m = c.newInstance();
        for (Element ch : children) {
            try {
                // Leaf tags with no matching public field are skipped, fields that are not String
                // are left unset, and a repeated tag overwrites the earlier value.
                Field f = c.getField(ch.getTagName());
                if (f.getType() == String.class) {
                    f.set(m, ch.getTextContent());
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        list.add(m);
    }

    private static List<Element> elements(Element e) {
        List<Element> l = new ArrayList<Element>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            // Text, whitespace and comment nodes are skipped, so only element children count.
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
                l.add((Element) nl.item(i));
            }
        }
        return l;
    }
}
