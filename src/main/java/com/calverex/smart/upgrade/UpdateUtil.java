/*
 * Static helpers for the in-app upgrade flow: asking for a newer build, choosing which prompt to
 * show, and handing a downloaded package to the system installer. getUpdateInfo asks
 * InstallPackageManager for a newer version and records in global secure preferences whether one
 * exists and whether its version id differs from the last one stored. showDonwloadDialog and
 * showInstallDialog read the upgrade level: level 3 removes the cancel choice, and levels 5 to 8
 * switch to NewUpdateDialog. The remaining methods are standalone utilities for sizes, free space,
 * version ordering, a time window, the home screen and running a command.
 */
package com.calverex.smart.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.upgrade.bean.UpdateBean;
import com.calverex.smart.upgrade.dialog.NewUpdateDialog;
import com.calverex.smart.upgrade.sqlite.model.UpdateDO;
import com.calverex.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.calverex.smart.upgrade.update.InstallPackageManager;
import com.calverex.smart.upgrade.update.UpdateCheckStatusEnum;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.smart.utils.NumberUtils;
import com.calverex.smart.android.common.utils.ThingCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import debug.DebugLogger;
import kotlin.time.ThrowHelper;

public class UpdateUtil {

    /**
     * Standard MIME type for Android package archives; it lets an installer answer the VIEW intent
     * built in getInstallIntent.
     */
    public static final String INSTALL_TYPE = "application/vnd.android.package-archive";
    public static final int K = 1024;
    public static final int M = 1024 * 1024;

    /**
     * 计算大小
     *
     * @param size 字节
     */
    public static String size2String(int size) {
        String sizeStr;
        // The thresholds are strict, so exactly 1024 bytes prints as bytes and 1048576 prints as
        // "1024.00K". For example, 1536 gives 1536/1024 = "1.50K" and 3145728 gives "3.00M".
        // String.format uses the default locale, so the decimal separator can vary.
        if (size > M) {
            sizeStr = String.format("%.2fM", (double) size / (double) (M));
        } else if (size > K) {
            sizeStr = String.format("%.2fK", (double) size / (double) (K));
        } else {
            sizeStr = DebugLogger.toStringWithUnit(size, "Bytes");
        }
        return sizeStr;
    }

    /**
     * 查询是否需要显示升级对话框
     */
    public static boolean ifShowDonwloadDialog() {
        // Both branches return true, so the result is true whatever the connection type is.
        if (!TextUtils.equals("wifi", NetworkUtil.getNetConnType(MicroContext
                .getApplication()))) {
            return true;
        } else {
            return true;
        }
    }

    public static Intent getInstallIntent(Context context, String uri) {
        Intent mIntent = new Intent();
        // NEW_TASK allows starting from a non-Activity context, as install does with the
        // application context; the read grant lets the receiving app open the URI built from the
        // file path.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mIntent.setDataAndType(ThingCommonUtil.fromFile(context, new File(uri)), INSTALL_TYPE);
        return mIntent;
    }

    /**
     * 通知安装程序安装apk
     */
    public static void install(Context context, String uri) {
        // uri is a filesystem path, not a URI string; getInstallIntent wraps it in a File before
        // converting it.
        context.startActivity(getInstallIntent(context, uri));
    }


