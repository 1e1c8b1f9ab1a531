/*
 * Feeds a list view with folders: getView fills one reused or newly inflated row per folder, and
 * the selected index decides which row shows its indicator. setFolders and setSelected replace
 * state and call notifyDataSetChanged so the list redraws. getSelectedFolderMedia reads the folder
 * at that same index, so the index has to stay inside the current list after setFolders swaps it.
 */
package app.core;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

import com.pelvenor.entity.Folder;
import com.pelvenor.entity.Media;

import java.util.ArrayList;

/**
 * The folder list of the picker's popup: each row shows the folder's first media, its name and
 * its count, and the selected folder is marked.
 */
public class FolderAdapter extends BaseAdapter {
    public ArrayList<Folder> folders;
    public Activity activity;
    /**
     * Index into folders, starting at the first one; it must be a valid index whenever
     * getSelectedFolderMedia is called, since nothing here clamps it.
     */
    public int selected = 0;

    public FolderAdapter(ArrayList<Folder> folders, Activity activity) {
        this.folders = folders;
        this.activity = activity;
    }

    public void setFolders(ArrayList<Folder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public ArrayList<Media> getSelectedFolderMedia() {
        return folders.get(selected).getMedias();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Folder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever setFolders replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one; otherwise inflates without attaching,
        // because the list adds the returned view itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.folders_view_item, parent, false);
        Folder folder = getItem(position);
        ImageView cover = view.findViewById(ViewIds.cover);
        // An empty folder clears the cover, so a recycled row does not keep the previous folder's
        // picture.
        if (folder.getMedias().isEmpty()) {
            cover.setImageDrawable(null);
        } else {
            ImageLoader.with(activity).load(Uri.parse("file://" + folder.getMedias().get(0).path)).into(cover);
        }
        ((TextView) view.findViewById(ViewIds.name)).setText(folder.name);
        ((TextView) view.findViewById(ViewIds.size)).setText(String.valueOf(folder.getMedias().size()));
        // INVISIBLE rather than GONE keeps the indicator's space, so every row keeps the same
        // layout.
        view.findViewById(ViewIds.indicator).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
