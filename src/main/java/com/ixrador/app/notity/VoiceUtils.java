/*
 * A process-wide text-to-speech helper, held in one instance created at class load. init must run
 * before say; until then say returns without speaking. The init and progress listeners are empty.
 * say stops any current speech, sets pitch 0.8 and rate 1.0, and speaks with QUEUE_FLUSH, so a new
 * message replaces anything still queued.
 */
package com.ixrador.app.notity;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.ixrador.App;

public class VoiceUtils {

    private static VoiceUtils INTANCE = new VoiceUtils();

    public static VoiceUtils getDefault() {
        return INTANCE;
    }


    TextToSpeech textToSpeech;

    public void init() {
        // Uses the application context, so the engine outlives any one screen. Each init call
        // creates a new engine and replaces the field.
        textToSpeech = new TextToSpeech(App.getApplication(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

            }
        });

        //监听实现的抽象方法
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {

            }

            @Override
            public void onDone(String s) {

            }

            @Override
            public void onError(String s) {

            }
        });
    }


    public void say(String msg) {
        // Also covers calls made before init has run.
        if (textToSpeech == null) return;
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        //音调 默认是1.0
        textToSpeech.setPitch(0.8f);
        //语速 默认是1.0
        textToSpeech.setSpeechRate(1.0f);
        //播放
        textToSpeech.speak(msg, TextToSpeech.QUEUE_FLUSH, null);

    }
}
