/*
 * One preview page: newInstance stores only the image path in the fragment arguments, and
 * onCreateView builds a full-screen ImageView in code and hands that path to the shared image
 * loader.
 */
package org.torbevo.image.picker.picker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.xoid.support.AppSupport;

import org.torbevo.image.picker.model.ThumbModel;

/**
 * 预览页的一页：整屏显示一张图
 */
public class PhotoSlideFragment extends Fragment {
    private static final String KEY_PATH = "path";

    /**
     * Arguments survive fragment recreation, so the path is kept there rather than in a field.
     */
    public static Fragment newInstance(ThumbModel model) {
        PhotoSlideFragment fragment = new PhotoSlideFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PATH, model.path);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER shows the whole image, letterboxed on the black background.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        // Requires creation through newInstance, since a fragment without arguments gets null from
        // getArguments().
        AppSupport.imageLoaderSupport.setImageUri(getActivity(), imageView, getArguments().getString(KEY_PATH));
        return imageView;
    }
}
