/*
 * RecyclerView adapter with two view types: an add cell at position 0 outside edit mode, then one
 * cell per theme. getAddCount shifts every position, so the theme at list index i sits at adapter
 * position i+1 outside edit mode and at i inside it. Edit mode toggles the check flag on each
 * CallerTheme in the shared list, and leaving edit mode resets all flags before a full refresh.
 */
package app.core;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import color.phone.theme.videotone.hd3d.R;

import com.cp3.cp3A22;
import com.tool.bean.CallerTheme;

import java.util.ArrayList;

/**
 * The grid of the user's custom themes. Outside edit mode the first cell adds a theme (the add
 * way dialog) and a theme cell opens its preview; in edit mode a tap checks or unchecks the
 * theme, and the checked ones are what the list deletes.
 */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ADD = 0;
    public static final int TYPE_THEME = 1;

    public ThemeListActivity activity;
    public ArrayList<CallerTheme> themes = new ArrayList<>();
    /**
     * Decides both whether the add cell exists and what a tap on a theme cell does.
     */
    public boolean editMode;

    public ThemeAdapter(ThemeListActivity activity) {
        this.activity = activity;
    }

    /**
     * Kept by reference: the checks made here are read from the same list when deleting.
     */
    public void setData(ArrayList<CallerTheme> themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode clears the checks.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            for (CallerTheme theme : themes) {
                theme.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    public int getAddCount() {
        // Every position calculation goes through this offset.
        return editMode ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Outside edit mode, position 0 is the add cell; in edit mode no position is.
        return position < getAddCount() ? TYPE_ADD : TYPE_THEME;
    }

    @Override
    public int getItemCount() {
        // Three themes give four items outside edit mode and three inside it.
        return themes.size() + getAddCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ADD) {
            View view = inflater.inflate(R.layout.item_custom_theme_add, parent, false);
            // The add cell's listener is set once at creation, since it does not depend on the
            // bound position.
            view.setOnClickListener(v -> activity.showAddWayDialog());
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new ThemeViewHolder(inflater.inflate(R.layout.item_custom_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add cell has nothing to bind.
        if (!(holder instanceof ThemeViewHolder)) {
            return;
        }
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
        // Removes the add-cell offset: outside edit mode, position 2 reads themes index 1.
        CallerTheme theme = themes.get(position - getAddCount());
        // A picture theme shows itself, a video theme the frame saved when it was imported.
        String preview = "image".equals(theme.getMediaType()) ? theme.getMediaPath() : theme.getPreImageUrl();
        ImageLoader.with(activity).load(preview).into(themeHolder.preview);
        // The check icon shows only in edit mode, and its image follows the theme's current flag.
        themeHolder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        themeHolder.check.setImageResource(theme.isCheck() ? ResourceIds.caller_check_delete_theme : ResourceIds.caller_uncheck_delete_theme);
        // editMode is read at tap time, not at bind time. setEditMode rebinds every cell anyway.
        themeHolder.itemView.setOnClickListener(v -> {
            if (editMode) {
                theme.setCheck(!theme.isCheck());
                // The theme was captured at bind time. getAdapterPosition gives the holder's
                // current position, so the right row is redrawn even if items have moved since.
                notifyItemChanged(themeHolder.getAdapterPosition());
            } else {
                // The whole theme goes in as an extra, so CallerTheme must be Serializable or
                // Parcelable for this putExtra to compile.
                Intent intent = new Intent(activity, cp3A22.class);
                intent.putExtra("EXTRA6_KEY_CALLER_SHOW_ITEM", theme);
                activity.startActivity(intent);
            }
        });
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView preview;
        public ImageView check;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(ViewIds.iv_preview);
            check = itemView.findViewById(ViewIds.iv_delete_check);
        }
    }
}
