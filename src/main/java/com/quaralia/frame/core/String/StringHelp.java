/*
 * Pulls element content out of XML text by plain string search, without parsing it. find locates
 * the first element whose name matches exactly and returns its boundaries, and the public methods
 * cut either the inner content or the whole element at those offsets. A missing tag gives an empty
 * string instead of null.
 */
package com.quaralia.frame.core.String;

/**
 * XML字符串截取
 */
public class StringHelp {

    //返回 [开始标签起点, 内容起点, 内容终点, 结束标签终点], 未找到返回null
    private static int[] find(String xml, String tag) {
        if (xml == null || tag == null) {
            return null;
        }
        int from = 0;
        while (true) {
            // This matches by prefix (tag "User" also finds "<UserArea"), so the character after
            // the name is checked below.
            int s = xml.indexOf("<" + tag, from);
            if (s < 0) {
                return null;
            }
            // Index just past "<" plus the tag name.
            int p = s + tag.length() + 1;
            if (p >= xml.length()) {
                return null;
            }
            char c = xml.charAt(p);
            // Accepts only a name boundary: "<User>" or "<User " matches, while "<UserArea" moves
            // on and the search starts again from p.
            if (c == '>' || c == '/' || Character.isWhitespace(c)) {
                int gt = xml.indexOf('>', p);
                if (gt < 0) {
                    return null;
                }
                // Self-closing element: the content is empty, so both content offsets and the end
                // sit just after ">".
                if (xml.charAt(gt - 1) == '/') {
                    return new int[]{s, gt + 1, gt + 1, gt + 1};
                }
                // The content ends at the first exact "</tag>" after the opening tag; nesting is
                // not tracked.
                int e = xml.indexOf("</" + tag + ">", gt + 1);
                if (e < 0) {
                    return null;
                }
                // Example: "<a>x</a>" with tag "a" gives start 0, content 3 to 4, and end 4+1+3=8.
                return new int[]{s, gt + 1, e, e + tag.length() + 3};
            }
            from = p;
        }
    }

    //标签内的内容, 没有则返回""
    public static String getXMLAtt(String xml, String tag) {
        int[] r = find(xml, tag);
        return r == null ? "" : xml.substring(r[1], r[2]);
    }

    //含标签本身的整段XML, 没有则返回""
    public static String getXMLAttOut(String xml, String tag) {
        int[] r = find(xml, tag);
        return r == null ? "" : xml.substring(r[0], r[3]);
    }

    public static String getAttOut(String xml, String tag) {
        return getXMLAttOut(xml, tag);
    }

    //标签内的内容, 去掉CDATA包裹
    public static String getXMLInFilterCData(String xml, String tag) {
        // Trimmed first, so whitespace around the value doesn't stop the CDATA markers from
        // matching.
        String v = getXMLAtt(xml, tag).trim();
        if (v.startsWith("<![CDATA[") && v.endsWith("]]>")) {
            // 9 and 3 are the lengths of "<![CDATA[" and "]]>".
            v = v.substring(9, v.length() - 3);
        }
        return v;
    }
}
