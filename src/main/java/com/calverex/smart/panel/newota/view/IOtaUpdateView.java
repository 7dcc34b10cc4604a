/*
 * A presenter changes the upgrade screen only through these calls and never touches its widgets.
 * The progress bar, its two side labels, the operation button and each text area each have their
 * own show, hide or set call.
 */
package com.calverex.smart.panel.newota.view;

/** A device's OTA page as its presenter drives it. */
public interface IOtaUpdateView {
    /** -1 idle, 2 upgrading, 3 done, 4 failed. */
    void setOTAStatus(int status);

    void setCurrentProgress(int progress);

    void showProgressBar();

    void hideProgressBar();

    void setProgressBarLeftText(boolean show, String text);

    void setProgressBarRightText(boolean show, String text);

    void showOperationButton();

    void hideOperationButton();

    void setOperationButtonText(String text);

    void setUpdateBtnUnClick();

    void setSubTitle(String text);

    void setDescription(String text);

    void setBottomText(String text);

    void setAutoUpgradeDescText(String text);

    void setShowNotUpdateTip();

    void setNotUpdateTipText(String text);

    void showUpdatingUI();

    void hideUpdatingUI();

    /**
     * The latest versions arrive as one ready-made string, not as a list.
     */
    void showLatestVersionUI(String versions);

    void hideLatestVersionUI();

    void showStatusToast(String text);

    void finishActivity();
}
