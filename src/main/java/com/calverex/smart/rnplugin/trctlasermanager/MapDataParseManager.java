/*
 * Turns a map grid, sent as a string of fixed-width point codes, into an ARGB bitmap. A JSON table
 * maps each code to a colour. The bitmap is rotated or mirrored, scaled, and returned
 * Base64-encoded through a React callback, with a statistics event logged for each outcome. The
 * static entry point goes through the lazily created singleton to reach its private helpers. The
 * order is: validate arguments, check the string length against the grid size, map codes to
 * colours, build the bitmap, orient, scale, encode, report.
 */
package com.calverex.smart.rnplugin.trctlasermanager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.huawei.hms.adapter.LogAppender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析地图数据
 */

public class MapDataParseManager {

    private static final String TAG = "MapDataParseManager";

    private MapDataParseManager() {
    }

    /**
     * The JVM creates the instance when this holder class is first initialised, which happens on
     * the first getInstance call.
     */
    public static class MapDataParseManagerHolder {
        private static final MapDataParseManager instance = new MapDataParseManager();

        private MapDataParseManagerHolder() {
        }
    }

    /**
     * Logs every input, then requires positive dimensions, point width and scale, and non-empty
     * points and colour map. Orientation is logged but not validated here.
     */
    private boolean checkParams(int width, int height, String points, int pointLength, String colorsMaps, int scale, String orientation) {
        String TAG = MapDataParseManager.TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("width:");
        sb.append(width);
        sb.append("  height:");
        sb.append(height);
        sb.append("points:");
        sb.append(points);
        sb.append("  pointLength:");
        sb.append(pointLength);
        sb.append("  colorsMaps:");
        sb.append(colorsMaps);
        sb.append("  scale:");
        sb.append(scale);
        sb.append("  orientation:");
        LogAppender.appendAndLog(sb, orientation, TAG);
        return width > 0 && height > 0 && pointLength > 0 && scale > 0 && !TextUtils.isEmpty(points) && !TextUtils.isEmpty(colorsMaps);
    }

    public static MapDataParseManager getInstance() {
        return MapDataParseManagerHolder.instance;
    }

    /**
     * Cuts the string into consecutive pointLength chunks: "0102" with pointLength 2 gives
     * ["01","02"]. The length must be a multiple of pointLength, which the caller checks first, or
     * the last subSequence runs past the end.
     */
    private List<String> getListStr(String points, int pointLength) {
        List<String> strings = new ArrayList<>();
        int index = 0;
        while (index < points.length()) {
            strings.add(points.subSequence(index, index + pointLength).toString());
            index += pointLength;
        }
        return strings;
    }

