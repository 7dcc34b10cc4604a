/*
 * Lists icon-and-title rows from a ContentTypeListItem, using a layout whose root view is itself
 * the RecyclerView. Each tap hands the row's bean to the dialog listener after casting it to
 * OnListItemClickListener, so a non-null listener of any other type throws on the first tap.
 * Disabled beans are drawn dimmed with a grey icon and no arrow. This class never changes the
 * model's current object, which getData returns.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.IconView;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeListItem;

public class ContentListItemManager extends IContentManager {

    private ContentTypeListItem mContentTypeListItem;
    /**
     * May be null, in which case taps do nothing.
     */
    private IDialogListener mListener;

    private ListItemAdapter mAdapter;

    public ContentListItemManager(Context context, ContentTypeListItem contentTypeListItem, IDialogListener listener) {
        super(context, R.layout.uispecs_layout_family_dialog_content_list_item, null);

        mContentTypeListItem = contentTypeListItem;
        mListener = listener;
        // The adapter reads the model lazily, so the list size and contents are taken when the
        // RecyclerView binds, not here.
        mAdapter = new ListItemAdapter();

        ((RecyclerView) mContentView).setAdapter(mAdapter);
        ((RecyclerView) mContentView).setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
    }


    @Override
    public Object getData() {
        // Returns the model's value unchanged, because nothing in this class writes it.
        return mContentTypeListItem.getCurrentObject();
    }

    public class ListItemAdapter extends RecyclerView.Adapter<ListItemViewHolder> {

        @Override
        public int getItemCount() {
            return mContentTypeListItem.getListItemBeans().size();
        }

        @NonNull
        @Override
        public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ListItemViewHolder(View.inflate(activityWeakReference.get(), R.layout.uispecs_item_family_dailog_content_list_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ListItemViewHolder listItemViewHolder, int position) {
            // Each element is cast to ListItemBean, so any other element type in the list fails
            // here with a ClassCastException.
            ContentTypeListItem.ListItemBean listItemBean = (ContentTypeListItem.ListItemBean) mContentTypeListItem.getListItemBeans().get(position);

            Uri uri = listItemBean.getImage();
            String title = listItemBean.getTitle();
            listItemViewHolder.simpleDraweeView.setImageURI(uri);
            listItemViewHolder.tv_title.setText(title);

            // A new listener is set on every bind so that a recycled row reports the bean for its
            // current position rather than an earlier one.
            listItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are delivered whether or not the bean is disabled; the disabled flag
                    // only changes how the row looks below.
                    if (mListener != null) {
                        ((OnListItemClickListener) mListener).onItemClick(listItemBean);
                    }
                }
            });

            // Both branches set alpha and both icons, because a recycled row may still show the
            // disabled styling from another bean.
            if (listItemBean.isDisabled()) {
                listItemViewHolder.itemView.setAlpha(0.6f);
                listItemViewHolder.iv_grey_icon.setVisibility(View.VISIBLE);
                listItemViewHolder.iv_arrow.setVisibility(View.GONE);
            } else {
                listItemViewHolder.itemView.setAlpha(1f);
                listItemViewHolder.iv_grey_icon.setVisibility(View.GONE);
                listItemViewHolder.iv_arrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Its fields are package-visible so the adapter can bind them directly.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView simpleDraweeView;
        TextView tv_title;
        ImageView iv_arrow;

        IconView iv_grey_icon;

        public ListItemViewHolder(View view) {
            super(view);

            simpleDraweeView = view.findViewById(R.id.sdv_icon);
            tv_title = view.findViewById(R.id.tv_title);
            iv_arrow = view.findViewById(R.id.iv_arrow);
            iv_grey_icon = view.findViewById(R.id.iv_grey_icon);
        }
    }
}
