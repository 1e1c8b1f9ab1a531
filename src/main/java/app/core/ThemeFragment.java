/*
 * Keeps its own copy of the caller module's theme list in themes. createAdapter and refreshList
 * refill that copy, and both the inner adapter and the click handler index into it. The outside
 * callbacks (setThemeCount, reload, updateIcon and onListAdLoaded) all end by refreshing or
 * patching the copy and notifying the adapter. The ad view comes from the COLOR_SHOW_LIST scene
 * and is moved into the layout's ad container.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cp3A14;
import com.tool.bean.CallerTheme;

import java.util.ArrayList;
import java.util.List;

import color.phone.theme.videotone.hd3d.R;

/**
 * The caller theme page: the ordered theme list of the caller module, each theme with its preview
 * image and title; a tapped theme opens in the preview screen. The list's ad shows above it once
 * it is ready.
 */
public class ThemeFragment extends BaseListFragment {
    /**
     * The list the adapter shows. It is changed in place, so the adapter, which holds no list of
     * its own, always sees the latest entries.
     */
    public final List<CallerTheme> themes = new ArrayList<>();
    public final ThemeListAdapter adapter = new ThemeListAdapter();
    public int themeCount;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.theme_list, container, false);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // Copies the current themes before the list is attached, so the first layout already has
        // data.
        themes.clear();
        themes.addAll(app.getCallerModule().getThemeLoader().getThemes());
        return adapter;
    }

    @Override
    public void onItemClick(int position) {
        // Positions map straight to themes, since this adapter has no extra cells.
        Intent intent = new Intent(getActivity(), cp3A14.class);
        intent.putExtra("EXTRA_KEY_CALLER_SHOW_ITEM", themes.get(position));
        startActivity(intent);
    }

    /**
     * Shows the theme list as the caller module holds it now.
     */
    public void refreshList() {
        themes.clear();
        themes.addAll(app.getCallerModule().getThemeLoader().getThemes());
        // A full notify, because the new copy may differ from the old one in size and order.
        adapter.notifyDataSetChanged();
    }

    /**
     * The theme list was ordered anew: keeps its size and shows it.
     */
    public void setThemeCount(int count) {
        themeCount = count;
        refreshList();
    }

    public void reload() {
        refreshList();
    }

    /**
     * The theme of the id was unlocked: clears its lock and shows it again.
     */
    public void updateIcon(long id) {
        // The scan does not stop at the first match, so every entry with that id is unlocked.
        for (int i = 0; i < themes.size(); i++) {
            if (themes.get(i).getId() == id) {
                themes.get(i).setLock(false);
                // Only the changed row is rebound.
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * The list scene's ad is ready: shows it in the ad container, in place of an earlier one.
     */
    public void onListAdLoaded() {
        // The list is refreshed first, then the ad view is attached.
        refreshList();
        View adView = StepType.COLOR_SHOW_LIST.getScene().getView();
        // With no ready view, the container keeps whatever it already shows.
        if (adView != null) {
            // getView is non-null only while the fragment's view exists, so this must run between
            // onCreateView and onDestroyView.
            ViewGroup adContainer = getView().findViewById(R.id.layout_ad_container);
            // Clearing first drops an earlier ad, so only one is shown.
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.Holder> {

        public class Holder extends RecyclerView.ViewHolder {
            public final ImageView preview;
            public final TextView title;

            public Holder(View view) {
                super(view);
                preview = view.findViewById(R.id.theme_preview);
                title = view.findViewById(R.id.theme_title);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches rows itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.catalogue_theme_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            CallerTheme theme = themes.get(position);
            holder.title.setText(theme.getTitle());
            ImageLoader.with(ThemeFragment.this).load(theme.getPreImageUrl()).into(holder.preview);
        }

        @Override
        public int getItemCount() {
            // Reads the outer themes list, so changes there appear after the next notify.
            return themes.size();
        }
    }
}
