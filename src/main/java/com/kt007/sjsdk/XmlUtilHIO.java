/*
 * Pulls SourceInfo values out of an XML stream by walking every parser event and reading the text
 * of the UserId, SourceId and Version elements into one SourceInfoHIO. Tags are matched by name
 * wherever they sit in the tree, and a repeated tag overwrites the earlier value.
 */
package com.kt007.sjsdk;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads WHSDK/SourceInfo.xml (UserId, SourceId, Version under SourceInfo) into a SourceInfoHIO.
 */
public class XmlUtilHIO {

    /**
     * The parsed entry, or null when the XML is malformed.
     */
    public static SourceInfoHIO sourceInfodataParser(InputStream is) throws IOException {
        // Created up front, so fields whose tags are absent keep whatever the SourceInfoHIO
        // constructor left.
        SourceInfoHIO info = new SourceInfoHIO();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("UserId".equals(name)) {
                        // nextText reads the element's text and leaves the parser on its end tag;
                        // non-numeric text throws NumberFormatException out of the method rather
                        // than giving null.
                        info.userId = Integer.parseInt(parser.nextText().trim());
                    } else if ("SourceId".equals(name)) {
                        info.sourceId = Integer.parseInt(parser.nextText().trim());
                    } else if ("Version".equals(name)) {
                        info.version = Float.parseFloat(parser.nextText().trim());
                    }
                }
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Only pull-parser errors give null; an IOException from the stream propagates to the
            // caller.
            return null;
        }
        return info;
    }
}
