/*
 * Shows the wallpaper list through a DoubleAdapter built on the items list, and opens a tapped
 * item on the wallpaper screen with its id, tab and position. On resume, it redraws the positions
 * recorded in the store's selection set for tab 0.
 */
package app.core;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cp3A30;
import com.galnera.app.ui.adapter.DoubleAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The wallpaper page: the wallpaper list, each wallpaper with its pair of images; a tapped
 * wallpaper opens in the wallpaper screen. Items whose positions the wallpaper screen recorded
 * (unlocked there) are shown again when the page comes back.
 */
public class WallpaperFragment extends BaseListFragment {
    public static final int TAB_INDEX = 0;

    public final List<ThemeItem> items = new ArrayList<>();
    public DoubleAdapter adapter;

    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = new DoubleAdapter(this, items);
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The set is the store's own instance, so clearing it after notifying empties it in the
        // store too, and each position is redrawn once.
        HashSet<Integer> changed = selections();
        if (adapter != null) {
            for (Integer position : changed) {
                adapter.notifyItemChanged(position);
            }
        }
        changed.clear();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), cp3A30.class);
        // The position must lie within items, or get throws.
        intent.putExtra("EXTRA_KEY_WALLPAPER", items.get(position).getId());
        intent.putExtra("EXTRA_KEY_TAB_INDEX", TAB_INDEX);
        intent.putExtra("EXTRA_KEY_POSITION", position);
        startActivity(intent);
    }

    /**
     * Shows list, after the items shown when append, else in their place.
     */
    public void setItems(List<ThemeItem> list, boolean append) {
        if (!append) {
            items.clear();
        }
        items.addAll(list);
        // Before the adapter exists, the items are still kept, ready for createAdapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final HashSet<Integer> selections() {
        HashSet<Integer> set = app.getWallpaperModule().getThemeStore().getSelections().get(TAB_INDEX);
        // The set is created and stored on first use, so the fragment and anything else reading
        // tab 0 work with the same set.
        if (set == null) {
            set = new HashSet<>();
            app.getWallpaperModule().getThemeStore().getSelections().put(TAB_INDEX, set);
        }
        return set;
    }
}
