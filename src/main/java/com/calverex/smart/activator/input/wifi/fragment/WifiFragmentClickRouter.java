/*
 * One click listener class serves unrelated screens, dialogs, cells and widgets. Each instance
 * stores an untyped target and a clickId, and onClick casts the target to the type the selected
 * handler expects, then passes the target and the clicked view to that static handler. Only the
 * code that builds the listener pairs clickId with the target type. A mismatched pair shows up as
 * a ClassCastException when the click happens, not when the listener is built.
 */
package com.calverex.smart.activator.input.wifi.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.activator.ui.kit.dialog.ActivatorFindBlueDialog;
import com.calverex.smart.activator.ui.kit.dialog.ConfigGatewayDialog;
import com.calverex.smart.device.restart.TimerOptionActivity;
import com.calverex.smart.location.plug.CheckBoxTextUIDelegate;
import com.calverex.smart.ota.ui.kit.widget.FirmwareInfoCard;
import com.calverex.smart.panel.newota.check.ApConnectionOtaAutoChecker;
import com.calverex.smart.panelcaller.PanelCallerLoadingActivity;
import com.calverex.smart.personal.about.activity.AboutActivity;
import com.calverex.smart.personal.about.cell.CurrentVersionCell;
import com.calverex.smart.personal.about.cell.UploadLogCell;
import com.calverex.smart.personal.account.security.plug.activity.HomeAssistantAuthorActivity;
import com.calverex.smart.personal.icon.choose.activity.PersonalIconChooseActivity;
import com.calverex.smart.personal.setting.dark.activity.DarkColorModeActivity;
import com.calverex.smart.personal.setting.plug.cell.CacheCell;
import com.calverex.smart.personal.setting.plug.cell.diyHome.plugin.DiyHomeDataPluginCell;
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText;
import com.calverex.smart.widget.common.materialclearedittext.ThingCommonMaterialClearEditText;
import com.calverex.smart.widget.common.searchview.ThingCommonSearchViewSupernatant;
import com.calverex.utilscore.ThingFileDownloader;

public final class WifiFragmentClickRouter implements View.OnClickListener {
    // Selects which click handler this instance forwards to.
    public final int clickId;
    /**
     * Passed as the first argument to the handler; its runtime type must match the case chosen by
     * clickId, for example a TextView for 1 or a LinearLayout for 7.
     */
    public final Object target;

    public WifiFragmentClickRouter(Object target, int clickId) {
        this.clickId = clickId;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Cases 0 to 19 each name one handler; any other value, including 20 or a negative number,
        // reaches the upload log handler in the default branch.
        switch (this.clickId) {
            case 0:
                ApHotSpotListFragment.onLeftIconClick((ApHotSpotListFragment) this.target, view);
                return;
            case 1:
                // Here the target is a TextView rather than a fragment, so the listener must be
                // built with that view.
                WifiManualInputFragment.onTextClick((TextView) this.target, view);
                return;
            case 2:
                ActivatorFindBlueDialog.Builder.onCloseClick((ActivatorFindBlueDialog) this.target, view);
                return;
            case 3:
                ConfigGatewayDialog.handleCancelClick((ConfigGatewayDialog) this.target, view);
                return;
            case 4:
                TimerOptionActivity.onBackClicked((TimerOptionActivity) this.target, view);
                return;
            case 5:
                FirmwareInfoCard.onUpgradeClick((FirmwareInfoCard) this.target, view);
                return;
            case 6:
                // The target for this case is a download task, not a screen or widget.
                ApConnectionOtaAutoChecker.startDownload((ThingFileDownloader.DownloadTask) this.target, view);
                return;
            case 7:
                // The target is a LinearLayout, so this case is built with the layout rather than
                // with its activity.
                PanelCallerLoadingActivity.onLoadingLayoutClick((LinearLayout) this.target, view);
                return;
            case 8:
                HomeAssistantAuthorActivity.onUnbindClick((HomeAssistantAuthorActivity) this.target, view);
                return;
            case 9:
                PersonalIconChooseActivity.onConfirmClick((PersonalIconChooseActivity) this.target, view);
                return;
            case 10:
                DarkColorModeActivity.saveModeOnClick((DarkColorModeActivity) this.target, view);
                return;
            case 11:
                CacheCell.onCacheItemClicked((CacheCell) this.target, view);
                return;
            case 12:
                DiyHomeDataPluginCell.reloadDiyHomeMode((DiyHomeDataPluginCell) this.target, view);
                return;
            case 13:
                // Two different TimerOptionActivity classes are in play: case 4 casts to the
                // imported one, while this case needs the fully qualified timer UI class as its
                // target, so the two ids are not interchangeable.
                com.calverex.smart.timer.ui.activity.TimerOptionActivity.onNavigationClick((com.calverex.smart.timer.ui.activity.TimerOptionActivity) this.target, view);
                return;
            case 14:
                ThingCommonClearEditText.onClearClick((ThingCommonClearEditText) this.target, view);
                return;
            case 15:
                ThingCommonMaterialClearEditText.onClearClicked((ThingCommonMaterialClearEditText) this.target, view);
                return;
            case 16:
                ThingCommonSearchViewSupernatant.onSearchClick((ThingCommonSearchViewSupernatant) this.target, view);
                return;
            case 17:
                CheckBoxTextUIDelegate.onItemClick((CheckBoxTextUIDelegate) this.target, view);
                return;
            case 18:
                AboutActivity.onViewClick((AboutActivity) this.target, view);
                return;
            case 19:
                CurrentVersionCell.handleCurrentVersionClick((CurrentVersionCell) this.target, view);
                return;
            default:
                UploadLogCell.onUploadLogClicked((UploadLogCell) this.target, view);
                return;
        }
    }
}
