/*
 * Draws BaseDeviceInfo rows in a RecyclerView and routes their clicks. onCreateViewHolder inflates
 * a row, and onBindViewHolder fills it through ViewHolder.update and attaches two
 * DelegateClickListener instances that call back into onItemClick or onOperationClick. A row click
 * goes to a custom listener or to a plain view listener. When the chosen listener is absent, a
 * click on the device id row counts toward a five-tap sequence that opens a mini app URL. The tap
 * count is kept in this delegate's fields, so all rows it binds share it.
 */
package com.calverex.smart.device.info.delegate;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.device.info.R;
import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;
import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.api.custom.CustomClickListener;
import com.calverex.smart.device.info.utils.CubeBizDynamicUtil;
import com.calverex.smart.device.info.view.OnOperationClickListener;
import com.calverex.smart.sdk.ThingSdk;

import java.util.List;

public class DevInfoDelegate extends AdapterDelegate<List<IThingItem>> {
    private final Context mContext;

    private final LayoutInflater mInflater;

    private final View.OnClickListener mListener;

    private final CustomClickListener mCustomClickListener;

    private final OnOperationClickListener mOperationClickListener;

    /**
     * Time of the first tap in the current run; a tap more than MAX_INTERVAL ms after it resets
     * clickCount.
     */
    private long firstClickTime = 0;

    private int clickCount = 0;

    private static final long MAX_INTERVAL = 1500;


    public DevInfoDelegate(Context context, View.OnClickListener listener, CustomClickListener clickListener, OnOperationClickListener operationClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
        mCustomClickListener = clickListener;
        mOperationClickListener = operationClickListener;
    }

    @Override
    public boolean isForViewType(@NonNull List<IThingItem> items, int position) {
        L.e("DevInfoActivity", "isForViewType next invoke update" + (items.get(position) instanceof BaseDeviceInfo));
        // Rows flagged isCustomUI are not claimed here even when they are BaseDeviceInfo, so the
        // casts below only see plain info rows.
        return (items.get(position) instanceof BaseDeviceInfo) && !items.get(position).isCustomUI;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IThingItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        L.e("DevInfoActivity", "onBindViewHolder next invoke update");
        ViewHolder devInfoHolder = (ViewHolder) holder;
        BaseDeviceInfo baseDeviceInfo = (BaseDeviceInfo) items.get(position);
        devInfoHolder.update(baseDeviceInfo, position);
        // New listeners are attached on every bind and capture this position, so a recycled view
        // does not keep the handler of the row it showed before.
        holder.itemView.setOnClickListener(new DelegateClickListener(this,items, position, false));
        devInfoHolder.mOperationView.setOnClickListener(new DelegateClickListener(this,items, position, true));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        L.e("DevInfoActivity", "onCreateViewHolder next invoke update");
        View view = mInflater.inflate(R.layout.dev_info_list_item, parent, false);
        return new ViewHolder(view);
    }

    protected void onItemClick(List<IThingItem> items, int position, View view) {
        // customClick decides which listener handles the row; in both branches a null listener
        // falls back to the tap counter.
        if (items.get(position).customClick) {
            if (null != mCustomClickListener) {
                mCustomClickListener.onCustomClick(items.get(position));
            } else {
                //无定制点击事件，触发立方面试入口
                cubeUsabilityTriggerLogic((BaseDeviceInfo) items.get(position));
            }
        } else {
            if (null != mListener) {
                mListener.onClick(view);
            } else {
                //无跳转事件，触发立方面试入口
                cubeUsabilityTriggerLogic((BaseDeviceInfo) items.get(position));
            }
        }
    }

    protected void onOperationClick(List<IThingItem> items, int position, View view) {
        // The operation listener passed to the constructor must be non-null, because it is called
        // here without a check.
        mOperationClickListener.onOperationClick((BaseDeviceInfo) items.get(position));
    }

    private void cubeUsabilityTriggerLogic(BaseDeviceInfo deviceInfo) {
        // Taps are counted only on the device id row, and only when the mini app is supported and
        // its URL is non-empty.
        if (TextUtils.equals(deviceInfo.target, "virtual_dev_id")) {
            final String cubeMiniAppUrl = CubeBizDynamicUtil.getUsabilityMiniAppUrl();
            final boolean supportCubeTrigger = CubeBizDynamicUtil.supportUsabilityMiniApp();

            if (supportCubeTrigger && !TextUtils.isEmpty(cubeMiniAppUrl)) {
                long currentTime = System.currentTimeMillis();
                // Example with the 1500 ms window: taps at 0, 300, 600, 900 and 1200 ms reach five
                // and open the mini app. After a first tap at 0, a tap at 1600 ms resets the count
                // and starts a new run.
                if (currentTime - firstClickTime > MAX_INTERVAL) {
                    clickCount = 0;
                }
                clickCount++;
                if (clickCount == 1) {
                    firstClickTime = currentTime;
                }
                if (clickCount == 5) {
                    // The count is cleared before routing, so the next quick tap starts a new run;
                    // the subtitle, which holds the device id, is added to the URL as the devId
                    // query parameter.
                    clickCount = 0;
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "miniApp").putString("url", Uri.parse(cubeMiniAppUrl).buildUpon().appendQueryParameter("devId", deviceInfo.getSubTitle()).toString()));
                }
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleView;

        private TextView mOperationView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.tv_info);
            mOperationView = itemView.findViewById(R.id.tv_list_operation);
        }

        public void update(BaseDeviceInfo info, int position) {
            if (info == null) {
                return;
            }
            // The tag holds the bound item, so a listener given this view, as mListener is in
            // onItemClick, can read which row was tapped.
            itemView.setTag(info);
            String colon = mTitleView.getContext().getResources().getString(R.string.thing_panel_dev_colon);
            mTitleView.setText(info.getTitle() + colon + " " + info.getSubTitle());

            // The button is made visible first so that a recycled view hidden for an earlier row
            // shows it again; the last branch hides it when the target has no action.
            mOperationView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(info.target, "virtual_dev_id") ||
                    TextUtils.equals(info.target, "iccid") ||
                    TextUtils.equals(info.target, "mac_address")
                    ) {
                mOperationView.setText(ThingSdk.getApplication().getString( (com.calverex.smart.base.R.string.thing_copy)));
            } else if (TextUtils.equals(info.target, "ip_address")) {
                mOperationView.setText(ThingSdk.getApplication().getString(R.string.device_info_show));
            } else if (TextUtils.equals(info.target, "signal_strength_desc")) {
                mOperationView.setText(ThingSdk.getApplication().getString((R.string.device_info_signal_strength_desc_title)));
            } else if (TextUtils.equals(info.target, "zig_channel_communication") && !TextUtils.isEmpty(info.getRawSubTitle())) {
                // Channel rows get a button only when a rawSubTitle is stored, which the model
                // does when the channel can be set.
                mOperationView.setText(info.getRawSubTitle());
            } else {
                mOperationView.setVisibility(View.GONE);
            }
        }
    }
}
