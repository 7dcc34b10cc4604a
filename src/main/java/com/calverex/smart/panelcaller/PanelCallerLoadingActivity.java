package com.calverex.smart.panelcaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panelcaller.event.type.PaneOpenEventModel;
import com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.calverex.smart.panelcaller.event.type.PanelPreLoadErrorEventModel;

/**
 * The full-screen loading page shown while a panel is prepared. It closes when the panel opens or
 * the opening is cancelled; an error shows its message and, where it helps, a retry button.
 */
public class PanelCallerLoadingActivity extends Activity {
    /** Set when the loading page was shown, so the panel that opens after it skips its own. */
    public static boolean has_pre_loading_showed;

    private LinearLayout errorLayout;
    private TextView errorText;
    private Button retry;

    public static void startActivity(Activity activity, Long groupId, String devId) {
        Intent intent = new Intent(activity, PanelCallerLoadingActivity.class);
        intent.putExtra("groupId", groupId == null ? -1L : groupId);
        intent.putExtra("devId", devId);
        activity.startActivity(intent);
    }

    /** The retry button of the error layout: the layout hides and the last request runs again. */
    public static void onLoadingLayoutClick(LinearLayout layout, View view) {
        layout.setVisibility(View.GONE);
        PanelCallerServiceImpl.callRetry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(this));
        errorLayout = new LinearLayout(this);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setVisibility(View.GONE);
        errorText = new TextView(this);
        retry = new Button(this);
        retry.setText(R.string.panel_loading_retry);
        retry.setOnClickListener(v -> onLoadingLayoutClick(errorLayout, v));
        errorLayout.addView(errorText);
        errorLayout.addView(retry);
        root.addView(errorLayout);
        setContentView(root);
        ThingSmartSdk.getEventBus().register(this);
    }

    public void onEventMainThread(PanelPreLoadErrorEventModel event) {
        errorText.setText(event.getMsg() == null ? event.getCode() : event.getMsg());
        retry.setVisibility(event.isShowRetryButton() ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(PaneOpenEventModel event) {
        finish();
    }

    public void onEventMainThread(PanelLoadCancelEventModel event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        ThingSmartSdk.getEventBus().unregister(this);
        has_pre_loading_showed = false;
        super.onDestroy();
    }
}
