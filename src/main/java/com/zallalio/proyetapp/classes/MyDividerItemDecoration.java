/*
 * The drawable is read once from the theme. getItemOffsets reserves exactly its intrinsic size
 * under each row, or after each column, and onDraw paints it into that strip for every attached
 * child, the last one included. When the theme gives no drawable, both methods do nothing, so rows
 * get no gap.
 */
package com.zallalio.proyetapp.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list divider, the theme's listDivider, drawn between rows and indented by margin pixels
 * (VERTICAL lists: lines under each row; HORIZONTAL lists: lines after each column).
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int margin;

    public MyDividerItemDecoration(Context context, int orientation, int margin) {
        // The TypedArray is recycled as soon as the drawable has been read from it.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        attributes.recycle();
        this.orientation = orientation;
        this.margin = margin;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Any orientation other than RecyclerView.VERTICAL takes the horizontal branch.
            if (orientation == RecyclerView.VERTICAL) {
                // The strip starts below the child's bottom margin, and margin indents only its
                // left end. For example, with margin 0, bottom 120 and a height of 2, the strip
                // runs from 120 to 122 across the padded width.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft() + margin, top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop() + margin, left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            // The bottom offset equals the divider height, which leaves the strip that onDraw
            // fills.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
