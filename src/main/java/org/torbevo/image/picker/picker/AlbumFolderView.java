/*
 * List panel of album folders, each row showing a cover, name and count, with a mark on the
 * selected one. setupView must run first: it creates the ListView and adapter, replaces any
 * children and hides the panel, and setData only refreshes rows once the adapter exists. A row tap
 * makes that folder the only selected one, redraws, then reports the index and folder to the
 * listener; show and hide just toggle visibility.
 */
package org.torbevo.image.picker.picker;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.xoid.support.AppSupport;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.image.picker.model.AlbumFolderModel;
import org.torbevo.imagepicker.R;

/**
 * 相册文件夹面板：封面、名称、数量，点一项回调 OnFolderSelectListener 并标为选中
 */
public class AlbumFolderView extends FrameLayout {

    public interface OnFolderSelectListener {
        void onSelect(int index, AlbumFolderModel folder);
    }

    /**
     * Owned list the adapter reads from; setData replaces its contents rather than keeping the
     * caller's list.
     */
    private final List<AlbumFolderModel> folders = new ArrayList<>();
    private FolderAdapter adapter;
    private OnFolderSelectListener listener;

    public AlbumFolderView(Context context) {
        super(context);
    }

    public AlbumFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumFolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupView() {
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(0xffffffff);
        adapter = new FolderAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every other folder's flag, so at most one row shows the selected mark
                // even if several were marked in the data given.
                for (int i = 0; i < folders.size(); i++) {
                    folders.get(i).isSelected = i == position;
                }
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(position, folders.get(position));
                }
            }
        });
        removeAllViews();
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The panel starts hidden until show() is called.
        setVisibility(GONE);
    }

    public void setData(List<AlbumFolderModel> list) {
        folders.clear();
        // A null list empties the panel.
        if (list != null) {
            folders.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows; name, count and the selected mark are set on every bind so a
            // reused row shows the current folder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.picker_item_album_folder, parent, false);
            }
            AlbumFolderModel folder = folders.get(position);
            ImageView cover = (ImageView) convertView.findViewById(R.id.iv_folder_cover);
            // The loader takes an Activity, so covers load only when the view's context is one;
            // otherwise the cover ImageView is left as it was.
            if (getContext() instanceof Activity) {
                AppSupport.imageLoaderSupport.setImageUri((Activity) getContext(), cover, folder.firstImgPath);
            }
            ((TextView) convertView.findViewById(R.id.tv_folder_name)).setText(folder.dirName);
            ((TextView) convertView.findViewById(R.id.tv_folder_count)).setText(String.valueOf(folder.size));
            convertView.findViewById(R.id.iv_folder_selected).setVisibility(folder.isSelected ? VISIBLE : GONE);
            return convertView;
        }
    }
}
