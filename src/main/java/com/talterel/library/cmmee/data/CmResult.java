/*
 * Turns a platform XML reply into a result object. xmlToObject runs readXml, which flattens the
 * document into a map from element name to element text. fill then copies the three known keys
 * into the fields. CmUserInfoResult reuses readXml and fill, and reads its extra key from the same
 * map.
 */
package com.talterel.library.cmmee.data;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * A platform reply: result code, message and, for purchases, the pay id.
 */
public class CmResult {

    private String resCode;
    private String resMsg;
    private String payId;

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    /**
     * A missing or unreadable reply gives a result with no code.
     */
    public static CmResult xmlToObject(String xml) {
        CmResult result = new CmResult();
        result.fill(readXml(xml));
        return result;
    }

    /**
     * A key missing from the map leaves its field null, so a reply with no resCode element gives a
     * null code.
     */
    void fill(Map<String, String> values) {
        resCode = values.get("resCode");
        resMsg = values.get("resMsg");
        payId = values.get("payId");
    }

    /**
     * The text of every element that holds text, by element name; empty when the reply is missing
     * or unreadable.
     */
    static Map<String, String> readXml(String xml) {
        Map<String, String> values = new HashMap<String, String>();
        if (xml == null) {
            return values;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // This is the name of the innermost open element. Any end tag resets it, so text after
            // a closing tag is not stored under the parent's name: in <a><b>x</b>y</a>, the "y" is
            // dropped.
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    // A later element with the same name overwrites an earlier one, so only the
                    // last occurrence is kept. Text between an outer opening tag and its first
                    // child tag is stored under the outer element's name.
                    values.put(tag, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error throws away everything read so far, so a partly readable reply gives
            // no values at all.
            values.clear();
        }
        return values;
    }
}
