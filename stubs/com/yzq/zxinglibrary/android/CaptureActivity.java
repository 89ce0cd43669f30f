// Stand-in for the zxing scanner library com.yzq.zxinglibrary (CaptureActivity). Scanning needs the
// camera, a device: the stand-in returns the content a test set with setNextResult as the scan
// result ("codedContent"), and otherwise ends cancelled, as when the user backs out.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    private static String nextResult;

    /** The content the next scan reads (null: no code in front of the camera). */
    public static void setNextResult(String content) {
        nextResult = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = nextResult;
        nextResult = null;
        if (content != null) {
            Intent data = new Intent();
            data.putExtra("codedContent", content);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
