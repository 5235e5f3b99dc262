/*
 * Gives every RecyclerView child mSpace on its left, right and bottom edges, plus top only for
 * adapter position 0, so each gap between rows is one mSpace.
 */
package com.fenbenix.muhammad.aasman;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {


        // Each side is set only while it is still 0.
        if(outRect.left == 0)
            outRect.left = mSpace;

            if(outRect.right == 0)
        outRect.right = mSpace;

        if(outRect.bottom == 0)
        outRect.bottom = mSpace;
        // Add top margin only for the first item to avoid double space between items
        if(parent.getChildAdapterPosition(view) == 0)
            outRect.top = mSpace;
    }
}
