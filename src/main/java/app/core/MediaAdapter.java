/*
 * Binds a grid of media thumbnails for the picker and keeps the list of chosen items, compared by
 * file path. Tapping a thumbnail checks that the item is not imported, is valid, and fits the
 * count and size limits, then flips its mask and check mark in place, toggles it in selectedMedia
 * and passes the live list to the listener. Row height comes from the screen width divided among
 * PickerConfig.SPAN_COUNT columns.
 */
package app.core;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.entity.Media;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    public PickerActivity activity;
    public ArrayList<Media> mediaList;
    public FileSizeFormatter formatter = new FileSizeFormatter();

    /**
     * Holds the chosen items in the order they were picked; a list passed in by the constructor or
     * setSelectedMedia is used as the same object, so the caller sees changes.
     */
    public ArrayList<Media> selectedMedia = new ArrayList<>();
    public long maxCount;
    public long maxSize;

    public MediaAdapter.OnMediaSelectListener listener = null;

    public MediaAdapter(ArrayList<Media> mediaList, PickerActivity activity, ArrayList<Media> selectedMedia, int maxCount, long maxSize) {
        // A null list keeps the empty one created above.
        if (selectedMedia != null)
            this.selectedMedia = selectedMedia;

        this.maxCount = maxCount;
        this.maxSize = maxSize;

        this.mediaList = mediaList;
        this.activity = activity;
    }

    public static int getItemSize(MediaAdapter adapter) {
        return adapter.computeItemSize();
    }

    /**
     * Get index of the media in the selected list.
     */
    public int indexOfMedia(Media media) {
        // Matching is by path, so two Media objects with the same path count as the same
        // selection.
        if (selectedMedia.size() <= 0)
            return -1;
        int index = -1;
        for (int i = 0; i < selectedMedia.size(); i++) {
            if (selectedMedia.get(i).path.equals(media.path)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Set the listener.
     */
    public void setOnMediaSelectListener(OnMediaSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.media_view_item, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, int i) {

        final Media media = mediaList.get(i);

        // Set the image of item.
        Uri imgUri = Uri.parse("file://" + media.path);
        ImageLoader.with(activity)
                .load(imgUri)
                .into(holder.image);

        // show the item info whether the media is video or gif.
        if (media.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            holder.gifInfo.setVisibility(View.INVISIBLE);
            holder.videoInfo.setVisibility(View.VISIBLE);
            holder.sizeText.setText(formatter.format(media.size));
        } else {
            holder.videoInfo.setVisibility(View.INVISIBLE);
            if (".gif".equalsIgnoreCase(media.extension)) {
                holder.gifInfo.setVisibility(View.VISIBLE);
            } else {
                holder.gifInfo.setVisibility(View.INVISIBLE);
            }
        }

        // The selected state is taken once at bind time; the click handler looks it up again
        // because the selection may change after binding.
        final int index = indexOfMedia(media);
        // show the mask and check mark of selected media
        holder.maskView.setVisibility(index >= 0 ? View.VISIBLE : View.INVISIBLE);
        holder.checkImage.setImageDrawable(
                ContextCompat.getDrawable(activity, index >= 0 ? ResourceIds.caller_check_delete_theme : ResourceIds.caller_uncheck_delete_theme));
        holder.image.setOnClickListener(
                view -> {
                    // Imported items can't be selected or deselected.
                    if (media.imported) {
                        return;
                    }
                    if (!activity.isValidMedia(media)) {
                        Toast.makeText(
                                activity,
                                PinyinUtil.getFormattedString(activity, StringIds.media_check_fail),
                            Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int selectedIndex = indexOfMedia(media);
                    // The count limit only blocks adding: with maxCount 9 and 9 chosen, a new item
                    // is refused, but tapping a chosen one passes this check.
                    if (selectedMedia.size() >= maxCount && selectedIndex < 0) {
                        Toast.makeText(activity, PinyinUtil.getFormattedString(activity, StringIds.msg_amount_limit), Toast.LENGTH_SHORT).show();
                    } else if (media.size > maxSize) {
                        // The message ends with maxSize formatted as a readable byte count.
                        Toast.makeText(activity, PinyinUtil.getFormattedString(activity, StringIds.msg_size_limit) + FileSizeFormatter.formatBytes(maxSize), Toast.LENGTH_LONG).show();
                    } else {
                        // Views are flipped from selectedIndex before toggleSelection changes the list,
                        // instead of rebinding the row.
                        holder.maskView.setVisibility(selectedIndex >= 0 ? View.INVISIBLE : View.VISIBLE);
                        holder.checkImage.setImageDrawable(ContextCompat.getDrawable(activity,
                                selectedIndex >= 0 ? ResourceIds.caller_uncheck_delete_theme : ResourceIds.caller_check_delete_theme));
                        toggleSelection(media);
                        listener.onMediaSelected(view, media, selectedMedia);
                    }
                }
        );
        // These run after the lines above and set the final state: the mask shows for imported or
        // chosen items and is GONE otherwise, and the check mark is hidden for imported items.
        holder.importedIcon.setVisibility(media.imported ? View.VISIBLE : View.GONE);
        holder.maskView.setVisibility(media.imported || index >= 0 ? View.VISIBLE : View.GONE);
        holder.checkImage.setVisibility(media.imported ? View.GONE : View.VISIBLE);

        holder.checkImage.setVisibility(media.imported ? View.GONE : View.VISIBLE);
    }

    /**
     * Set the media list.
     */
    public void setMediaList(ArrayList<Media> mediaList) {
        this.mediaList = mediaList;
        // Rebinds every row, so marks follow the current selection for the new list.
        notifyDataSetChanged();
    }

    public ArrayList<Media> getSelectedMedia() {
        return selectedMedia;
    }

    /**
     * Select the media, if had been selected, remove it from the list, or add it to the list.
     */
    public final void toggleSelection(Media media) {
        // Adds at the end when absent or removes at the found position, so the list keeps the
        // picking order.
        int index = indexOfMedia(media);
        if (index == -1) {
            selectedMedia.add(media);
        } else {
            selectedMedia.remove(index);
        }
    }

    public void setSelectedMedia(ArrayList<Media> medias) {
        if (medias != null) {
            // A null argument keeps the current selection, but every row is still rebound.
            selectedMedia = medias;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * Compute the media item size.
     */
    public final int computeItemSize() {
        final int width = ScreenUtils.getScreenWidth(activity);
        final int spanCount = PickerConfig.SPAN_COUNT;
        // Each column loses spanCount pixels for spacing: with width 1080 and a span count of 4,
        // 1080 / 4 - 4 = 266.
        return width / spanCount - spanCount;
    }

    /**
     * Listener of selecting media.
     */
    public interface OnMediaSelectListener {
        void onMediaSelected(View v, Media media, ArrayList<Media> selectedMedia);
    }

    /**
     * View holder of the media item.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView checkImage;
        public View maskView;
        public RelativeLayout videoInfo;
        public RelativeLayout gifInfo;
        public TextView sizeText;
        public View importedIcon;
        public MediaViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.media_image);
            checkImage = itemView.findViewById(ViewIds.check_image);
            maskView = itemView.findViewById(ViewIds.mask_view);
            videoInfo = itemView.findViewById(ViewIds.video_info);
            gifInfo = itemView.findViewById(ViewIds.gif_info);
            sizeText = itemView.findViewById(ViewIds.textView_size);

            // Each row is given the computed size as its height and fills the parent's width.
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getItemSize(MediaAdapter.this)));
            importedIcon = itemView.findViewById(ViewIds.iv_imported);
        }
    }

}
