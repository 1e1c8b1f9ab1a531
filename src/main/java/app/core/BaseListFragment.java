/*
 * Base of the home screen's list pages. onCreateView inflates the list layout, and onViewCreated
 * binds its RecyclerView to a two-column grid fed by the subclass's createAdapter. Taps are wired
 * per child: each item view gets a click listener when it is attached. That listener maps the view
 * back to its adapter position and calls onItemClick, so adapters never set listeners themselves.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CP3DApp;

import color.phone.theme.videotone.hd3d.R;

/**
 * A page of the home screen: a two-column list whose items open when tapped.
 */
public abstract class BaseListFragment extends Fragment {
    /**
     * Read once, when the fragment object is constructed.
     */
    public CP3DApp app = CP3DApp.getInstance();
    public RecyclerView recyclerView;

    public abstract RecyclerView.Adapter createAdapter();

    public abstract void onItemClick(int position);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.catalogue_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.catalogue_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(createAdapter());
        // Setting the listener on attach also covers recycled views, since each reattached child
        // gets a fresh listener.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View child) {
                child.setOnClickListener(v -> {
                    // The position is looked up at click time rather than captured on attach, so
                    // it stays right after items move. NO_POSITION, as for a view being removed,
                    // is ignored.
                    int position = recyclerView.getChildAdapterPosition(v);
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
            }
        });
    }
}
