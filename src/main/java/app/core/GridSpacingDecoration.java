/*
 * Splits each row's spacing across its cells, so every column keeps the same width and no gap
 * touches the outer edges.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps of spacing pixels between the cells of a grid of spanCount columns, none at the outer
 * edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;

    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example: spanCount 3 and spacing 30 give column 0 left 0 and right 20, column 1 left 10
        // and right 10, column 2 left 20 and right 0, so each gap is 30 and each cell loses 20.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only the first row has no top gap.
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
