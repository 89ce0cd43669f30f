/*
 * Loads the emoji catalog once and serves lookups from memory. init converts the emoji/emoji.xml
 * asset to JSON, parses it into EmojiItemWrapper and keeps the Emoticon list, prefixing each File
 * with an asset URI. getByType and findByTag read that list, so they see an empty list until init
 * runs.
 */
package com.lorvatix.app.support.emoji;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.core.file.IO;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.core.xml.XmlToJson;

public class SmallEmojiSupport {

    private static final SmallEmojiSupport I = new SmallEmojiSupport();
    List<EmojiItem> data = new ArrayList<>();

    public static SmallEmojiSupport getDefault(){
        return I;
    }

    public void init() {
        XmlToJson xmlToJson = new XmlToJson.Builder(IO.fromAssets("emoji/emoji.xml"), "utf-8").build();
        String s= xmlToJson.toJson().toString();
        // Also writes the converted JSON to a fixed file on external storage; the parsing below
        // uses the in-memory string.
        Lang.file_put_content("/storage/emulated/0/http5/表情--本地.json", s);

        EmojiItemWrapper wrapper = JsonUtils.parse(s,EmojiItemWrapper.class);
        data = wrapper.PopoEmoticons.Catalog.Emoticon;

        for(EmojiItem item : data){
            item.setFile("file:///android_asset/emoji/default/" + item.getFile());
        }
    }

    public List<EmojiItem> getByType() {
        return  data;
    }

    /**
     * Linear search that returns the first entry whose Tag equals tag, or null when nothing
     * matches or data is null.
     */
    public EmojiItem findByTag(String tag){
        if(data == null){
            return null;
        }
        for(EmojiItem item: data){
            if(item.getTag().equals(tag)){
                return item;
            }
        }
        return null;
    }
}
