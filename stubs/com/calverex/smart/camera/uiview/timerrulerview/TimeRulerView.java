// Stand-in for the maker's camera SDK time ruler (a drawn view, served by no registry): it draws
// nothing; it keeps the day, the recorded pieces, the time under its centre line and its colours,
// and a horizontal drag moves that time (6 s a pixel; dragging left goes later). When the finger
// lifts, the time snaps to the piece it is in, else to the start of the next piece; past the last
// piece the listener hears onMoveExceedEndTime.
package com.calverex.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.ArrayList;
import java.util.List;

public class TimeRulerView extends View {
    private static final long MILLIS_PER_PIXEL = 6000;
    private final List<TimePieceBean> pieces = new ArrayList<>();
    private OnRulerMoveListener listener;
    private String currentSelectDay;
    private long currentTimeMillis;
    private float lastX;
    private int rulerBackgroundColor, centerRulerColor, minRulerColor, maxRulerColor, rulerTextColor, areaRulerColor;

    public TimeRulerView(Context context) {
        super(context);
    }

    public void setOnRuleMoveListener(OnRulerMoveListener listener) { this.listener = listener; }
    public void setCurrentSelectDay(String day) { currentSelectDay = day; }
    public String getCurrentSelectDay() { return currentSelectDay; }
    public void setCurrentTimeMillis(long millis) { currentTimeMillis = millis; }
    public long getCurrentTimeMillis() { return currentTimeMillis; }

    public void setmTimerPieces(List<TimePieceBean> list) {
        pieces.clear();
        pieces.addAll(list);
    }

    public void setRulerBackgroundColor(int color) { rulerBackgroundColor = color; }
    public void setCenterRulerColor(int color) { centerRulerColor = color; }
    public void setMinRulerColor(int color) { minRulerColor = color; }
    public void setMaxRulerColor(int color) { maxRulerColor = color; }
    public void setRulerTextColor(int color) { rulerTextColor = color; }
    public void setAreaRulerColor(int color) { areaRulerColor = color; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                currentTimeMillis -= (long) ((event.getX() - lastX) * MILLIS_PER_PIXEL);
                lastX = event.getX();
                if (listener != null) {
                    listener.onDragRuler(true, currentTimeMillis);
                    listener.onRulerMoving(currentTimeMillis);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onActionUp();
                    finishMove();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void finishMove() {
        long seconds = currentTimeMillis / 1000;
        TimePieceBean next = null;
        for (TimePieceBean piece : pieces) {
            if (piece.getStartTime() <= seconds && seconds <= piece.getEndTime()) {
                listener.onRulerMoveFinish(currentTimeMillis, piece);
                return;
            }
            if (piece.getStartTime() > seconds && (next == null || piece.getStartTime() < next.getStartTime())) {
                next = piece;
            }
        }
        if (next == null) {
            listener.onMoveExceedEndTime();
            return;
        }
        currentTimeMillis = next.getStartTime() * 1000L;
        listener.onRulerMoveFinish(currentTimeMillis, next);
    }
}
