/*
 * Holds one process-wide AvChat implementation so that code without a reference to it can start a
 * one-to-one audio or video chat. getAvChat returns null until setAvChat has been called.
 */
package com.lorvatix.app.ui;

import android.content.Context;

public class ActionCenter {
    private static final ActionCenter INSTANCE = new ActionCenter();
    public static ActionCenter getDefault(){
        return INSTANCE;
    }

    private AvChat avChat;

    public AvChat getAvChat() {
        return avChat;
    }

    public void setAvChat(AvChat avChat) {
        this.avChat = avChat;
    }

    public interface AvChat{
        void startChat1On1(Context context, boolean isVideo, String roomId, boolean isCallee, String callerNick, String callerAvatar);
    }
}
