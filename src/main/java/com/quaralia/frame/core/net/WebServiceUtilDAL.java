/*
 * Builds a SOAP 1.1 envelope for one method call and posts it through NetUtil.post with a text/xml
 * content type and a SOAPAction header. It then extracts and unescapes the text of the element
 * named methodName plus "Result". The envelope lists parameters in the order they were added. Call
 * addProperty for each parameter before start. Calling start again resends every stored parameter.
 */
package com.quaralia.frame.core.net;

import com.quaralia.frame.core.String.StringHelp;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SOAP 1.1 WebService调用
 */
public class WebServiceUtilDAL {
    private String url, methodName, namespace;
    /**
     * LinkedHashMap keeps insertion order. Adding the same name twice replaces the value but keeps
     * the name's first position.
     */
    private Map<String, String> props = new LinkedHashMap<String, String>();

    public WebServiceUtilDAL(String url, String methodName, String namespace) {
        this.url = url;
        this.methodName = methodName;
        this.namespace = namespace;
    }

    public void addProperty(String name, String value) {
        props.put(name, value);
    }

    //返回<方法名Result>的文本, 失败返回null
    public String start() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        // Element names (the method name and the parameter keys) are written as given. Only the
        // namespace and the parameter values pass through escape.
        sb.append('<').append(methodName).append(" xmlns=\"").append(escape(namespace)).append("\">");
        for (Map.Entry<String, String> p : props.entrySet()) {
            sb.append('<').append(p.getKey()).append('>').append(escape(p.getValue()))
                    .append("</").append(p.getKey()).append('>');
        }
        sb.append("</").append(methodName).append("></soap:Body></soap:Envelope>");
        String resp = NetUtil.post(url, sb.toString(), "text/xml; charset=utf-8",
                Collections.singletonMap("SOAPAction", "\"" + namespace + methodName + "\""));
        if (resp == null) {
            return null;
        }
        String tag = methodName + "Result";
        // A response without the result tag returns null, keeping it distinct from an empty
        // result.
        if (!resp.contains("<" + tag)) {
            return null;
        }
        return unescape(StringHelp.getXMLAtt(resp, tag));
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        // & is replaced first so the entities added afterwards are not escaped again. For example,
        // "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        // &amp; is replaced last, so "&amp;lt;" becomes the literal "&lt;" rather than "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
