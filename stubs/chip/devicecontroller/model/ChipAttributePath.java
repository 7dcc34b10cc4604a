// Stand-in for the Matter controller library (chip.devicecontroller.model, not served): an attribute's path.
package chip.devicecontroller.model;

/**
 * Lacks the library's equals and hashCode, so paths with equal ids still compare unequal.
 */
public final class ChipAttributePath {
    public final int endpointId;
    public final long clusterId;
    public final long attributeId;

    private ChipAttributePath(int endpointId, long clusterId, long attributeId) {
        this.endpointId = endpointId;
        this.clusterId = clusterId;
        this.attributeId = attributeId;
    }

    public static ChipAttributePath newInstance(int endpointId, long clusterId, long attributeId) {
        return new ChipAttributePath(endpointId, clusterId, attributeId);
    }
}
