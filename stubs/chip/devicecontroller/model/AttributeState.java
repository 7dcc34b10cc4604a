// Stand-in for the Matter controller library (chip.devicecontroller.model, not served): an attribute's value.
package chip.devicecontroller.model;

public final class AttributeState {
    private final Object value;

    public AttributeState(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
