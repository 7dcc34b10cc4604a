/*
 * The page binds the BLE firmware upgrade layout and leaves all logic to
 * NewFirmwareUpgradeBLEPresenter. The presenter drives the page back through the IOtaUpdateView
 * methods implemented here. Apart from switching the keep-screen-on flag, these methods only show,
 * hide or set text on the views found in onCreate. The operation button asks the presenter to
 * download the package, and the presenter's check runs once at creation. onDestroy is forwarded to
 * the presenter.
 */
package com.calverex.smart.panel.newota.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calverex.smart.bleota.R;
import com.calverex.smart.bleota.presenter.NewFirmwareUpgradeBLEPresenter;
import com.calverex.smart.panel.newota.view.IOtaUpdateView;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;

/** A BLE device's firmware upgrade page (extra "devId"): the firmwares the cloud offers, sent to the device over BLE. */
public class OTAUpdateActivity extends BaseActivity implements IOtaUpdateView {
    /**
     * Created in onCreate after every view is bound. The view callbacks below rely on both the
     * presenter and the views being set.
     */
    private NewFirmwareUpgradeBLEPresenter mPresenter;
    private View updating, progressBox;
    private TextView latest, notUpdateTip, subTitle, progressLeft, progressRight, description, bottomText, autoUpgradeDesc, operation;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleota_activity_ota_update);
        updating = findViewById(R.id.ll_ota_updating);
        progressBox = findViewById(R.id.ll_ota_progress);
        latest = findViewById(R.id.tv_ota_latest_version);
        notUpdateTip = findViewById(R.id.tv_ota_not_update_tip);
        subTitle = findViewById(R.id.tv_ota_sub_title);
        progressLeft = findViewById(R.id.tv_ota_progress_left);
        progressRight = findViewById(R.id.tv_ota_progress_right);
        description = findViewById(R.id.tv_ota_description);
        bottomText = findViewById(R.id.tv_ota_bottom_text);
        autoUpgradeDesc = findViewById(R.id.tv_ota_auto_upgrade_desc);
        operation = findViewById(R.id.btn_ota_operation);
        progressBar = findViewById(R.id.pb_ota_progress);
        // The presenter is built only after all views are found, because its callbacks into this
        // page touch them. A missing devId extra is passed on as null.
        mPresenter = new NewFirmwareUpgradeBLEPresenter(this, getIntent().getStringExtra("devId"), this);
        // Each click starts a download request. setUpdateBtnUnClick disables the button, and
        // nothing in this page enables it again.
        operation.setOnClickListener(v -> mPresenter.downloadUpgradePackage());
        // The check runs last, once the click listener and the views are ready for the presenter's
        // answers.
        mPresenter.check();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded so that the presenter's teardown runs together with the page's.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "OTAUpdateActivity";
    }

    /** The screen stays on while the device takes its firmware. */
    @Override
    public void setOTAStatus(int status) {
        // Only status 2 keeps the screen on. Any other status clears the flag, so the flag follows
        // the latest status.
        if (status == 2) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void setCurrentProgress(int progress) {
        // The value goes straight to the ProgressBar, which clamps it to its own range.
        progressBar.setProgress(progress);
    }

    @Override
    public void showProgressBar() {
        progressBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBox.setVisibility(View.GONE);
    }

    @Override
    public void setProgressBarLeftText(boolean show, String text) {
        progressLeft.setVisibility(show ? View.VISIBLE : View.GONE);
        // The text is set even when the label is hidden, so a later show reveals the most recent
        // text.
        progressLeft.setText(text);
    }

    @Override
    public void setProgressBarRightText(boolean show, String text) {
        progressRight.setVisibility(show ? View.VISIBLE : View.GONE);
        progressRight.setText(text);
    }

    @Override
    public void showOperationButton() {
        operation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOperationButton() {
        operation.setVisibility(View.GONE);
    }

    @Override
    public void setOperationButtonText(String text) {
        operation.setText(text);
    }

    @Override
    public void setUpdateBtnUnClick() {
        // Disables the button without hiding it. The button stays visible but ignores clicks.
        operation.setEnabled(false);
    }

    @Override
    public void setSubTitle(String text) {
        subTitle.setText(text);
    }

    @Override
    public void setDescription(String text) {
        description.setText(text);
    }

    @Override
    public void setBottomText(String text) {
        bottomText.setText(text);
    }

    @Override
    public void setAutoUpgradeDescText(String text) {
        autoUpgradeDesc.setText(text);
    }

    @Override
    public void setShowNotUpdateTip() {
        // Makes the tip visible; no method in this page hides it again.
        notUpdateTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNotUpdateTipText(String text) {
        notUpdateTip.setText(text);
    }

    @Override
    public void showUpdatingUI() {
        updating.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUpdatingUI() {
        updating.setVisibility(View.GONE);
    }

    @Override
    public void showLatestVersionUI(String versions) {
        latest.setVisibility(View.VISIBLE);
        // Showing and setting the text happen together here, unlike the tip, whose text has its
        // own setter.
        latest.setText(versions);
    }

    @Override
    public void hideLatestVersionUI() {
        latest.setVisibility(View.GONE);
    }

    @Override
    public void showStatusToast(String text) {
        // Uses this activity as the context for a short toast.
        ToastUtil.shortToast(this, text);
    }
}
