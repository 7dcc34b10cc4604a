/*
 * Routes clicks from the popup's two buttons back into ThingDiscoverDeviceFragment: index 0 calls
 * onGetConnectClick, and any other index falls to onCloseClick, so one class serves both buttons.
 */
package com.calverex.smart.activator.device.discover.fragment;

import android.view.View;

public final class FragmentClickListener
  implements View.OnClickListener
{
  public final int index;
  public final ThingDiscoverDeviceFragment fragment;
  
  public FragmentClickListener(ThingDiscoverDeviceFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }
  
  public final void onClick(View view) {
    switch (this.index) {
      case 0:
        ThingDiscoverDeviceFragment.onGetConnectClick(this.fragment, view);
        return;
      default:
        ThingDiscoverDeviceFragment.onCloseClick(this.fragment, view);
        return;
    } 
  }
}
