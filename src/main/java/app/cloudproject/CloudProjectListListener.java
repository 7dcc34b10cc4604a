package app.cloudproject;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.personal.cloud.project.activity.CloudProjectListActivity;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.plug.empty.EmptyBean;
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispec.list.plug.text.TextBean;

/**
 * One object serves both list callbacks for the activity, and each callback hands off to a static
 * method on CloudProjectListActivity.
 */
public final class CloudProjectListListener
        implements OnTextItemClickListener, BaseUIDelegate.HolderViewListener {
    public final CloudProjectListActivity activity;

    public CloudProjectListListener(CloudProjectListActivity activity) {
        this.activity = activity;
    }

    /**
     * The casts assume this listener sits only on the empty-view delegate; any other holder or
     * bean type throws ClassCastException.
     */
    @Override
    public void onGetHolder(RecyclerView.ViewHolder viewHolder, IUIItemBean iUIItemBean) {
        CloudProjectListActivity.applyEmptyBackground(
                activity,
                (EmptyViewHolder) viewHolder,
                (EmptyBean) iUIItemBean);
    }

    /**
     * object must be a TextBean; anything else throws ClassCastException.
     */
    @Override
    public void onItemClick(Object object) {
        CloudProjectListActivity.handleTextItemClick(activity, (TextBean) object);
    }
}
