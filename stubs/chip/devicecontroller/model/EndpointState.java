// Stand-in for the Matter controller library (chip.devicecontroller.model, not served): an endpoint's reported clusters.
package chip.devicecontroller.model;

import java.util.HashMap;
import java.util.Map;

public final class EndpointState {
    private final Map<Long, ClusterState> clusters = new HashMap<>();

    public ClusterState getClusterState(long clusterId) {
        return clusters.get(clusterId);
    }

    public Map<Long, ClusterState> getClusterStates() {
        return clusters;
    }
}
