/*
 * Draws a horizontal divider of size pixels below each item of a RecyclerView and reserves the
 * same space in that item's bottom offset. The last adapter item gets no divider unless showLast
 * is set. Settings are made only through the Builder, which edits one decoration instance and
 * hands that same instance back from build.
 */
package com.calverex.smart.uispecs.component.recyclerView.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A line under each item of a vertical list (not under the last one unless asked), inset by a margin. */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int size = 1;
    private int margin;
    private boolean showLast;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The item at adapter position itemCount - 1 is the last. With 5 items, positions 0 to 3
        // get a bottom offset of size and position 4 gets none. A view being removed can report
        // NO_POSITION (-1), which is below the bound and so still gets the offset.
        if (showLast || parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (showLast || parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // The rectangle spans the child's width less margin on each side and starts at its
                // bottom edge, filling the reserved offset. For example, left 0, right 1080,
                // margin 16, bottom 200 and size 2 give x 16 to 1064 and y 200 to 202.
                c.drawRect(child.getLeft() + margin, child.getBottom(), child.getRight() - margin, child.getBottom() + size, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            decoration.paint.setColor(color);
            return this;
        }

        public Builder sizeResId(int resId) {
            // Kept at least one pixel, so a dimension that rounds to zero still leaves a visible
            // line.
            decoration.size = Math.max(1, context.getResources().getDimensionPixelSize(resId));
            return this;
        }

        public Builder marginResId(int resId) {
            decoration.margin = context.getResources().getDimensionPixelSize(resId);
            return this;
        }

        public Builder showLastDivider() {
            decoration.showLast = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return decoration;
        }
    }
}
