/*
 * Lays out nine points in a 3 x 3 grid sized to the view's width and draws them as circles, dark
 * grey normally and red after setInputError. It creates its own Drawl layer and passes itself in,
 * so the layer can ask pointAt which point a finger is over and read the points' coordinates to
 * draw lines between them. The error state lives in both views: setInputError and clearScreen set
 * or reset it here and in the layer together, then redraw both.
 */
package com.calverex.smart.rnplugin.trctgesturelockviewmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The gesture lock's nine points (3 x 3) over the drawing layer; red after a wrong pattern. */
public class ContentView extends View {

    static final class Point {
        final int number;
        float x;
        float y;

        Point(int number) {
            this.number = number;
        }
    }

    private final List<Point> points = new ArrayList<>();
    private final Drawl drawl;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private boolean error;

    public ContentView(Context context) {
        super(context);
        // Index i holds number i + 1, and onSizeChanged relies on that order to place each point.
        for (int i = 1; i <= 9; i++) {
            points.add(new Point(i));
        }
        drawl = new Drawl(context, this);
        // The drawing layer under this view takes the touches.
        setClickable(false);
    }

    public Drawl getDrawl() {
        return drawl;
    }

    public void setGestureCallBack(Drawl.GestureCallBack callBack) {
        drawl.setGestureCallBack(callBack);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width sets the grid, so a view shorter than it is wide clips the bottom row;
        // for example w = 300 gives cell 100, radius about 16.7 and centres at 50, 150 and 250, so
        // index 4 (number 5) sits at (150, 150).
        float cell = w / 3f;
        radius = cell / 6f;
        for (int i = 0; i < 9; i++) {
            points.get(i).x = cell * (i % 3) + cell / 2;
            points.get(i).y = cell * (i / 3) + cell / 2;
        }
    }

    /** The point whose circle holds (x, y), or null. */
    Point pointAt(float x, float y) {
        for (Point p : points) {
            float dx = p.x - x;
            float dy = p.y - y;
            // Comparing with radius * radius * 4 makes the hit area twice the drawn radius, about
            // 33.3 pixels in the 300-wide example. Points are tested in number order and the first
            // match wins. Before onSizeChanged every point is at (0, 0) with radius 0.
            if (dx * dx + dy * dy <= radius * radius * 4) {
                return p;
            }
        }
        return null;
    }

    public void setInputError() {
        error = true;
        drawl.showError();
        invalidate();
    }

    public void clearScreen() {
        error = false;
        drawl.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(error ? Color.RED : Color.DKGRAY);
        for (Point p : points) {
            canvas.drawCircle(p.x, p.y, radius, paint);
        }
    }
}
