package com.calverex.smart.activator.device.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.calverex.smart.activator.device.discover.R;
import com.calverex.smart.activator.device.discover.fragment.ThingDiscoverDeviceFragment;
import com.calverex.smart.activator.ui.kit.monitor.HardwareModuleStateManager;
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DensityUtil;
import com.calverex.stencil.utils.BaseActivityUtils;

public class ThingDeviceDiscoverActivity
  extends DiscoverDeviceActivity {
  /**
   * Starts the discovery popup through BaseActivityUtils with mode 3, without finishing the
   * calling activity.
   */
  public static void startDiscoverAction(Activity activity) {
    Intent intent = new Intent(activity, ThingDeviceDiscoverActivity.class);
    BaseActivityUtils.startActivity(activity, intent, 3, false);
  }
  
  public void initFragment() {
    addFragment(ThingDiscoverDeviceFragment.newInstance());
  }
  
  /**
   * On API 26 only, the requested orientation is reset to unspecified and false is returned.
   * Every other level keeps the default orientation handling.
   */
  public boolean isDefaultScreenOrientation() {
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      return false;
    } 
    return true;
  }

  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    
    // The window is sized to wrap its content and given a transparent background. On a pad shown
    // as normal, width is capped at the popup maximum and 34dp of bottom padding is added.
    // Otherwise it is full width.
    if (ActivatorLargeScreenWrapper.showAsNormalPad(this)) {
      findViewById(R.id.rl_item_layout).setPadding(0, 0, 0, DensityUtil.dip2px(this, 34.0F));
      int maxWidthForPopup = ActivatorLargeScreenWrapper.getMaxWidthForPopup(this);
      getWindow().setLayout(maxWidthForPopup, WindowManager.LayoutParams.WRAP_CONTENT);
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } else {
      getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } 
    
    // Offset the window by the navigation bar insets
    ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (View view, WindowInsetsCompat compat) -> {
      Insets insets = compat.getInsets(WindowInsetsCompat.Type.navigationBars());
      int offset = insets.bottom - insets.top;
      // The window is moved only for a positive difference. With bottom gravity, y lifts the
      // window above the inset, e.g. a 48 px difference raises it 48 px.
      if (offset > 0) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.y = offset;
        getWindow().setAttributes(attributes);
      }
      return compat;
    });
    
    // Bottom gravity anchors the popup to the screen bottom, so the y offset above counts
    // from there.
    getWindow().setGravity(Gravity.BOTTOM);
    
    CommonUtil.initSystemBarColor(this, 0);
    // Paired with HardwareModuleStateManager.onDestroy in onDestroy.
    HardwareModuleStateManager.initializeAndStart(this);
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed, so back never closes the popup. The close button is the way
    // out, and it also calls operateNotAdd.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  public String getPageName() {
    return getClass().getName();
  }
  
  public void onDestroy() {
    super.onDestroy();
    HardwareModuleStateManager.onDestroy();
  }
}
