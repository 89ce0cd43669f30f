// Stand-in for the maker's push library com.core.android (PushMsgModel): one push broadcast as a model.
package com.core.android;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PushMsgModel implements Serializable {
    /** 1 registration, 2 notification received, 3 custom message, 4 notification opened */
    public int action;
    public String rawAction;
    public String regId;
    public String title;
    public String message;
    public String contenType;
    public int alertType;
    public long notificationId;
    public String msgId;
    public String extra;
    public HashMap<String, Object> remainField = new HashMap<String, Object>();

    @Override
    public String toString() {
        return "PushMsgModel{action=" + action + ", rawAction=" + rawAction + ", title=" + title
                + ", message=" + message + ", msgId=" + msgId + ", extra=" + extra + "}";
    }
}
