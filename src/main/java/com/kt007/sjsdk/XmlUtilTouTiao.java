/*
 * Reuses XmlUtilHIO's parser and copies its three fields into a SourceInfoTouTiao, so both readers
 * accept the same XML and fail in the same way.
 */
package com.kt007.sjsdk;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads WHSDK/SourceInfo.xml, as XmlUtilHIO does, into a SourceInfoTouTiao.
 */
public class XmlUtilTouTiao {

    /**
     * The parsed entry, or null when the XML is malformed.
     */
    public static SourceInfoTouTiao sourceInfodataParser(InputStream is) throws IOException {
        SourceInfoHIO parsed = XmlUtilHIO.sourceInfodataParser(is);
        // A malformed document gives null here too, not an empty entry.
        if (parsed == null) {
            return null;
        }
        SourceInfoTouTiao info = new SourceInfoTouTiao();
        info.userId = parsed.userId;
        info.sourceId = parsed.sourceId;
        info.version = parsed.version;
        return info;
    }
}
