/*
 * The Builder reads the stream with a pull parser, skips to the first start tag and converts that
 * element recursively, storing it under its tag name in a root JSONObject. readElement walks one
 * element's events up to its matching end tag and adds children through append, which turns a
 * repeated name into a JSONArray. The stream is closed in build whether parsing succeeds or fails,
 * and any parse or JSON error is rethrown as a RuntimeException.
 */
package org.torbevo.core.xml;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * XML 转 JSON：元素成对象，属性和子元素成字段，同名子元素成数组，
 * 只有文本的元素成字符串，既有文本又有属性/子元素时文本放在 "content"。
 */
public class XmlToJson {

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final InputStream in;
        private final String encoding;

        public Builder(InputStream in, String encoding) {
            this.in = in;
            this.encoding = encoding;
        }

        public XmlToJson build() {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, encoding);
                JSONObject root = new JSONObject();
                int event = parser.getEventType();
                // Skips the prolog, such as the declaration, comments and whitespace. Input with
                // no element gives an empty root object.
                while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                    event = parser.next();
                }
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // For example, <a x="1"><b>t</b><b>u</b></a> becomes
                    // {"a":{"x":"1","b":["t","u"]}}.
                    root.put(name, readElement(parser));
                }
                return new XmlToJson(root);
            } catch (Exception e) {
                throw new RuntimeException("xml 解析失败", e);
            } finally {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * 进入时停在 START_TAG，返回时停在对应的 END_TAG
         */
        private static Object readElement(XmlPullParser parser) throws Exception {
            JSONObject obj = new JSONObject();
            // Attributes are read before next() moves the parser off the start tag, because they
            // are only available at that point.
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                obj.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            int event;
            // The recursive call consumes the child's whole subtree, including its END_TAG, so the
            // END_TAG that ends this loop is always this element's own.
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    append(obj, name, readElement(parser));
                } else if (event == XmlPullParser.TEXT) {
                    // Text that is split by child elements is concatenated. For example,
                    // <p>a<b/>c</p> collects "ac" and returns {"b":"","content":"ac"}.
                    text.append(parser.getText());
                }
            }
            String content = text.toString().trim();
            if (obj.length() == 0) {
                // An element with no attributes and no children becomes a plain string, and <x/>
                // becomes "".
                return content;
            }
            if (content.length() > 0) {
                obj.put("content", content);
            }
            return obj;
        }

        private static void append(JSONObject obj, String name, Object value) throws JSONException {
            // readElement never returns a JSONArray, so finding one here means this name has
            // already been turned into an array. A second value turns the first into a two-item
            // array, and later values are appended to it.
            Object old = obj.opt(name);
            if (old == null) {
                obj.put(name, value);
            } else if (old instanceof JSONArray) {
                ((JSONArray) old).put(value);
            } else {
                JSONArray arr = new JSONArray();
                arr.put(old);
                arr.put(value);
                obj.put(name, arr);
            }
        }
    }
}
