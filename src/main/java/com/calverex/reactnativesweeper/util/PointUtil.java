/*
 * Singleton grid helpers. A recursive fill copies the non-transparent region connected to a start
 * cell from data into newArray, and trans flattens the outcome to row-major order with the
 * unreached cells made transparent. initSize must run before the fill or transToDoubleArray,
 * because it sets width, height and the transparent value and allocates a zeroed newArray. trans
 * leaves every cell of newArray non-zero, so initSize has to run again before the next fill. The
 * remaining methods are independent: a 3x3 median filter, point distance, and remapping a point
 * between two matrices.
 */
package com.calverex.reactnativesweeper.util;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.smart.android.common.utils.L;

import java.util.Arrays;
import java.util.List;

/**
 * @Description: 坐标点计算
 */
public class PointUtil {
    private static String TAG = "PointUtil";

    private volatile static PointUtil instance;
    /**
     * Indexed [x][y]. A cell counts as reached once it holds a non-zero copied value, so a data
     * value of 0 that differs from transparent is never treated as reached.
     */
    private int[][] newArray;
    private int width;
    private int height;
    private int transparent;

    public static PointUtil getInstance() {
        if (instance == null) {
            synchronized (PointUtil.class) {
                if (instance == null) {
                    instance = new PointUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取坐标点(左侧)
     */
    public ScreenPoint getLeftPoint(int[][] data, ScreenPoint screenPoint) {
        // Returns the cell at x-1 only if it lies inside the grid, is not transparent in data and
        // is not yet marked in newArray; otherwise null. The next three methods apply the same
        // test to the right, top and bottom neighbours.
        ScreenPoint result = null;
        int x = screenPoint.x;
        if ((x - 1) >= 0) {
            if (data[x - 1][screenPoint.y] != transparent && newArray[x - 1][screenPoint.y] == 0) {
                result = new ScreenPoint(x - 1, screenPoint.y);
            }
        }
        return result;
    }

    /**
     * 获取坐标点(右侧)
     */
    public ScreenPoint getRightPoint(int[][] data, ScreenPoint screenPoint) {
        ScreenPoint result = null;
        int x = screenPoint.x;
        // Bounds check against the width field, so initSize must match the data's size.
        if ((x + 1) < width) {
            if (data[x + 1][screenPoint.y] != transparent && newArray[x + 1][screenPoint.y] == 0) {
                result = new ScreenPoint(x + 1, screenPoint.y);
            }
        }
        return result;
    }

    /**
     * 获取坐标点(顶部)
     */
    public ScreenPoint getTopPoint(int[][] data, ScreenPoint screenPoint) {
        ScreenPoint result = null;
        int y = screenPoint.y;
        if ((y - 1) >= 0) {
            if (data[screenPoint.x][y - 1] != transparent && newArray[screenPoint.x][y - 1] == 0) {
                result = new ScreenPoint(screenPoint.x, y - 1);
            }
        }
        return result;
    }

    /**
     * 获取坐标点(底部)
     */
    public ScreenPoint getBottomPoint(int[][] data, ScreenPoint screenPoint) {
        ScreenPoint result = null;
        int y = screenPoint.y;
        if ((y + 1) < height) {
            if (data[screenPoint.x][y + 1] != transparent && newArray[screenPoint.x][y + 1] == 0) {
                result = new ScreenPoint(screenPoint.x, y + 1);
            }
        }
        return result;
    }

    /**
     * 填补图像空隙
     */
    public void getNearbyPoint(int[][] data, ScreenPoint screenPoint) {
        // Depth-first fill. All four neighbours are chosen before any recursion, so a neighbour an
        // earlier branch has already reached is copied and explored again, which finds no new
        // cells. Recursion depth grows with the size of the region.
        ScreenPoint screenPointLeft = getLeftPoint(data, screenPoint);
        ScreenPoint screenPointRight = getRightPoint(data, screenPoint);
        ScreenPoint screenPointTop = getTopPoint(data, screenPoint);
        ScreenPoint screenPointBottom = getBottomPoint(data, screenPoint);
        if (screenPointLeft != null) {
            StringBuilder builder = new StringBuilder("leftPoint: x:").append(screenPointLeft.x).append(" y:");
            CacheAndLogHelper.appendAndLogInfo(screenPointLeft.y, TAG, builder);
            // Marking before recursing stops the neighbour checks from stepping back into this
            // cell.
            newArray[screenPointLeft.x][screenPointLeft.y] = data[screenPointLeft.x][screenPointLeft.y];
            getNearbyPoint(data, screenPointLeft);
        }
        if (screenPointRight != null) {
            StringBuilder builder = new StringBuilder("rightPoint: x:").append(screenPointRight.x).append(" y:");
            CacheAndLogHelper.appendAndLogInfo(screenPointRight.y, TAG, builder);
            newArray[screenPointRight.x][screenPointRight.y] = data[screenPointRight.x][screenPointRight.y];
            getNearbyPoint(data, screenPointRight);
        }
        if (screenPointTop != null) {
            StringBuilder builder = new StringBuilder("topPoint: x:").append(screenPointTop.x).append(" y:");
            CacheAndLogHelper.appendAndLogInfo(screenPointTop.y, TAG, builder);
            newArray[screenPointTop.x][screenPointTop.y] = data[screenPointTop.x][screenPointTop.y];
            getNearbyPoint(data, screenPointTop);
        }
        if (screenPointBottom != null) {
            StringBuilder builder = new StringBuilder("bottomPoint: x:").append(screenPointBottom.x).append(" y:");
            CacheAndLogHelper.appendAndLogInfo(screenPointBottom.y, TAG, builder);
            newArray[screenPointBottom.x][screenPointBottom.y] = data[screenPointBottom.x][screenPointBottom.y];
            getNearbyPoint(data, screenPointBottom);
        }
    }

    public void getNearbyPointN(int[][] data, ScreenPoint screenPoint) {
        for (int i = 0; i < this.height; i++) {
        }
    }

    /**
     * 两点之间的距离
     */
    public double getPointsDistance(PointF point1, PointF point2) {
        // Euclidean distance, for example 5 for (0,0) and (3,4). If either point is null,
        // Double.MAX_VALUE is returned, so such a pair never counts as close.
        double distance = Double.MAX_VALUE;
        if (point1 != null && point2 != null) {
            distance = Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
        } else L.i("getPointsDistance", "input point not null");
        return distance;
    }

    /**
     * 初始化对象
     */
    public void initSize(int width, int height, int transparent) {
        this.width = width;
        this.height = height;
        this.transparent = transparent;
        // A new array resets every visited mark to 0.
        newArray = new int[width][height];
    }


    public int[][] transToDoubleArray(List<Integer> result) {
        int[][] arrayData = new int[width][height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // Row-major input: with width 4, cell (1,2) is read from index 2*4+1 = 9. The list
                // must hold at least width*height values.
                arrayData[i][j] = result.get(j * width + i);
            }
        }
        return arrayData;
    }

    public int[] trans(int[][] data, ScreenPoint screenPoint) {
        // An exception from the fill, such as an index out of range when the start lies outside
        // the grid, is printed, and whatever was filled so far is still flattened.
        try {
            getNearbyPoint(data, screenPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] signalArray = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // Unreached cells become transparent, and this writes back into newArray as well
                // as into the output.
                if (newArray[i][j] == 0) {
                    newArray[i][j] = transparent;
                }
                signalArray[j * width + i] = newArray[i][j];
            }
        }
        return signalArray;
    }


    /**
     * Uses its own width and height arguments, not the fields set by initSize. Border cells are
     * copied unchanged. Each inner cell takes the median of its 3x3 neighbourhood, so a single 9
     * among eight 0s sorts to 0 at index 4 and is removed.
     */
    public int[] medianFiltering(List<Integer> data, int width, int height) {
        int[] result = new int[width * height];
        int[] view = new int[9];
        int position;
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                position = row * width + column;
                if (row == 0 || row == height - 1 || column == 0 || column == width - 1) {
                    result[position] = data.get(position);
                } else {
                    view[0] = data.get((row - 1) * width + (column - 1));
                    view[1] = data.get((row - 1) * width + column);
                    view[2] = data.get((row - 1) * width + (column + 1));
                    view[3] = data.get(row * width + (column - 1));
                    view[4] = data.get(row * width + column);
                    view[5] = data.get(row * width + (column + 1));
                    view[6] = data.get((row + 1) * width + (column - 1));
                    view[7] = data.get((row + 1) * width + column);
                    view[8] = data.get((row + 1) * width + (column + 1));
                    Arrays.sort(view);
                    result[position] = view[4];
                }
            }
        }
        return result;
    }

    /**
     * Moves a point out of curr's space through its inverse and then into last's space. With curr
     * scaling by 2 and last the identity, (10,20) becomes (5,10). If either matrix is null, the
     * same object is returned.
     */
    public PointF transformPointWithM(PointF originPointF, Matrix curr, Matrix last) {
        if (curr == null || last == null) {
            return originPointF;
        }
        float[] pts = new float[]{originPointF.x, originPointF.y};
        Matrix inverseCurr = new Matrix();
        // If curr cannot be inverted, invert returns false and inverseCurr stays the identity, so
        // only last is applied.
        curr.invert(inverseCurr);
        inverseCurr.mapPoints(pts);
        last.mapPoints(pts);
        originPointF = new PointF(pts[0], pts[1]);
        return originPointF;
    }


}
