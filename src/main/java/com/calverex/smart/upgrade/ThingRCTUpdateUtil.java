/*
 * Checks for a newer app version on demand and reports the result in a dialog. check() returns at
 * once when there is no network. Otherwise it blocks an I/O-pool thread for up to five seconds on
 * a CheckVersionTask that runs UpdateUtil.getUpdateInfo, then posts to the activity's UI thread to
 * choose a dialog. A result with a non-empty download URL gets a two-button prompt whose confirm
 * opens that URL with a VIEW intent; every other result gets a single-button notice. The only
 * state is the Activity given at construction, which every string lookup, dialog and intent uses.
 */
package com.calverex.smart.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmManager;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.calverex.smart.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import logging.ExceptionLogger;

public class ThingRCTUpdateUtil {
    private static final String TAG = ThingRCTUpdateUtil.class.getSimpleName();
    private Activity mActivity;

    public ThingRCTUpdateUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * Builds a new instance on every call rather than sharing one, so each caller keeps its own
     * Activity reference.
     */
    public static ThingRCTUpdateUtil getInstance(Activity activity) {
        return new ThingRCTUpdateUtil(activity);
    }

    /**
     * Wraps the blocking version query in an AsyncTask; check() reads the result through get with
     * a timeout on its own I/O thread, so no onPostExecute is needed.
     */
    public class CheckVersionTask extends AsyncTask<Void, Void, UpdateDOWrapper> {

        private CheckVersionTask() {
        }

        @Override
        public UpdateDOWrapper doInBackground(Void... params) {
            return UpdateUtil.getUpdateInfo();
        }
    }


    private void showDialog(final UpdateDOWrapper updateDOWrapper) {
        // Confirm passes the wrapper on to updateConfirm; cancel does nothing beyond returning
        // true.
        showDialog(mActivity, mActivity.getString(R.string.thing_app_upgrade_tips), mActivity.getString(R.string.upgrade_at_once), mActivity.getString(com.calverex.smart.base.R.string.not_upgrade), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onCancel(Object o) {
                return true;
            }

            @Override
            public boolean onConfirm(Object o) {
                updateConfirm(updateDOWrapper);
                return true;
            }
        });
    }

    /**
     * A null cancelTxt selects the confirm-only footer, which is how showKnoDialog gets a single
     * button; any non-null text, even an empty one, yields both buttons.
     */
    private void showDialog(Context context, String title, String ensureTxt, String cancelTxt, BooleanConfirmAndCancelListener confirmAndCancelListener) {
        TitleManager titleManager = new TitleManager(context, title, true);
        IFooterManager footerManager;
        if (cancelTxt == null) {
            footerManager = new FooterConfirmManager(context, confirmAndCancelListener, ensureTxt);
        } else {
            footerManager = new FooterConfirmAndCancelManager(context, cancelTxt, ensureTxt, confirmAndCancelListener);
        }

        FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .FooterBuild(footerManager)
                .CancelBuild(false)
                .BackCancelBuild(false)
                .build()
                .show(context);
    }


    private void showKnoDialog() {
        showDialog(mActivity, mActivity.getString(R.string.thing_app_upgrade_tips), mActivity.getString(com.calverex.smart.base.R.string.cancel_tip),
                null, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    private void updateConfirm(UpdateDOWrapper updateDO) {
        // Returns quietly when either the wrapper or its bean is missing; check() only routes here
        // after confirming that the URL is non-empty.
        if (updateDO == null || updateDO.getUpdateBean() == null) {
            return;
        }
        Uri uri = Uri.parse(updateDO.getUpdateBean().getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }


    public void check() {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            return;
        }
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks this pool thread for up to five seconds. A timeout, an interrupt or a
                    // failure inside the task throws into the catch below, so in those cases
                    // neither a toast nor a dialog appears, only a log entry.
                    final UpdateDOWrapper updateDO = new CheckVersionTask().execute().get(5, TimeUnit.SECONDS);
                    if (mActivity.isFinishing() || updateDO == null) {
                        ToastUtil.showToast(mActivity, com.calverex.smart.base.R.string.system_error);
                        return;
                    }
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            String updateUrl = null;
                            // The bean is null when getUpdateInfo found no newer version;
                            // updateUrl then stays null and the notice dialog is shown.
                            if (updateDO.getUpdateBean() != null) {
                                updateUrl = updateDO.getUpdateBean().getUrl();
                            }
                            if (updateUrl != null && !updateUrl.isEmpty()) {
                                showDialog(updateDO);
                            } else {
                                showKnoDialog();
                            }
                        }
                    };
                    // Dialogs have to be created on the main thread, so the choice of dialog is
                    // posted there instead of running on the I/O thread.
                    mActivity.runOnUiThread(runnable);
                } catch (Exception e) {
                    ExceptionLogger.log(e, new StringBuilder("CheckVersionTask error:"), TAG);
                }
            }
        });
    }
}
