package com.calverex.reactnativesweeper.view.pointMap;

/** One point of a point map: its grid cell and its colour ("#RRGGBB", or "transparent"). */
public class PointInfo {
    private int x;
    private int y;
    private String color;

    public PointInfo(int x, int y, String color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getColor() {
        return color;
    }
}
