package com.calverex.smart.activator.device.discover.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.activator.device.discover.R;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.base.fragment.BaseFragment;

/**
 * Base for the device discovery popup; subclasses supply the first fragment via initFragment,
 * which runs once from onCreate unless fragments are being restored from a saved state.
 */
public abstract class DiscoverDeviceActivity
  extends BaseActivity
{
  public abstract void initFragment();
  
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The layout must be set before initFragment, because addFragment places fragments into a
    // container from this layout.
    setContentView(R.layout.activity_discover_device);
    if (bundle == null) {
      initFragment();
    }
  }
  
  /**
   * A null fragment is ignored. The fragment's toString value is used as its tag.
   */
  public void addFragment(BaseFragment fragment) {
    if (fragment == null) {
      return;
    }

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.add(R.id.fl_frame_layout_container, fragment, fragment.toString());
    fragmentTransaction.commit();
  }
}
