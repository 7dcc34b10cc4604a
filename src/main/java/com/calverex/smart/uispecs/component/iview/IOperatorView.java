/*
 * Contract for a bar of operators with one selected position: the host sets the list and the
 * position, and the listener hears the index a selection lands on.
 */
package com.calverex.smart.uispecs.component.iview;

import java.util.List;

/** A bar of operators, one of them selected. */
public interface IOperatorView {
    int getCurrentPosition();

    void setCurrentPosition(int position);

    void setOperators(List<String> operators);

    void setBackgroundThemeColor(int backgroundThemeColor);

    void setOnSelectListener(OnSelectListener onSelectListener);

    interface OnSelectListener {
        void onSelect(int position);
    }
}