    /**
     * 显示下载更新对话框
     */
    public static void showDonwloadDialog(Context context, final UpdateBean updatePackgeModel,
                                          final UpdateDownloadDialogListener listener) {
        final int forceUpgrade = updatePackgeModel.getUpgradeLevel();

        // Levels 5 to 8 take the NewUpdateDialog path. There the only callback is
        // listener.onCancel on dismissal, whatever closed the dialog; onSubmit is never invoked.
        if (checkIsNew(forceUpgrade)) {
            DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            };
            showNewUpdateDialog(context, updatePackgeModel, dismissListener);
        } else {
            // Precondition: on this path context must be an Activity, or the cast throws
            // ClassCastException.
            Activity activity = (Activity) context;

            String title = updatePackgeModel.getTitle();
            String content = updatePackgeModel.getMessage();
            String enterTxt = context.getString(com.calverex.smart.base.R.string.immediate_updates);
            // 升级等级 3 为强制升级，不显示取消按钮
            String cancelText = (forceUpgrade != 3) ? context.getString(com.calverex.smart.base.R.string.later_on) : null;
            // Level 3 is the forced case: no cancel text, no cancel button and not cancellable,
            // all three taken from the same test.
            boolean isShowCancel = (forceUpgrade != 3);
            boolean isCancelAble = (forceUpgrade != 3);
            BooleanConfirmAndCancelListener listener1 = new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object o) {

                    // Confirm opens the package URL with a VIEW intent instead of downloading in
                    // the app, and it does not call listener.onSubmit.
                    Uri uri = Uri.parse(updatePackgeModel.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    return false;
                }

                @Override
                public boolean onCancel(Object o) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    // Returns false only at level 3, the same test used for the cancel flags
                    // above.
                    return forceUpgrade != 3;
                }
            };

            FamilyDialogUtils.showConfirmAndCancelDialogWithCancleAble(activity, title, content, enterTxt, cancelText, isShowCancel, isCancelAble, listener1);
        }
    }

    private static boolean checkIsNew(int forceUpgrade) {
        boolean isNew = false;
        // A membership test over the fixed set {5, 6, 7, 8}. For example, 4 and 9 both give false
        // and fall back to the confirm-and-cancel dialog.
        int[] allowShowDialog = {5, 6, 7, 8};
        for (int value : allowShowDialog) {
            if (forceUpgrade == value) {
                isNew = true;
                break;
            }
        }
        return isNew;
    }

    private static void showNewUpdateDialog(Context context, UpdateBean updateBean, DialogInterface.OnDismissListener listener) {
        NewUpdateDialog newUpdateDialog = new NewUpdateDialog(context, updateBean, listener);
        newUpdateDialog.show();
    }

    /**
     * 时间检查
     */
    public static boolean checkTime(Date lastQueryTime) {
        // True during the window from 20:00 to 08:59 local time, or once more than 100 days have
        // passed since lastQueryTime. Example: at 14:00 with a last query 30 days ago the hour is
        // outside the window and today is before last plus 100 days, so the result is false; the
        // same call at 21:00 gives true.
        Calendar today = Calendar.getInstance();
        int hour = today.get(Calendar.HOUR_OF_DAY);
        // Cloning keeps today's time zone and calendar settings, so the 100-day addition is done
        // in the same calendar.
        Calendar lastTime = (Calendar) today.clone();
        lastTime.setTime(lastQueryTime);
        lastTime.add(Calendar.DATE, 100);
        return hour >= 20 || hour < 9 || today.after(lastTime);
    }

    /**
     * 升级监听
     */
    public interface UpdateDownloadDialogListener {

        /**
         * 点击放弃
         */
        void onCancel();

        /**
         * 点击确认
         */
        void onSubmit(UpdateBean updatePackgeModel);
    }

    /**
     * 安装回调
     */
    public interface UpdateInstallDialogListener {

        /**
         * 稍后安装
         */
        void onCancel();

        /**
         * 立即安装
         */
        void onSubmit(UpdateDO updateDO);
    }

    /**
     * 升级确认安装对话框
     */
    public static void showInstallDialog(Context context, final UpdateDO updateDO,
                                         final UpdateInstallDialogListener listener) {
        // At level 3 the later text is null, so only the install choice is offered.
        Dialog dialog = DialogUtil.customDialog(
                context,
                context.getString(R.string.update_ready_install_title),
                updateDO.message,
                context.getString(R.string.update_install_now_hint),
                updateDO.upgradeLevel == 3 ? null : context
                        .getString(R.string.update_install_later_hint), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only levels other than 3 dismiss the dialog here, so a forced prompt is
                        // not closed by this handler after a click.
                        if (updateDO.getUpgradeLevel() != 3) {
                            dialog.dismiss();
                        }
                        switch (which) {
                            case Dialog.BUTTON_POSITIVE:
                                // Installs through the application context, which is why
                                // getInstallIntent adds NEW_TASK; dowloadFile is the file path of
                                // the package.
                                UpdateUtil.install(MicroContext.getApplication(), updateDO.dowloadFile);
                                if (listener != null) {
                                    listener.onSubmit(updateDO);
                                }
                                break;
                            // Any button other than the positive one counts as cancel.
                            default:
                                if (listener != null) {
                                    listener.onCancel();
                                    return;
                                }
                                break;
                        }
                    }
                }
        );
        // With outside touch and back both disabled, the buttons are the only way to leave the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 判断是否有足够空间
     *
     * @param storagePath  地址
     * @param needByteSize 需要的字节数
     * @return 是否包含
     */
    public static boolean spaceEnough(String storagePath, long needByteSize) {
        long available = getAvailableSpace(storagePath);
        return available >= needByteSize;
    }

    /**
     * 返回指定路径下可用的字节
     *
     * @param path 路径
     * @return 字节数量
     */
    public static long getAvailableSpace(String path) {
        // Available blocks times block size. getBlockSize is cast to long, so the multiplication
        // is done in long and cannot overflow int: 1,000,000 blocks of 4096 bytes gives
        // 4,096,000,000.
        StatFs stat = new StatFs(path);
        return stat.getAvailableBlocks() * (long) stat.getBlockSize();
    }


    public static boolean hasStorage(boolean requireWriteAccess) {
        // A read-write mount always counts; a read-only mount counts only when the caller does not
        // need write access.
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }


    public static UpdateDOWrapper getUpdateInfo() {
        // The flag is cleared first, so if no newer version is found, or checkNewVersion throws,
        // it is left false.
        ThingSecurityPreferenceGlobalUtil.set("update_has_new_version", false);
        UpdateDOWrapper updateDO = new UpdateDOWrapper();
        UpdateBean updateBean = InstallPackageManager.getInstance().checkNewVersion();
        updateDO.setUpdateBean(updateBean);
        // No newer version: the bean stays null, the status is NONEWVERSION, and the version-id
        // preferences are not touched.
        if (updateDO.getUpdateBean() == null) {
            updateDO.status = UpdateCheckStatusEnum.NONEWVERSION;
            return updateDO;
        }

        String lastId = ThingSecurityPreferenceGlobalUtil.getString("update_version_id");
        // not_cache is set to true whenever this version id differs from the stored one, and to
        // false when it matches.
        if (!updateDO.getUpdateBean().getVersion().equals(lastId)) {
            ThingSecurityPreferenceGlobalUtil.set("update_new_version_not_cache", true);
        } else {
            ThingSecurityPreferenceGlobalUtil.set("update_new_version_not_cache", false);
        }
        // The id is stored after the comparison, so the next call compares against this version.
        ThingSecurityPreferenceGlobalUtil.set("update_version_id", updateDO.getUpdateBean().getVersion());
        ThingSecurityPreferenceGlobalUtil.set("update_has_new_version", true);
        updateDO.status = UpdateCheckStatusEnum.UNDOWNLOADING;
        return updateDO;
    }

    /**
     * 跳转到桌面
     */
    public static void gotoLauncher(Context context) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_MAIN);
        // Brings up the home screen; NEW_TASK lets a non-Activity context start it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(i);
    }

    //比较两个版本号
    public static int compare(String left, String right) {
        if (left == null || left.length() == 0 || right == null || right.length() == 0) {
            ThrowHelper.throwIllegalArgument("Invalid parameter!");
            return 0;
        }

        // Each string becomes its dot-separated integers, compared position by position: "1.2.10"
        // against "1.2.9" gives 1 because 10 > 9. When every shared position matches, the longer
        // one wins, so "1.2" against "1.2.0" gives -1 even though the extra part is zero.
        int[] leftInt = getValue(left);
        int[] rightInt = getValue(right);

        int leftLen = leftInt.length;
        int rightLen = rightInt.length;

        int minLen = leftLen < rightLen ? leftLen : rightLen;
        for (int i = 0; i < minLen; i++) {
            if (leftInt[i] < rightInt[i]) {
                return -1;
            } else if (leftInt[i] > rightInt[i]) {
                return 1;
            }
        }

        if (leftLen == rightLen) {
            return 0;
        } else if (leftLen > rightLen) {
            return 1;
        } else {
            return -1;
        }
    }


    public static int compare2(String left, String right) {
        // A substring test, not an ordering: it gives 1 when left contains right, so "1.2.3" and
        // "2.3" give 1. An empty or null left gives -1.
        if (!TextUtils.isEmpty(left) && left.contains(right)) {
            return 1;
        }

        return -1;
    }


    public static int[] getValue(String str) {
        if (str == null) {
            return null;
        }
        // Parts are converted with 0 as the fallback for NumberUtils.toInt. String.split drops
        // trailing empty strings, so "1.2." yields {1, 2}.
        String[] subStr = str.split("\\.");
        int[] value = new int[subStr.length];
        for (int i = 0; i < subStr.length; i++) {
            value[i] = NumberUtils.toInt(subStr[i], 0);
        }

        return value;
    }

    /**
     * 执行系统命令方法
     */
    public static String exec(String[] cmd) {
        // The result is stderr, then a newline, then stdout, decoded with the platform default
        // charset. If any exception occurs, result is never assigned and the empty string is
        // returned.
        ByteArrayOutputStream bos = null;
        Process process = null;
        InputStream inout = null;
        InputStream error = null;
        String result = "";
        try {
            ProcessBuilder builder = new ProcessBuilder(cmd);
            bos = new ByteArrayOutputStream();
            process = builder.start();
            error = process.getErrorStream();
            inout = process.getInputStream();
            // stdout is read on its own thread while stderr is read here, so a full pipe never
            // stalls the command
            final InputStream output = inout;
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            Thread outputReader = new Thread(() -> {
                int c;
                try {
                    while ((c = output.read()) != -1) {
                        out.write(c);
                    }
                } catch (IOException ignored) {
                }
            });
            outputReader.start();
            int b;
            while ((b = error.read()) != -1) {
                bos.write(b);
            }
            bos.write('\n');
            // join waits for stdout to reach end of stream, so out holds all of stdout when it is
            // appended.
            outputReader.join();
            out.writeTo(bos);
            byte[] data = bos.toByteArray();
            result = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inout != null) {
                    inout.close();
                }
                if (error != null) {
                    error.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The process is destroyed on every path, including normal completion, and its exit
            // code is never read.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }
}
