/*
 * Reads and writes the flat XML messages of WeChat Pay. doXMLParse turns the root's direct
 * children into a name-to-text map; AccountServiceImpl uses it on the unified-order reply. setXML
 * builds the return_code and return_msg reply.
 */
package com.telroza.xiaoerke.common.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 微信支付 XML 报文读写
 */
public class XMLUtil {

    /**
     * 把 &lt;xml&gt; 报文的一级子元素读成 名称-文本 的 map；空报文返回 null
     */
    public static Map<String, Object> doXMLParse(String strxml) throws JDOMException, IOException {
        if (strxml == null || strxml.trim().length() == 0) {
            return null;
        }
        SAXBuilder builder = new SAXBuilder();
        // With this feature on, build fails for any input carrying a DOCTYPE declaration.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = builder.build(new StringReader(strxml));
        Map<String, Object> m = new HashMap<String, Object>();
        for (Object o : (List<?>) doc.getRootElement().getChildren()) {
            Element e = (Element) o;
            // Only first-level children are read, and nested elements are not descended into.
            // getTextNormalize trims and collapses whitespace, so " SUCCESS " becomes "SUCCESS".
            // For duplicate names, the last one wins.
            m.put(e.getName(), e.getTextNormalize());
        }
        return m;
    }

    /**
     * 回复微信通知的报文
     */
    public static String setXML(String return_code, String return_msg) {
        return "<xml><return_code><![CDATA[" + return_code + "]]></return_code><return_msg><![CDATA["
                + return_msg + "]]></return_msg></xml>";
    }
}
