/*
 * Shows the devices found by ThingDeviceDiscoverManager in the popup and decides where a tap on
 * the connect button leads. initView wires the inflated view. onViewCreated then registers
 * scanObserver: its listUpdate refills the horizontal list and the title, and its foundThirdMatter
 * swaps the list for a single device view. isShowThirdMatterView records which of the two is on
 * screen. The connect button stops the scan and may send a tourist to the user information page.
 * It then picks among a third matter scan route, gateway dialogs and the search result page,
 * depending on how many listed devices support ZIGBEE_SUB.
 */
package com.calverex.smart.activator.device.discover.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.activator.device.discover.R;
import com.calverex.smart.activator.device.discover.adapter.DiscoverDeviceAdapter;
import com.calverex.smart.activator.device.discover.adapter.DiscoverDeviceListCatchLayoutManager;
import com.calverex.smart.activator.device.discover.presenter.ThingDeviceDiscoverManager;
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit;
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean;
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog;
import com.calverex.smart.activator.ui.kit.route.RouterOperator;
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper;
import com.calverex.smart.activator.ui.kit.utils.GatewayDataUtils;
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;
import com.calverex.stencil.base.fragment.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ThingDiscoverDeviceFragment
  extends BaseFragment {
  private static final String TAG = "ThingDiscoverDeviceFragment";
  private RecyclerView rvList;
  private DiscoverDeviceAdapter adapter;
  private View viewEnd;
  private TextView tvTitle;
  private ImageView imgIcon;
  /**
   * True only after foundThirdMatter has swapped in the single device view. listUpdate and
   * onDestroyView reset it, and startJumpConfigPage reads it to choose the scan route.
   */
  private boolean isShowThirdMatterView = false;

  /**
   * Each callback sets isShowThirdMatterView before touching the views, so the flag follows
   * whichever callback came last.
   */
  private final ThingDeviceDiscoverManager.ScanDeviceObserver scanObserver = new ThingDeviceDiscoverManager.ScanDeviceObserver()
    {
      public void foundThirdMatter(ThingActivatorScanDeviceBean bean) {
        ThingDiscoverDeviceFragment.this.isShowThirdMatterView = true;
        ThingActivatorLogKt.logi("foundThirdMatter --- : " + bean.getName(), ThingDiscoverDeviceFragment.TAG);
        ThingDiscoverDeviceFragment.this.showThirdView(bean);
      }

      public void listUpdate() {
        ThingDiscoverDeviceFragment.this.isShowThirdMatterView = false;
        ThingActivatorLogKt.logi("listUpdate ---  ", ThingDiscoverDeviceFragment.TAG);
        // The data is read from the manager rather than handed in, so each update shows the
        // manager's whole current list, not a delta.
        List<ThingActivatorScanDeviceBean> list = ThingDeviceDiscoverManager.getInstance().getCurrentData();
        ThingDiscoverDeviceFragment.this.addItemList(list);
      }
    };

  public String getPageName() {
    return TAG;
  }

  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
    View view = inflater.inflate(R.layout.activator_dialog_find_blue, group, false);

    initView(view);
    
    return view;
  }

  /**
   * Only adds a log line; the result is whatever BaseFragment returns.
   */
  public boolean onBackDown() {
    L.i(TAG, "onBackDown");
    return super.onBackDown();
  }
  
  private void initView(View view) {
    this.rvList = view.findViewById(R.id.rv_blue_list);
    this.viewEnd = view.findViewById(R.id.view_end);
    ConstraintLayout constraintLayout = view.findViewById(R.id.cl_root);
    this.tvTitle = view.findViewById(R.id.tv_title);
    this.imgIcon = view.findViewById(R.id.imgIcon);
    
    // Pads use the landscape popup background; every other device uses the normal one.
    if (ActivatorLargeScreenWrapper.isPad()) {
      constraintLayout.setBackgroundResource(R.drawable.popup_land_switch_activator_way_bg);
    } else {
      constraintLayout.setBackgroundResource(R.drawable.popup_switch_activator_way_bg);
    } 
    
    // When the fragment is not attached, the popup is closed the same way as with the close
    // button: operateNotAdd, then finishActivity. This happens before the adapter, layout manager
    // or click listeners are set up.
    if (!isAdded()) {
      ThingDeviceDiscoverManager.getInstance().operateNotAdd();
      finishActivity();
      return;
    } 
    this.adapter = new DiscoverDeviceAdapter(requireContext());
    
    // A horizontal layout manager lays the devices out in one row; setAnimation(null) clears any
    // view animation on the list.
    this.rvList.setLayoutManager(new DiscoverDeviceListCatchLayoutManager(requireContext(), RecyclerView.HORIZONTAL));
    this.rvList.setAnimation(null);
    this.rvList.setAdapter(this.adapter);
    paramViewClick(view);
  }

  private void paramViewClick(View view) {
    // Index 0 marks the connect button and 1 the close button, matching the switch in
    // FragmentClickListener.
    view.findViewById(R.id.btn_get_connect).setOnClickListener(new FragmentClickListener(this, 0));

    view.findViewById(R.id.img_close).setOnClickListener(new FragmentClickListener(this, 1));
  }

  /**
   * Static bridges that FragmentClickListener calls to reach the private handlers of the given
   * fragment.
   */
  public static void onGetConnectClick(ThingDiscoverDeviceFragment fragment, View view) {
    fragment.handleGetConnectClick(view);
  }

  public static void onCloseClick(ThingDiscoverDeviceFragment fragment, View view) {
    fragment.handleCloseClick(view);
  }

  private void handleGetConnectClick(View view) {
    onJumpToConfigPage();
  }

  private void handleCloseClick(View view) {
    // operateNotAdd is called before finishActivity, the same order as the not-added path in
    // initView.
    ThingDeviceDiscoverManager.getInstance().operateNotAdd();
    finishActivity();
  }
  
  @SuppressLint("StringFormatInvalid")
  private void addItemList(List<ThingActivatorScanDeviceBean> list) {
    // A null list changes nothing, neither the view nor the title.
    if (list != null) {
      // The end view is hidden once the new list or the adapter's item count, taken before
      // setData, reaches 3. It is never shown again here. For example, updates of 2 then 3 items
      // hide it on the second update, while 2 then 1 keep it visible.
      if (this.viewEnd.getVisibility() != View.GONE && (list
        .size() >= 3 || this.adapter
        .getItemCount() >= 3))
        this.viewEnd.setVisibility(View.GONE); 
      ThingActivatorLogKt.logi("items = " + list.size(), TAG);
      this.adapter.setData(list);
      
      // getString needs an attached fragment, so the title is only refreshed while attached. With
      // 4 devices, the count 4 fills the string's format argument.
      if (isAdded()) {
        this
          .tvTitle.setText(String.format(getString(R.string.thing_activator_dialog_add_dev), list.size()));
      }
    } 
  }
  
  /**
   * Scanning stops before the data is read. Non-tourists go straight to startJumpConfigPage, as do
   * tourists whose list is null or empty.
   */
  public void onJumpToConfigPage() {
    ThingDeviceDiscoverManager.getInstance().stopScan();
    List<ThingActivatorScanDeviceBean> list = ThingDeviceDiscoverManager.getInstance().getCurrentData();
    ThingActivatorLogKt.logi("onJumpToConfigPage --- deviceList = " + list, TAG);
    if (SDKOperateManager.INSTANCE.isTourist()) {
      if (list == null || list.isEmpty()) {
        startJumpConfigPage(list);
        
        return;
      } 
      // A single non-null device with bind level 3 is enough; the loop stops at the first one.
      boolean hasBindLevelThree = false;
      
      Iterator<ThingActivatorScanDeviceBean> iterator = list.iterator();
      while (iterator.hasNext()) {
        ThingActivatorScanDeviceBean bean = iterator.next();
        if (bean != null && bean.getBindLevel() == 3) {
          hasBindLevelThree = true;
          break;
        }
      }
      // Without a context the method returns with nothing shown, although the scan was already
      // stopped above.
      if (getContext() == null) {
        return;
      }
      // With bind level 3 the tourist is sent straight to the user information page and the popup
      // closes. Otherwise a dialog, dismissible by touching outside, offers completion or skip
      // through onCompletionDialogClick.
      if (hasBindLevelThree) {
        UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "complete_user_information"));
        finishActivity();
        
        return;
      } 
      (new ThingCommonDialog.Builder(getContext())).setTitle(getContext().getString(R.string.anonymous_completion_alert_title))
        
        .setMessageGravity(Gravity.START)
        .setMessage(getContext().getString(R.string.anonymous_completion_alert_message))
        .setPositiveButton(getContext().getString(R.string.anonymous_completion_alert_action))
        .setNegativeButton(getContext().getString(R.string.skip))
        .setOnButtonClickListener((dialog, which) -> onCompletionDialogClick(list, dialog, which))
        .setDismissOnTouchOutside(true)
        .create()
        .show(); return;
    } 
    startJumpConfigPage(list);
  }

  // Button 0 opens the user information page, button 1 continues to configuration
  private void onCompletionDialogClick(List<ThingActivatorScanDeviceBean> list, IThingCommonDialog dialog, int which) {
    if (which == 0) {
      UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "complete_user_information"));
      dialog.dismiss();
      finishActivity();
      return;
    }
    // Any which other than 0 or 1 leaves the dialog as it is.
    if (which == 1) {
      dialog.dismiss();
      startJumpConfigPage(list);
    }
  }
  
  private void startJumpConfigPage(List<ThingActivatorScanDeviceBean> list) {
    // The scan route is taken only when the manager holds a third matter device and this fragment
    // still shows its view. If a listUpdate came after foundThirdMatter, the flag is false and the
    // normal list route runs.
    ThingActivatorScanDeviceBean thirdMatterDevice = ThingDeviceDiscoverManager.getInstance().getCurrentThirdMatterDevice();
    ThingActivatorLogKt.logi("onJumpToConfigPage --- thirdMatterDevice = " + thirdMatterDevice, TAG);
    
    if (thirdMatterDevice != null && this.isShowThirdMatterView) {
      
      ThingActivatorLogKt.logi("onJumpToConfigPage --- is third matter page", TAG);
      UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "scan"));
      finishActivity();
      
      return;
    } 
    // An empty or null list only logs a warning, and the popup stays open.
    if (list == null || list.isEmpty()) {
      ThingActivatorLogKt.logw("onJumpToConfigPage --- the discover data is empty", TAG);
      
      return;
    } 
    // Counts the devices that list ZIGBEE_SUB among their supported activation types.
    int zigbeeSubCount = 0;
    
    for (ThingActivatorScanDeviceBean bean : list) {
      if (bean.getSupprotActivatorTypeList().contains(ThingDeviceActiveModeEnum.ZIGBEE_SUB)) {
        zigbeeSubCount++;
      }
    } 
    // All ZIGBEE_SUB gives show(true), some gives show(false), none goes to the search page
    // without a gateway. For example, 3 devices with 1 ZIGBEE_SUB give show(false), and 2 of 2
    // give show(true).
    if (zigbeeSubCount == list.size()) {
      show(true); return;
    } 
    if (zigbeeSubCount >= 1) {
      show(false);
      
      return;
    } 
    gotoSearchView(null);
  }
  
  private void show(boolean onlyZigbeeSub) {
    List<DeviceGatewayBean> list = GatewayDataUtils.INSTANCE.getGatewayList();
    if (list.isEmpty()) {
      // With no gateway and only ZIGBEE_SUB devices, the user is led to set up a gateway. With a
      // mixed list, a confirm dialog either continues without a gateway or calls finishActivity on
      // cancel.
      if (onlyZigbeeSub) {
        showAddGateWayDialog();
      } else {
        if (!isAdded() || getActivity() == null) {
          return;
        }
        
        FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(), 
            getString(R.string.thing_activator_not_only_zigbeesub_dialog_tip), null, 
            new FamilyDialogUtils.ConfirmAndCancelListener()
            {
              public void onCancelClick() {
                ThingDiscoverDeviceFragment.this.finishActivity();
              }

              public void onConfirmClick() {
                ThingDiscoverDeviceFragment.this.gotoSearchView(null);
              }
            });
      } 
    } else {
      
      // One online gateway is used without asking. A single offline gateway, or two or more, opens
      // the chooser.
      if (list.size() == 1 && list.get(0).isOnline()) {
        gotoSearchView(list.get(0).getDevId());
        return;
      } 
      showChooseDialog(list, onlyZigbeeSub);
    } 
  }
  
  private void showChooseDialog(List<DeviceGatewayBean> list, boolean onlyZigbeeSub) {
    // Choosing passes that gateway's id and dismisses the dialog, skip continues with a null id,
    // and cancel calls finishActivity.
    BottomChooseGatewayDialog bottomChooseGatewayDialog = new BottomChooseGatewayDialog(getActivity(), list, onlyZigbeeSub);
    bottomChooseGatewayDialog.setGatewayChooseListener(new BottomChooseGatewayDialog.GatewayChooseListener()
        {
          public void onGatewayChoose(String gatewayId, String gatewayName) {
            ThingDiscoverDeviceFragment.this.gotoSearchView(gatewayId);
            bottomChooseGatewayDialog.dismiss();
          }

          public void onSkip() {
            ThingDiscoverDeviceFragment.this.gotoSearchView(null);
          }

          public void onCancel() {
            ThingDiscoverDeviceFragment.this.finishActivity();
          }
        });
    bottomChooseGatewayDialog.show();
  }

  private void realJumpToSearchView(String gatewayId) {
    ThingActivatorLogKt.logi("realJumpToSearchView ", TAG);
    Bundle bundle = new Bundle();
    bundle.putString("config_gwid", gatewayId);
    // With a null or empty gateway id, ZIGBEE_SUB devices are left out of the list passed on. For
    // example, a Wi-Fi device A and a ZIGBEE_SUB device B pass only [A]. With an id, the whole
    // current list is passed.
    if (TextUtils.isEmpty(gatewayId)) {
      ArrayList<ThingActivatorScanDeviceBean> arrayList = new ArrayList<>();
      for (ThingActivatorScanDeviceBean bean : ThingDeviceDiscoverManager.getInstance().getCurrentData()) {
        if (!bean.getSupprotActivatorTypeList().contains(ThingDeviceActiveModeEnum.ZIGBEE_SUB)) {
          arrayList.add(bean);
        }
      } 
      bundle.putSerializable("scan_device_list", arrayList);
    } else {
      bundle.putSerializable("scan_device_list", (Serializable)ThingDeviceDiscoverManager.getInstance().getCurrentData());
    } 
    
    // Tells the result page whether the discovered list holds any BLE device.
    bundle.putBoolean("is_open_result_page_search_ble", ThingDeviceDiscoverManager.getInstance().hasBleDeviceInDiscoverList());
    
    ThingDeviceDiscoverManager.getInstance().stopLightningScan();
    // The route and the popwindow entry event only happen while attached to an activity. The
    // cleanup and finishActivity below run either way.
    if (getActivity() != null) {
      ThingActivatorLogKt.logi("realJumpToSearchView route --- ", TAG);
      UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "activator-search-result", bundle));
      ThingActivatorEventPointsUploadKit.getInstance().eventEntryTypeUpload("popwindow");
    } 
    // The discovered ids are cleared and the handler stopped before finishActivity.
    ThingDeviceDiscoverManager.getInstance().clearDiscoverDeviceIdList();
    ThingDeviceDiscoverManager.getInstance().stopHandler();
    finishActivity();
  }

  public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
    super.onViewCreated(view, bundle);
    // The observer is registered only once the views from initView exist, because both callbacks
    // write to them.
    ThingDeviceDiscoverManager.getInstance().registerDataChangedListener(this.scanObserver);
  }
  
  private void jumpZigbeeGatewayLogic(CategoryLevelThirdBean cableGatewayBean, CategoryLevelThirdBean wifiGatewayBean) {
    // With both null nothing happens. With exactly one present, the user is reminded to configure
    // that one. With both present, the user picks wired or wireless.
    if (cableGatewayBean == null || wifiGatewayBean == null) {
      if (cableGatewayBean == null && wifiGatewayBean == null)
        return; 
      CategoryLevelThirdBean categoryLevelThirdBean = cableGatewayBean;
      if (cableGatewayBean == null) {
        categoryLevelThirdBean = wifiGatewayBean;
      }
      if (!isAdded() || getActivity() == null)
        return; 
      remindToConfigGateway(getActivity(), categoryLevelThirdBean);
      
      return;
    } 
    
    realShowAddGateWayDialog(cableGatewayBean, wifiGatewayBean);
  }
  
  /**
   * Confirm opens the device guide for the given category, and a null category does nothing.
   * Cancel finishes the activity passed in, not the fragment's.
   */
  public static void remindToConfigGateway(final Activity context, final CategoryLevelThirdBean wrapper) {
    FamilyDialogUtils.showConfirmAndCancelDialog(context, context
        .getString(R.string.no_activated_gateway), context.getString(R.string.no_activated_gateway_content), context
        .getString(R.string.thing_config), context.getString(R.string.thing_cancel), new FamilyDialogUtils.ConfirmAndCancelListener()
        {
          public void onConfirmClick() {
            if (wrapper == null)
              return; 
            RouterOperator.INSTANCE.goToDeviceGuide(context, wrapper, null);
          }

          public void onCancelClick() {
            context.finish();
          }
        });
  }
  
  /**
   * Position 0 opens the wired gateway guide and 1 the wireless one. Any choice, or cancel, then
   * calls finishActivity, unless the fragment is detached by the time onChoose runs.
   */
  private void realShowAddGateWayDialog(final CategoryLevelThirdBean wiredGatewayBean, final CategoryLevelThirdBean wirelessGatewayBean) {
    if (!isAdded() || getActivity() == null)
      return; 
    FamilyDialogUtils.showChooseDialog(getActivity(), getActivity()
        .getString(R.string.no_activated_gateway), getActivity().getString(R.string.no_activated_gateway_content), new String[] {
          getActivity().getString(R.string.thing_activator_config_cable_gateway), 
          getActivity().getString(R.string.thing_activator_config_wifi_gateway)
        },  false, new FamilyDialogUtils.SingleChooseListener()
        {
          public void onChoose(int position) {
            if (!ThingDiscoverDeviceFragment.this.isAdded())
              return; 
            if (position == 0) {
              
              RouterOperator.INSTANCE.goToDeviceGuide(ThingDiscoverDeviceFragment.this.requireContext(), wiredGatewayBean, null);
            }
            else if (position == 1) {
              RouterOperator.INSTANCE.goToDeviceGuide(ThingDiscoverDeviceFragment.this.requireContext(), wirelessGatewayBean, null);
            } 
            
            ThingDiscoverDeviceFragment.this.finishActivity();
          }

          public void onCancelClick() {
            ThingDiscoverDeviceFragment.this.finishActivity();
          }
        });
  }
  
  private void showAddGateWayDialog() {
    final IThingActivatirCommonBiz bizNetworkRequest = ThingActivatorCoreKit.INSTANCE.getCommonBizOpt();

    // Cached gateway categories are used at once when at least one of the two is present.
    CategoryLevelThirdBean cachedCableGatewayBean = bizNetworkRequest.getCacheCableGatewayData();
    CategoryLevelThirdBean cachedWifiGatewayBean = bizNetworkRequest.getCacheWifiGatewayData();
    if (cachedCableGatewayBean != null || cachedWifiGatewayBean != null) {
      jumpZigbeeGatewayLogic(cachedCableGatewayBean, cachedWifiGatewayBean);
      return;
    } 
    // Nothing cached yet: load the category data first, then read the gateway caches again
    bizNetworkRequest.getDeviceLevelFirstData(new IResultResponse()
{
          // The callback's result object is not used; both caches are read again after the
          // category data has loaded.
          public void onSuccess(Object list) {
            CategoryLevelThirdBean cableGatewayBean = bizNetworkRequest.getCacheCableGatewayData();
            
            CategoryLevelThirdBean wifiGatewayBean = bizNetworkRequest.getCacheWifiGatewayData();
            ThingDiscoverDeviceFragment.this.jumpZigbeeGatewayLogic(cableGatewayBean, wifiGatewayBean);
          }

          // On error no dialog is shown.
          public void onError(@NotNull String code, @NotNull String message) {}
        });
  }

  public void onDestroyView() {
    ThingActivatorLogKt.logi("onDestroyView ----", TAG);
    // Cleared so a new view starts in list mode; the handler is stopped after the base teardown.
    this.isShowThirdMatterView = false;
    super.onDestroyView();

    ThingDeviceDiscoverManager.getInstance().stopHandler();
  }
  
  public static ThingDiscoverDeviceFragment newInstance() {
    return new ThingDiscoverDeviceFragment();
  }
  
  private void gotoSearchView(String gatewayId) {
    realJumpToSearchView(gatewayId);
  }
  
  private void showThirdView(ThingActivatorScanDeviceBean bean) {
    // Replaces the list with a single device: the list is hidden and the icon shown.
    this.rvList.setVisibility(View.GONE);
    // The title stays empty if the fragment is detached. A non-empty device name always replaces
    // the default title.
    String defaultTitle = "";
    if (isAdded()) {
      defaultTitle = getString(R.string.config_new_device);
    }
    String title = defaultTitle;
    if (!TextUtils.isEmpty(bean.getName())) {
      title = bean.getName();
    }
    this.tvTitle.setText(title);
    this.imgIcon.setVisibility(View.VISIBLE);
    // Glide.with(this) ties the icon load to this fragment's lifecycle.
    Glide.with(this).load(bean.getIcon()).into(this.imgIcon);
  }
}
