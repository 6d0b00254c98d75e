/*
 * Parses the plist asset with a pull parser into an ordered map from emoji text to picture name,
 * and builds the ordered key list from that map. Either structure can be written to CacheStore
 * under its ConfigKeys entry. Both getters read the asset again on every call.
 */
package com.bratetix.commonapp.module.message.chat.emoji;

import android.content.Context;
import android.util.Xml;

import com.bratetix.commonapp.cache.CacheStore;
import com.bratetix.commonbase.config.ConfigKeys;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The chat emoji set from the asset emoji_qq.plist: each key (e.g. "[微笑]") names its picture. */
public class PlistQqEmojiInfo {
    static final String PLIST = "emoji_qq.plist";

    /** Emoji text → picture name, in the plist's order. */
    public LinkedHashMap<String, String> getEmojiPlistHash(Context context) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        try (InputStream in = context.getAssets().open(PLIST)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String key = null;
            // Only start tags matter: a key tag's text is held until the next string tag pairs
            // with it, then cleared, so a string with no key before it is skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if ("string".equals(parser.getName()) && key != null) {
                    map.put(key, parser.nextText());
                    key = null;
                }
            }
        } catch (Exception e) {
            // Any read or parse failure yields an empty map, never a partial one.
            map.clear();
        }
        return map;
    }

    /** The emoji texts in the plist's order. */
    public ArrayList<String> getEmojiPlist(Context context) {
        // LinkedHashMap keeps insertion order, so the list follows the plist.
        return new ArrayList<>(getEmojiPlistHash(context).keySet());
    }

    public void saveEmojiHashCache(LinkedHashMap<String, String> map, Context context) {
        CacheStore.write(context, ConfigKeys.emojiHashmap, map);
    }

    public void saveEmojiListCache(ArrayList<String> list, Context context) {
        CacheStore.write(context, ConfigKeys.emojiArrayList, list);
    }
}
