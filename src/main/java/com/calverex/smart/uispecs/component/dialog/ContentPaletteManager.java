/*
 * Shows a palette of colour swatches from a ContentTypePaletteBean in a four-column grid and
 * records the tapped colour back into that bean. The constructor passes the layout to the
 * superclass, stores the bean and then builds the grid. PaletteAdapter reads both the colour
 * strings and the current selection from the shared bean, so a tap updates the bean and rebinds
 * every swatch to move the selection ring. getData returns whatever the bean holds as its current
 * selection.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.calverex.smart.uispecs.component.util.Utils;

public class ContentPaletteManager extends IContentManager {

    private RecyclerView rv;
    private ContentTypePaletteBean bean;
    private PaletteAdapter adapter;
    public ContentPaletteManager(Context context, ContentTypePaletteBean contentTypePaletteBean) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv_center,null);
        this.bean = contentTypePaletteBean;
        // The bean is stored first because the adapter created here reads it whenever the grid
        // binds items.
        initView();
    }

    private void initView() {
        rv = (RecyclerView) mContentView.findViewById(R.id.rl_rv);
        // The four columns must match the spanCount of 4 given to ItemDecoration below, or the
        // first-row test there would be wrong.
        final GridLayoutManager layoutManager = new GridLayoutManager(activityWeakReference.get(), 4);
        rv.setLayoutManager(layoutManager);
        // Adds a 28 dp gap above every row except the first; no horizontal gaps are added.
        rv.addItemDecoration(new ItemDecoration(4, Utils.convertDpToPixel(activityWeakReference.get(),28)));
        adapter = new PaletteAdapter();
        rv.setAdapter(adapter);
    }

    /**
     * Adds `spacing` only to the top of items whose adapter position is at least spanCount, which
     * keeps the first row flush. For example, with spanCount 4, positions 0 to 3 get no offset and
     * positions 4 and above get `spacing` above them.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        public ItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Despite its name, this holds the item's adapter position, not a count. It is -1 for
            // a view without a position, which also gets no top offset.
            int itemCount = parent.getChildAdapterPosition(view);
            if (itemCount >= spanCount)
                outRect.top = spacing;
        }
    }

    @Override
    public Object getData() {
        // After a tap this is the raw colour string exactly as stored in the colours array, with
        // or without its '#'.
        return bean.getCurrentObject();
    }

    public class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.PaletteViewHolder> {

        @Override
        public int getItemCount() {
            return bean.getColors().length;
        }

        @Override
        public void onBindViewHolder(@NonNull PaletteViewHolder holder, int position) {
            // Colour strings may be stored with or without a '#', so "FF0000" is parsed as
            // "#FF0000". Color.parseColor throws IllegalArgumentException for a string it cannot
            // parse.
            boolean isSharp = bean.getColors()[position].contains("#");
            int colorInt = isSharp ? Color.parseColor(bean.getColors()[position]) : Color.parseColor("#" + bean.getColors()[position]);
            holder.ivFill.setColorFilter(colorInt);
            // Selection compares the raw string with String.valueOf of the current object, so
            // "#FF0000" and "FF0000" count as different colours. The ring is an oval stroke 2 dp
            // wide in the swatch's own colour.
            if (TextUtils.equals(bean.getColors()[position], String.valueOf(bean.getCurrentObject()))) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setStroke(Utils.convertDpToPixel(activityWeakReference.get(),2),colorInt);
                holder.ivStroke.setImageDrawable(drawable);
                holder.ivStroke.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the ring's space in the layout, unlike GONE.
                holder.ivStroke.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The raw string is stored, then every item is rebound so the previous swatch
                    // hides its ring.
                    bean.setCurrentObject(bean.getColors()[position]);
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public PaletteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PaletteViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_palette, null));
        }

        public class PaletteViewHolder extends RecyclerView.ViewHolder {

            private ImageView ivStroke;
            private ImageView ivFill;

            public PaletteViewHolder(View itemView) {
                super(itemView);
                ivStroke = (ImageView) itemView.findViewById(R.id.iv_stroke);
                ivFill = (ImageView) itemView.findViewById(R.id.iv_fill);
            }
        }
    }

}
