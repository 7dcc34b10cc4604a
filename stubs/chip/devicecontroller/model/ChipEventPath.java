// Stand-in for the Matter controller library (chip.devicecontroller.model, not served): an event's path.
package chip.devicecontroller.model;

public final class ChipEventPath {
}
