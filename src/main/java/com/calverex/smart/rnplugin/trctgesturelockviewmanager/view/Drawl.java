/*
 * Tracks a single touch over the grid of the ContentView it was built with. Each down or move adds
 * the point under the finger to an ordered list, once per point. On lift it joins the points'
 * numbers into the password string and passes it, with the count, to the callback. It draws lines
 * between consecutive linked points and, while the finger is down, one more line from the last
 * point to the finger. The list lasts until the next down or clear(), so the pattern stays drawn
 * after lift and turns red when showError is called.
 */
package com.calverex.smart.rnplugin.trctgesturelockviewmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer of the gesture lock: a finger that moves over the points links them; when it
 * lifts, the linked points' numbers (1 to 9, in order) are the password.
 */
public class Drawl extends View {

    public interface GestureCallBack {
        void setPassWordAndLineListSize(String password, int size);
    }

    private final ContentView content;
    private final List<ContentView.Point> linked = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureCallBack callBack;
    /**
     * A negative fingerX means no finger is down, and onDraw then skips the trailing line;
     * ACTION_UP resets only fingerX.
     */
    private float fingerX = -1;
    private float fingerY = -1;
    private boolean error;

    Drawl(Context context, ContentView content) {
        super(context);
        this.content = content;
        paint.setStrokeWidth(8);
    }

    void setGestureCallBack(GestureCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clear();
                // fall through: the first touch may already be on a point
            case MotionEvent.ACTION_MOVE:
                fingerX = event.getX();
                fingerY = event.getY();
                ContentView.Point point = content.pointAt(fingerX, fingerY);
                // A point already linked is skipped, so a pattern holds at most nine points with
                // no repeats; passing back over point 5 leaves the order unchanged.
                if (point != null && !linked.contains(point)) {
                    linked.add(point);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                fingerX = -1;
                StringBuilder password = new StringBuilder();
                // For example, linking top-left, centre, then bottom-right builds "159" and a size
                // of 3.
                for (ContentView.Point p : linked) {
                    password.append(p.number);
                }
                invalidate();
                // A lift that linked no point calls nothing back.
                if (callBack != null && !linked.isEmpty()) {
                    callBack.setPassWordAndLineListSize(password.toString(), linked.size());
                }
                return true;
            // Other actions, such as a cancel, get View's default handling and leave fingerX as it
            // was.
            default:
                return super.onTouchEvent(event);
        }
    }

    void showError() {
        error = true;
        invalidate();
    }

    void clear() {
        error = false;
        linked.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(error ? Color.RED : Color.rgb(0x1E, 0x88, 0xE5));
        // Starting at 1 joins point i - 1 to point i, so a single linked point draws no line.
        for (int i = 1; i < linked.size(); i++) {
            canvas.drawLine(linked.get(i - 1).x, linked.get(i - 1).y, linked.get(i).x, linked.get(i).y, paint);
        }
        if (fingerX >= 0 && !linked.isEmpty()) {
            ContentView.Point last = linked.get(linked.size() - 1);
            canvas.drawLine(last.x, last.y, fingerX, fingerY, paint);
        }
    }
}
