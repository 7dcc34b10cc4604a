/*
 * Routes list callbacks for a cloud project list screen to static handlers on
 * CloudProjectListActivity, passing the held activity with each call: empty-state holders go to
 * applyEmptyBackground, and text item clicks go to handleTextItemClick.
 */
package app.cloudproject;

import com.calverex.smart.personal.cloud.project.activity.CloudProjectListActivity;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.plug.empty.EmptyBean;
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispec.list.plug.text.TextBean;

public final class CloudProjectListListener
        implements OnTextItemClickListener, BaseUIDelegate.HolderViewListener<EmptyViewHolder, EmptyBean> {
    /**
     * Set once in the constructor and passed unchanged as the first argument to both static
     * handlers.
     */
    public final CloudProjectListActivity activity;

    public CloudProjectListListener(CloudProjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetHolder(EmptyViewHolder viewHolder, EmptyBean iUIItemBean) {
        CloudProjectListActivity.applyEmptyBackground(activity, viewHolder, iUIItemBean);
    }

    @Override
    public void onClick(TextBean bean) {
        CloudProjectListActivity.handleTextItemClick(activity, bean);
    }
}
