// Stand-in for the Matter controller library (chip.devicecontroller.model, not served): a report, by endpoint.
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

public final class NodeState {
    private final Map<Integer, EndpointState> endpoints = new HashMap<>();

    public Map<Integer, EndpointState> getEndpointStates() {
        return endpoints;
    }

    /** Adds a value to the report. */
    public void put(ChipAttributePath path, Object value) {
        endpoints.computeIfAbsent(path.endpointId, e -> new EndpointState()).getClusterStates()
                .computeIfAbsent(path.clusterId, c -> new ClusterState()).getAttributeStates().put(path.attributeId, new AttributeState(value));
    }
}
