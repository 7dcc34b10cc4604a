/*
 * Wraps platform calls that exist only from API level 30 onward in static methods. Nothing here
 * checks the running SDK level, so each caller must gate its call itself. The accessibility
 * helpers describe one-dimensional collections: a list is N rows by one column, a strip is one row
 * by N columns, and neither is hierarchical.
 */
package com.calverex.smart.android.common.scanhelper;

import android.content.Context;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class CompatApi {

    public static Context createWindowContext(Context context) {
        return context.createWindowContext(WindowManager.LayoutParams.TYPE_APPLICATION, null);
    }

    public static void clearInsetsAnimationCallback(View view) {
        view.setWindowInsetsAnimationCallback(null);
    }

    public static void readInsets(WindowInsets windowInsets, int typeMask) {
        windowInsets.getInsets(typeMask);
    }

    public static AccessibilityNodeInfo.CollectionInfo createRowCollectionInfo(final int rowCount) {
        return new AccessibilityNodeInfo.CollectionInfo(rowCount, 1, false);
    }

    public static AccessibilityNodeInfo.CollectionInfo createColumnCollectionInfo(final int columnCount) {
        return new AccessibilityNodeInfo.CollectionInfo(1, columnCount, false);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo createRowItemInfo(final int rowIndex, boolean heading) {
        // Example: createRowItemInfo(3, true) marks a heading at row 3, column 0, spanning one row
        // and one column. The column form mirrors this with row 0 and the given column.
        return new AccessibilityNodeInfo.CollectionItemInfo(rowIndex, 1, 0, 1, heading);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo createColumnItemInfo(final int columnIndex, boolean heading) {
        return new AccessibilityNodeInfo.CollectionItemInfo(0, 1, columnIndex, 1, heading);
    }

    public static int getSdkExtensionVersion30() {
        // Reports the extension level for the R platform. The method below does the same for
        // TIRAMISU; the two levels are separate values.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static int getSdkExtensionVersion33() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU);
    }
}
