/*
 * Shows the bean's image URIs as a four-column grid inside a dialog and keeps at most one of them
 * selected, storing the choice in the bean's current object. The constructor inflates the content
 * view through the superclass and then builds the grid. The adapter reads the bean's URIs and
 * selection on every bind. Each tap changes the bean's selection and redraws the whole grid, so
 * the cover overlays follow the new choice. getData returns whatever the bean holds as its current
 * object at that moment.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.calverex.smart.uispecs.component.util.Utils;

public class ContentChooseImageManager extends IContentManager {

    /**
     * Shared state for the grid: the URI array drives item count and binding, and the current
     * object is read on bind and written by the click listener.
     */
    private ContentTypeChooseImageBean bean;

    private RecyclerView rv;

    private ChooseImageAdapter adapter;


    public ContentChooseImageManager(Context context, ContentTypeChooseImageBean contentTypeChooseImageBean) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv, null);
        bean = contentTypeChooseImageBean;
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rl_rv);
        // A span count of 4 lays items out in rows of four; for example, 10 URIs give rows of 4, 4
        // and 2.
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 4));
        // The 13 dp gap is converted to pixels with the context held by the weak reference, so
        // that reference must still hold its context during construction.
        rv.addItemDecoration(new ItemDecoration(Utils.convertDpToPixel(activityWeakReference.get(), 13.0f)));
        adapter = new ChooseImageAdapter();

        rv.setAdapter(adapter);
    }


    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        // This is the selected URI. After a selected image is tapped again it is the empty string,
        // and before any tap it is whatever value the bean started with.
        return bean.getCurrentObject();
    }


    /**
     * Adds space only above each item, including items in the first row. This decoration adds no
     * horizontal gap between columns.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public ItemDecoration(int spacing) {
            this.spacing = spacing;
        }


        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The default implementation zeroes the rect, and the next line then sets only the top
            // offset.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
        }
    }


    /**
     * Caches the image view and two overlays. viewCover marks the selected item and viewCoverBack
     * covers unselected ones.
     */
    public static class ChooseImageViewHolder extends RecyclerView.ViewHolder {

        private View viewCover;
        private SimpleDraweeView sdvDevice;

        private View viewCoverBack;

        public ChooseImageViewHolder(final View itemView) {
            super(itemView);
            viewCover = (View) itemView.findViewById(R.id.view_cover);
            sdvDevice = (SimpleDraweeView) itemView.findViewById(R.id.sdv_device);
            viewCoverBack = (View) itemView.findViewById(R.id.view_cover_back);
        }
    }

    public class ChooseImageAdapter extends RecyclerView.Adapter<ChooseImageViewHolder> {

        @Override
        public int getItemCount() {
            // The count comes from the bean on every call, so replacing its array changes the grid
            // on the next refresh.
            return bean.getImageUris().length;
        }

        @NonNull
        @Override
        public ChooseImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            ChooseImageViewHolder holder = new ChooseImageViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_image, null));

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ChooseImageViewHolder chooseImageViewHolder, int position) {
            String url = bean.getImageUris()[position];

            chooseImageViewHolder.sdvDevice.setImageURI(url);
            // The selection is turned into a string before the comparison, so a null current
            // object becomes the text "null" and matches no ordinary URI.
            if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                chooseImageViewHolder.viewCover.setVisibility(View.VISIBLE);
                chooseImageViewHolder.viewCoverBack.setVisibility(View.GONE);
            } else {
                // Both branches set both overlays because recycled holders keep the visibility
                // from their previous position.
                chooseImageViewHolder.viewCover.setVisibility(View.INVISIBLE);
                chooseImageViewHolder.viewCoverBack.setVisibility(View.VISIBLE);
            }

            chooseImageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The selection is read again at tap time rather than taken from bind time,
                    // because other taps may have changed it since this item was bound.
                    boolean isEqual = TextUtils.equals(url, String.valueOf(bean.getCurrentObject()));

                    if (isEqual) {
                        // Tapping the selected image clears the choice to the empty string instead
                        // of null.
                        bean.setCurrentObject("");
                    } else {
                        bean.setCurrentObject(url);
                    }
                    // A full refresh is used because a change touches two items: the one that was
                    // selected before and the one that is selected now.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Drops the context reference. Any later view creation or binding that calls
     * activityWeakReference.get() would then dereference a null field.
     */
    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }
}
