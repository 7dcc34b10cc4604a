/*
 * Routes clicks from many unrelated views, cells and adapters through one listener class, choosing
 * the handler by an integer code fixed at construction. Each case casts the stored target and
 * extra objects to the types its handler expects, then passes them on with the clicked view. Code
 * values 0 to 22 each have their own case, and every other value goes to the default branch. A
 * wrong pairing of code and objects only shows up at click time, as a ClassCastException.
 */
package com.calverex.smart.activator.input.wifi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calverex.smart.activator.input.wifi.presenter.AbsWifiListDataOperator;
import com.calverex.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView;
import com.calverex.smart.android.user.bean.UserLoginMultiterminalBean;
import com.calverex.smart.panel.common.ai.FloatingAgentConfig;
import com.calverex.smart.panel.common.ai.FloatingAgentContainerView;
import com.calverex.smart.panel.common.ai.PanelAIAgentFragment;
import com.calverex.smart.panel.common.ai.ProductAIAgentAdapter;
import com.calverex.smart.panel.common.ai.ProductAIAgentInfoBean;
import com.calverex.smart.paneltab.ui.ThingPanelTabStatusView;
import com.calverex.smart.personal.about.cell.AboutUsCell;
import com.calverex.smart.personal.about.cell.SourceCell;
import com.calverex.smart.personal.account.security.plug.adapter.MultiTerminalLogoutAdapter;
import com.calverex.smart.personal.core.bean.ProRightDataBean;
import com.calverex.smart.personal.icon.choose.adapter.AvatarAdapter;
import com.calverex.smart.personal.setting.dark.plug.CheckBoxTextViewHolder;
import com.calverex.smart.personal.setting.plug.cell.AccountSecurityCell;
import com.calverex.smart.personal.setting.plug.cell.LanguageDebugCell;
import com.calverex.smart.personal.setting.plug.cell.LocalCloudSettingCell;
import com.calverex.smart.personal.setting.plug.cell.LogoutCell;
import com.calverex.smart.personal.setting.plug.cell.UnitCell;
import com.calverex.smart.personal.setting.plug.cell.VoiceSettingCell;
import com.calverex.smart.personal.setting.plug.cell.diyHome.DiyHomeCell;
import com.calverex.smart.personal.setting.plug.cell.diyHome.DiyHomeProModeGoodsViewHolder;
import com.calverex.smart.timer.ui.adapter.ChooseOptionAdapter;
import com.calverex.smart.uibizcomponents.pull.ui.LoftView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Shared click listener that forwards to a handler selected by {@code type}.
 */
public final class ClickDispatcher implements View.OnClickListener {
	/**
	 * Selects the switch case in onClick; it cannot change after construction, so one instance
	 * always dispatches to the same handler.
	 */
	public final int type;
	/**
	 * First handler argument in most cases, though cases 13, 16 and 22 use it differently; its
	 * runtime type must match the cast used by the case for type.
	 */
	public final Object target;
	/**
	 * Second object handed to the handler, usually a bean, holder or Context; it is cast only when
	 * a click happens.
	 */
	public final Object extra;

	/**
	 * Stores the three values with no checks, so mismatched arguments pass here and fail only in
	 * onClick.
	 */
	public ClickDispatcher(int type, Object target, Object extra) {
		this.type = type;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final void onClick(View v) {
		// Each case casts and calls a static handler with v added, so this class holds no click
		// logic of its own.
		switch (type) {
			case 0:
				ApHotSpotListAdapter.onRefreshClickWrapper((ApHotSpotListAdapter) target, (ApHotSpotListAdapter.FreqRefreshViewHolder) extra, v);
				break;
			case 1:
				((ApHotSpotListAdapter) target).getOnItemClick().invoke((ApHotSpotListAdapter.HotSpotItemBean) extra);
				break;
			case 2:
				WifiFreqListAdapter.onWifiItemClickWrapper((WifiFreqListAdapter) target, (AbsWifiListDataOperator.WifiListItemBean) extra, v);
				break;
			case 3:
				WifiChooseAndInputPasswordView.onClickWithContext((WifiChooseAndInputPasswordView) target, (Context) extra, v);
				break;
			case 4:
				FloatingAgentContainerView.onAgentClick((FloatingAgentContainerView) target, (FloatingAgentConfig) extra, v);
				break;
			case 5:
				PanelAIAgentFragment.onContextClick((PanelAIAgentFragment) target, (Context) extra, v);
				break;
			case 6:
				ProductAIAgentAdapter.onAgentItemClick((ProductAIAgentAdapter) target, (ProductAIAgentInfoBean) extra, v);
				break;
			case 7:
				// Here target is a Function0 and extra is the status view, so the usual
				// view-or-adapter-first order is reversed.
				ThingPanelTabStatusView.onStatusClick((Function0) target, (ThingPanelTabStatusView) extra, v);
				break;
			case 8:
				MultiTerminalLogoutAdapter.onLogoutItemClick((MultiTerminalLogoutAdapter) target, (UserLoginMultiterminalBean) extra, v);
				break;
			case 9:
				AvatarAdapter.AvatarViewHolder.onAvatarClick((AvatarAdapter.AvatarViewHolder) target, (AvatarAdapter) extra, v);
				break;
			case 10:
				CheckBoxTextViewHolder.onCheckBoxClick((CheckBoxTextViewHolder) target, (Function1) extra, v);
				break;
			case 11:
				AccountSecurityCell.onCellClick((AccountSecurityCell) target, (Context) extra, v);
				break;
			case 12:
				LanguageDebugCell.onCellClick((LanguageDebugCell) target, (Context) extra, v);
				break;
			case 13:
				// Cases 13 and 16 take the Context as target and the cell as extra, the reverse of
				// the other settings-cell cases.
				LocalCloudSettingCell.onCellClick((Context) target, (LocalCloudSettingCell) extra, v);
				break;
			case 14:
				LogoutCell.onCellClick((LogoutCell) target, (Context) extra, v);
				break;
			case 15:
				UnitCell.onCellClick((UnitCell) target, (Context) extra, v);
				break;
			case 16:
				VoiceSettingCell.onCellClick((Context) target, (VoiceSettingCell) extra, v);
				break;
			case 17:
				DiyHomeCell.onCellClick((DiyHomeCell) target, (Context) extra, v);
				break;
			case 18:
				DiyHomeProModeGoodsViewHolder.onGoodsClick((DiyHomeProModeGoodsViewHolder) target, (ProRightDataBean) extra, v);
				break;
			case 19:
				ChooseOptionAdapter.onOptionClick((ChooseOptionAdapter) target, (ChooseOptionAdapter.ChooseOptionHolder) extra, v);
				break;
			case 20:
				LoftView.onLoftClick((LoftView) target, (Activity) extra, v);
				break;
			case 21:
				AboutUsCell.onCellClick((AboutUsCell) target, (Context) extra, v);
				break;
			case 22: {
				// Target holds a String here; the handler takes the context first, then the view,
				// and then this source string.
				String source = (String) target;
				SourceCell.onSourceClick((Context) extra, v, source);
				break;
			}
			default:
				// Catches every code outside 0 to 22, including negatives, using the
				// ProductAIAgentAdapter and bean from the pull package rather than the panel AI
				// classes of case 6.
				com.calverex.smart.uibizcomponents.pull.ProductAIAgentAdapter.onAgentItemClick((com.calverex.smart.uibizcomponents.pull.ProductAIAgentAdapter) target,
						(com.calverex.smart.uibizcomponents.pull.bean.ProductAIAgentInfoBean) extra, v);
				break;
		}
	}
}
