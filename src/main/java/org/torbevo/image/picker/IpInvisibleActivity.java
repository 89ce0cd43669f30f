/*
 * Runs an image picker flow inside a transparent activity with no launch animation. start stores
 * the ImagePicker in a static field and launches this activity with a type string. onCreate
 * matches that type to one of the picker's camera, video recorder, system gallery or in-app
 * gallery methods, passing itself as the host. The result returns through onActivityResult, which
 * hands it to the picker and then finishes. The static field is state shared across calls, so
 * start must run before onCreate.
 */
package org.torbevo.image.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class IpInvisibleActivity extends AppCompatActivity {
    private static ImagePicker imagePicker;
    private static final String KEY_DATA = "ip_type";

    /**
     * The picker goes into a static field, not the Intent, so a second start before the first
     * activity finishes replaces it.
     */
    public static void start(@NonNull final Activity activity, final @NonNull ImagePicker imagePicker, @NonNull final String type, @Nullable String mediaType) {
        final Intent intent = new Intent(activity, IpInvisibleActivity.class);
        intent.putExtra(KEY_DATA, type);
        intent.putExtra("mediaType", mediaType);
        IpInvisibleActivity.imagePicker = imagePicker;
        activity.startActivity(intent);
        // Zero for both animations makes the launch show no transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(null);
        View decorView = window.getDecorView();
        // Together with the null window background and, on API 21 and later, a transparent status
        // bar, these flags let the screen behind stay visible.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Recreated (for example after a configuration change): the picker is open already, and
        // its result comes to this instance.
        if (savedInstanceState != null) return;
        String type = getIntent().getStringExtra(KEY_DATA);
        String mediaType = getIntent().getStringExtra("mediaType");
        // A type that matches none of these branches opens nothing.
        if (type.equals("sys_camera_photo")) {
            imagePicker.openCamera(this);
        } else if (type.equals("sys_video_recorder")) {
            imagePicker.openVideoRecorder(this);
        } else if (type.equals("sys_album")) {
            imagePicker.openSystemGallery(this);
        } else if (type.equals("custom_album")) {
            imagePicker.openGallery(this, mediaType);
        } else if (type.equals("custom_video_list")) {
            // This shares the custom_album call; the two differ only in the mediaType the caller
            // passed to start.
            imagePicker.openGallery(this, mediaType);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared when the activity finishes, so the static reference does not outlive it; a
        // recreated instance still needs it. A result that arrives afterwards is skipped by the
        // null check below.
        if (isFinishing()) imagePicker = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
        // Finishes after every result, whether or not a picker was still set, so each launch
        // handles exactly one result.
        finish();
    }
}
