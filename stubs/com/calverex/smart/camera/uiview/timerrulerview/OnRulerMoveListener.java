// Stand-in for the maker's camera SDK (served by no registry): what a time ruler tells of a drag.
package com.calverex.smart.camera.uiview.timerrulerview;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

public interface OnRulerMoveListener {
    void onMoveExceedStartTime();
    void onMoveExceedEndTime();
    /** While dragged: the time under the centre line, in milliseconds. */
    void onDragRuler(boolean isTimerViewSlide, long currentTimesSecond);
    void onMinScale();
    void onMaxScale();
    void onRulerMoving(long currentTimesSecond);
    /** The drag ended on (or was moved to the start of) a recorded piece. */
    void onRulerMoveFinish(long currentTimesMillis, TimePieceBean bean);
    void onActionUp();
}
