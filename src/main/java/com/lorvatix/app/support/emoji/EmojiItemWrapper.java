/*
 * Mirrors the nested PopoEmoticons, Catalog and Emoticon structure that SmallEmojiSupport parses
 * to reach the emoji list.
 */
package com.lorvatix.app.support.emoji;

import java.util.List;

public class EmojiItemWrapper {
    public static final class PopoEmoticonsClass {
        public CatalogClss Catalog;
    }

    public static final class CatalogClss {
        public String Title;
        public List<EmojiItem> Emoticon;
    }

    public PopoEmoticonsClass PopoEmoticons;
}
