/*
 * Backs a RecyclerView that lists the terminals logged in to the account and lets the user log one
 * out. initData or notifyData supplies the list, the logout code and the expiry; notifyData also
 * moves the local device's entry to the top and refreshes the view. Tapping a row's remove icon
 * leads one of two ways. Before the expiry, it confirms and calls logoutMultiTerminal. After the
 * expiry, it routes to the modify-password page and calls OnLogoutClickListener. A successful
 * logout removes the row, found by terminal id, and asks the view model to reload.
 */
package com.calverex.smart.personal.account.security.plug.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.PhoneUtil;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.bean.UserLoginMultiterminalBean;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.personal.account.security.plug.util.SettingUtilsKt;
import com.calverex.smart.personal.account.security.plug.viewmodel.MultiTerminalLoginViewModel;
import com.calverex.smart.personal.setting.plug.R;
import com.calverex.smart.personal.setting.plug.SettingRouterConstants;
import com.calverex.smart.login.core.proxy.UserProxy;
import com.calverex.smart.sdk.api.IThingUser;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MultiTerminalLogoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * initData replaces this with the caller's own list, and notifyData refills it in place; every
     * row lookup and removal reads it.
     */
    private List<UserLoginMultiterminalBean> deviceList = new ArrayList<>();
    private Context mContext;
    /**
     * Fetched again on every bind and compared with each row's terminal id to mark the current
     * device.
     */
    private String localDeviceID;
    /**
     * Sent with each logout request; null until initData or notifyData runs.
     */
    private String loginOutCode;
    private Long expireTime;
    private MultiTerminalLoginViewModel viewModel;
    private OnLogoutClickListener onLogoutClickListener;

    public MultiTerminalLogoutAdapter(Context context,MultiTerminalLoginViewModel viewModel, OnLogoutClickListener onLogoutClickListener){
        this.mContext = context;
        this.viewModel = viewModel;
        this.onLogoutClickListener = onLogoutClickListener;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_multi_terminal_logout_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        UserLoginMultiterminalBean bean = deviceList.get(position);
        String time = SettingUtilsKt.convertUnixTimestampToDateTime((bean.getLoginTime()));
        localDeviceID = PhoneUtil.getDeviceID(mContext);
        // The title falls back from platform to os to an empty string. Each branch marks the local
        // device and shows the login time in the same way. getPlatform and getOs must be non-null
        // for these checks.
        if (!bean.getPlatform().isEmpty()) {
            String platform = bean.getPlatform();
            viewHolder.title.setText(platform);

            if (Objects.equals(localDeviceID, bean.getTerminalId())) {
                viewHolder.descInfo.setVisibility(View.VISIBLE);
                viewHolder.descInfo.setText(R.string.user_login_management_device);
            } else {
                viewHolder.descInfo.setVisibility(View.GONE);
            }
            viewHolder.subtitle.setText(time);
        } else if (!bean.getOs().isEmpty()) {
            viewHolder.title.setText(bean.getOs());
            if (Objects.equals(localDeviceID, bean.getTerminalId())) {
                viewHolder.descInfo.setVisibility(View.VISIBLE);
                viewHolder.descInfo.setText(R.string.user_login_management_device);
            } else {
                viewHolder.descInfo.setVisibility(View.GONE);
            }

            viewHolder.subtitle.setText(time);
        } else {
            viewHolder.title.setText("");
            if (Objects.equals(localDeviceID, bean.getTerminalId())) {
                viewHolder.descInfo.setVisibility(View.VISIBLE);
                viewHolder.descInfo.setText(R.string.user_login_management_device);
            } else {
                viewHolder.descInfo.setVisibility(View.GONE);
            }
            viewHolder.subtitle.setText(time);
        }

        // The bean is captured at bind time, so a recycled holder gets a listener for its current
        // row.
        viewHolder.deleteButton.setOnClickListener(view -> onDeleteClick(bean, view));

    }

    private void onDeleteClick(UserLoginMultiterminalBean bean, View view){
        // Before the expiry passes, the user confirms a logout. After it, no logout is attempted:
        // the modify-password route opens with viewType 9 and the listener is notified.
        if (!SettingUtilsKt.isExpired(expireTime)) {
            showODialog(bean.getTerminalId());
        } else {
            // navigate to reset password page.
            Bundle bundle = new Bundle();
            bundle.putInt("viewType", 9);
            UrlRouter.execute(mContext, SettingRouterConstants.getUri("modifyPassword"), bundle);
            if(onLogoutClickListener != null){
                onLogoutClickListener.onLogout();
            }
        }
    }

    private void showODialog(String terminalId){
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.user_login_management_logout_alert_title), "",
                mContext.getString(com.calverex.smart.base.R.string.thing_confirm),
                mContext.getString(com.calverex.smart.base.R.string.thing_cancel),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        IThingUser user = UserProxy.getUserInstance();
                        if (user != null) {
                            // loginOutCode is read from the field when confirm runs, not when the
                            // dialog opened.
                            user.logoutMultiTerminal(terminalId, loginOutCode, new IBooleanCallback() {
                                @Override
                                public void onSuccess() {
                                    // The position is looked up again on success because the list
                                    // may have changed since the dialog opened. If the terminal is
                                    // gone, nothing is removed and no reload is requested.
                                    int position = getPositionForTerminalId(terminalId);
                                    if (position != -1) {
                                        deviceList.remove(position);
                                        notifyItemRemoved(position);
                                        viewModel.loadUserLoginData();
                                    }
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                                }
                            });
                        }
                        // Returns true whether or not a user instance exists; with no user, no
                        // request is made.
                        return true;
                    }

                });
    }

    /**
     * Moves to index 0 only the first entry whose terminal id equals this device's id; the break
     * stops any later match from moving. Example: [A, L, B], with L local, becomes [L, A, B]. The
     * adapter is not notified here.
     */
    private void adjustDeviceListOrder(){
        String localDeviceID = PhoneUtil.getDeviceID(mContext);

        // 将与deviceId相关联的设备放到列表的最上方
        for (int i = 0; i < deviceList.size(); i++) {
            UserLoginMultiterminalBean device = deviceList.get(i);
            if (Objects.equals(device.getTerminalId(), localDeviceID)) {
                // 将找到的设备从列表中移除
                deviceList.remove(i);
                // 将设备添加到列表的顶部
                deviceList.add(0, device);
                // 找到并处理完与deviceId相关联的设备后，退出循环
                break;
            }
        }
    }

    /**
     * Objects.equals lets a null target match an entry with a null terminal id.
     */
    private int getPositionForTerminalId(String targetId) {
        for (int i = 0; i < deviceList.size(); i++) {
            if (Objects.equals(deviceList.get(i).getTerminalId(), targetId)) {
                return i;
            }
        }
        return -1; // 返回-1表示未找到匹配项
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * Keeps the given list reference without reordering or notifying, so the view is refreshed
     * only when the caller does it.
     */
    public void initData(List<UserLoginMultiterminalBean> userLoginMultiterminalBeanList, String loginOutCode, Long expireTime){
        deviceList = userLoginMultiterminalBeanList;
        this.loginOutCode = loginOutCode;
        this.expireTime = expireTime;
    }
    /**
     * Reordering runs before notifyDataSetChanged so the local device is drawn first.
     */
    public void notifyData(List<UserLoginMultiterminalBean> userLoginMultiterminalBeanList, String loginOutCode, Long expireTime){
        deviceList.clear();
        deviceList.addAll(userLoginMultiterminalBeanList);
        this.loginOutCode = loginOutCode;
        this.expireTime = expireTime;

        adjustDeviceListOrder();
        notifyDataSetChanged();
    }

    /**
     * descInfo is the view with id iv_right_arrow; onBindViewHolder uses it for the current-device
     * label.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView title; // 标题TextView
        TextView subtitle;
        ImageView deleteButton;
        TextView descInfo;

        public DeviceViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_device);
            subtitle = view.findViewById(R.id.tv_time);
            deleteButton = view.findViewById(R.id.iv_remove);
            descInfo = view.findViewById(R.id.iv_right_arrow);
        }
    }

    /**
     * Called when a tap on a row after the expiry sends the user to the password page.
     */
    public interface OnLogoutClickListener{
        void onLogout();
    }
}
