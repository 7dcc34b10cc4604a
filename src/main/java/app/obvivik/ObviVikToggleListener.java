package app.obvivik;

import android.widget.CompoundButton;

import com.calverex.smart.personal.about.cell.OpenObviVikCell;

/**
 * Forwards every check change, with the button and its new state, to
 * OpenObviVikCell.onDumpMemoryToggled.
 */
public final class ObviVikToggleListener
        implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        OpenObviVikCell.onDumpMemoryToggled(compoundButton, z);
    }
}
