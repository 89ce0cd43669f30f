package org.torbevo.prompt.toaster;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import org.torbevo.prompt.R;

final class ToastyUtils {

    private ToastyUtils() {
        // avoiding instantiation
    }

    /**
     * Tints a drawable with a color filter
     *
     * @param drawable The drawable to tint
     * @param iconTint The new tint color of the drawable
     * @return The tinted {@link Drawable}
     */
    static Drawable tintIcon(@NonNull Drawable drawable, @ColorInt int iconTint) {
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with iconTint. The
        // filter changes the passed drawable itself, and that same instance is returned.
        drawable.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Tints the {@link Drawable} frame of a {@link Toasty} instance
     *
     * @param context  The application context
     * @param tintColor The color to tint the toast frame with
     * @return The tinted {@link Drawable}
     */
    static Drawable tint9PatchDrawableFrame(@NonNull Context context, @ColorInt int tintColor) {
        // The frame resource must be a nine-patch, or this cast throws ClassCastException.
        NinePatchDrawable toastDrawable = (NinePatchDrawable) getDrawable(context, R.drawable.toasty_toast_frame);
        return tintIcon(toastDrawable, tintColor);
    }

    /**
     * Sets a {@link Drawable} as background for a view.
     * {@link View#setBackgroundDrawable(Drawable)} is used below API 16
     *
     * @param view     The view to set the background to
     * @param drawable The drawable background to set
     */
    static void setBackground(@NonNull View view, Drawable drawable) {
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices need the
        // deprecated call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Backwards compatible fetch of {@link Drawable} object
     *
     * @param context  The application context to fetch the drawable with
     * @param drawableId The drawable resource identifier
     * @return The {@link Drawable} fetched
     */
    static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableId) {
        // AppCompatResources also inflates vector drawables on API levels without native vector
        // support.
        return AppCompatResources.getDrawable(context, drawableId);
    }

    /**
     * Backwards compatible fetch of an actual color
     *
     * @param context The application context to fetch the color with
     * @param colorId The color resource id
     * @return The color int
     */
    static int getColor(@NonNull Context context, @ColorRes int colorId) {
        // ContextCompat picks the theme-aware lookup on newer APIs and the plain resource lookup
        // on older ones.
        return ContextCompat.getColor(context, colorId);
    }
}