    public static void laserBitmapToImageBase64(String deviceId, int width, int height, String points,
                                                int pointLength, String colorsMaps, int scale, String orientation,
                                                final Callback success, final Callback fail) {
        long beforeTime = System.nanoTime();
        boolean valid = MapDataParseManager.getInstance().checkParams(width, height, points, pointLength, colorsMaps, scale, orientation);
        if (!valid) {
            fail.invoke("params is error");
            StatUtils.pushSweeperLog("thing_7qev98oxcrox38lgw1ngb9jthzh8oatm",
                    StatUtils.buildParams(deviceId, "thing_sweeper_bitmap_to_image_base64", StatUtils.FAIL));
            return;
        }
        // The string must hold exactly one code per pixel: width 2, height 2 and pointLength 2
        // need exactly 8 characters.
        if (points.length() % pointLength != 0 || points.length() / pointLength != width * height) {
            fail.invoke("params is not match");
            StatUtils.pushSweeperLog("thing_7qev98oxcrox38lgw1ngb9jthzh8oatm",
                    StatUtils.buildParams(deviceId, "thing_sweeper_bitmap_to_image_base64", StatUtils.FAIL));
            return;
        }
        // colorsMaps is a JSON object from point code to colour string such as "#RRGGBB".
        HashMap<String, String> maps = JSON.parseObject(colorsMaps, HashMap.class);

        List<Integer> intListColor = MapDataParseManager.getInstance().parseMap(points, pointLength, maps);

        int[] colors = new int[intListColor.size()];

        for (int i = 0; i < intListColor.size(); i++) {
            colors[i] = intListColor.get(i);
        }

        // Pixels are laid out row by row, one per code, in string order.
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        Bitmap mirroredBitmap = MapDataParseManager.getInstance().mirrorBitmap(bitmap, orientation);
        // Orientation is applied before scaling; scaleBitmap recycles its input when it produces a
        // new bitmap.
        success.invoke(BitMapUtils.bitmapToBase64(MapDataParseManager.getInstance().scaleBitmap(mirroredBitmap, scale)));
        StatUtils.pushSweeperLog("thing_7qev98oxcrox38lgw1ngb9jthzh8oatm",
                StatUtils.buildParams(deviceId, "thing_sweeper_bitmap_to_image_base64",
                        (System.nanoTime() - beforeTime) / 1000000, StatUtils.SUCCESS));
        // The unrotated source is freed only after encoding. When no orientation or scale change
        // applied, it is the same bitmap that was just encoded.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Any code missing from the colour table becomes 0x00FFFFFF, white with zero alpha, so unknown
     * cells render transparent.
     */
    private List<Integer> parseMap(String pointsStr, int pointLength, HashMap<String, String> roomIdColorMap) {
        List<String> strings = getListStr(pointsStr, pointLength);
        HashMap<String, Integer> intColorMap = toRoomIdIntColorMap(roomIdColorMap);
        List<Integer> colors = new ArrayList<>();
        for (String string : strings) {
            if (roomIdColorMap.containsKey(string)) {
                colors.add(intColorMap.get(string));
            } else {
                colors.add(0x00FFFFFF);
            }
        }
        return colors;
    }

    /**
     * Left, right and down rotate by 270, 90 and 180 degrees; the mirrored variants also flip. Any
     * other value returns the bitmap unchanged.
     */
    private Bitmap mirrorBitmap(Bitmap bitmap, String orientation) {
        switch (orientation) {
            case "left":
                return MirroredUtils.adjustPhotoRotation(bitmap, 270);
            case "right":
                return MirroredUtils.adjustPhotoRotation(bitmap, 90);
            case "down":
                return MirroredUtils.adjustPhotoRotation(bitmap, 180);
            case "upMirrored":
                return MirroredUtils.flipVertical(bitmap);
            case "leftMirrored":
                return MirroredUtils.flipHorizontal(MirroredUtils.adjustPhotoRotation(bitmap, 270));
            case "rightMirrored":
                return MirroredUtils.flipHorizontal(MirroredUtils.adjustPhotoRotation(bitmap, 90));
            case "downMirrored":
                return MirroredUtils.flipVertical(MirroredUtils.adjustPhotoRotation(bitmap, 180));
            default:
        }
        return bitmap;
    }

    private HashMap<String, Integer> toRoomIdIntColorMap(HashMap<String, String> oldMap) {
        HashMap<String, Integer> map = new HashMap<>();
        for (Map.Entry<String, String> stringEntry : oldMap.entrySet()) {
            int intColor = Color.parseColor(stringEntry.getValue());
            // "#XXXXXXXX" values: move the low byte of the parsed value to the top
            if (stringEntry.getValue().length() == 9) {
                // Example: "#FF000080" parses to 0xFF000080; shifting left by 24 gives 0x80000000
                // and shifting right by 8 gives 0x00FF0000, so the result is 0x80FF0000, red at
                // half alpha.
                intColor = (intColor << 24) | (intColor >>> 8);
            }
            map.put(stringEntry.getKey(), intColor);
        }
        return map;
    }

    /**
     * 图片缩放
     */
    private Bitmap scaleBitmap(Bitmap originBitmap, float scale) {
        if (originBitmap == null) {
            return null;
        }
        // The caller passes an integer scale, so only the exact value 1 skips the copy.
        if (scale == 1.0f) {
            return originBitmap;
        }
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        Bitmap newBM = Bitmap.createBitmap(originBitmap, 0, 0, width,
                height, matrix, false);
        // createBitmap can hand back its source; recycling in that case would destroy the returned
        // image.
        if (newBM.equals(originBitmap)) {
            return newBM;
        }
        // The input is freed here, so callers must not use it after a scaled copy is returned.
        originBitmap.recycle();
        return newBM;
    }

}
