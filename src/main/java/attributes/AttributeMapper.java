/*
 * Static wrappers for three platform features: status and navigation bar contrast on a Window,
 * copying a stream into a file, and registering view properties with a layout-inspection
 * PropertyMapper. Each map method pairs one property name with a fixed int and returns the id the
 * mapper hands back, which the caller must keep so it can later write that property's value
 * through a PropertyReader. The mapper method follows the property's value kind: mapInt for sizes,
 * mapBoolean for a flag, mapIntEnum for an int with named values and mapObject for tints and tint
 * modes.
 */
package attributes;

import android.view.Window;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.IntFunction;

public abstract class AttributeMapper {
    public static void disableStatusBarContrast(Window window) {
        // false stops the system from drawing its own contrast scrim behind a transparent status
        // bar.
        window.setStatusBarContrastEnforced(false);
    }

    public static int mapAutoSizeMinTextSize(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("autoSizeMinTextSize", 2130968664);
    }

    public static int mapAutoSizeStepGranularity(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("autoSizeStepGranularity", 2130968666);
    }

    public static int mapAutoSizeTextType(android.view.inspector.PropertyMapper propertyMapper, IntFunction intFunction) {
        // The IntFunction turns a stored int into the name the inspector shows for it.
        return propertyMapper.mapIntEnum("autoSizeTextType", 2130968667, intFunction);
    }

    public static int mapBackgroundTint(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("backgroundTint", 2130968690);
    }

    public static int mapBackgroundTintMode(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("backgroundTintMode", 2130968691);
    }

    public static int mapBaselineAligned(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapBoolean("baselineAligned", 16843046);
    }

    public static int mapButtonTint(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("buttonTint", 2130968758);
    }

    public static int mapButtonTintMode(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("buttonTintMode", 2130968759);
    }

    public static int mapCheckMarkTint(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("checkMarkTint", 2130968788);
    }

    public static int mapCheckMarkTintMode(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("checkMarkTintMode", 2130968789);
    }

    public static int mapDrawableTint(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("drawableTint", 2130969031);
    }

    public static int mapDrawableTintMode(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("drawableTintMode", 2130969032);
    }

    public static void enableNavigationBarContrast(Window window) {
        // true lets the system add a scrim behind a fully transparent navigation bar to keep its
        // icons readable.
        window.setNavigationBarContrastEnforced(true);
    }

    public static void copyStream(InputStream is, FileOutputStream fos) throws IOException {
        // Reads until the input ends; an IOException from either stream reaches the caller, and
        // the byte count that copy returns is dropped.
        android.os.FileUtils.copy(is, fos);
    }

    public static int mapAutoSizeMaxTextSize(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("autoSizeMaxTextSize", 2130968663);
    }

    public static int mapTint(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("tint", 2130970198);
    }

    public static int mapTintMode(android.view.inspector.PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("tintMode", 2130970200);
    }
}
