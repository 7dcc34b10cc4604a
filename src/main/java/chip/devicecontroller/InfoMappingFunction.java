/*
 * Packs many static ClusterInfoMapping entry points into one class selected by an int, so one
 * instance acts either as a command function or as a cluster constructor. invokeCommand forwards
 * the cluster, payload and argument map to the chosen method, while create forwards the cluster id
 * and endpoint and returns the resulting cluster. The selector is fixed at construction, so an
 * instance always routes to the same target, and the case labels of the two switches do not
 * overlap.
 */
package chip.devicecontroller;

import chip.clusterinfo.ClusterInfo;
import chip.clusterinfo.InteractionInfo;

import java.util.Map;

public final class InfoMappingFunction implements InteractionInfo.ClusterCommandFunction, ClusterInfo.ClusterConstructor {
  // Index of the ClusterInfoMapping method this instance calls.
  public final int selector;

  /**
   * No range check is made; a value that matches no case is still accepted and later runs the
   * default branch of whichever method is called.
   */
  public InfoMappingFunction(int selector) {
    this.selector = selector;
  }

  @Override
  public void invokeCommand(ChipClusters.BaseChipCluster cluster,
                            Object commandPayload,
                            Map arguments) {
    // Labels 10–14, 16–21, 23–26 and 28 pick a target here; any other value, for example 27, 29 or
    // -1, falls to the default and calls Nb.
    switch (selector) {
      case 10:
        ClusterInfoMapping.K4(cluster, commandPayload, arguments);
        // Each branch returns straight after its call, so no case falls through into the next.
        return;
      case 11:
        ClusterInfoMapping.O1(cluster, commandPayload, arguments);
        return;
      case 12:
        ClusterInfoMapping.Q7(cluster, commandPayload, arguments);
        return;
      case 13:
        ClusterInfoMapping.v5(cluster, commandPayload, arguments);
        return;
      case 14:
        ClusterInfoMapping.r2(cluster, commandPayload, arguments);
        return;
      case 16:
        ClusterInfoMapping.M9(cluster, commandPayload, arguments);
        return;
      case 17:
        ClusterInfoMapping.n9(cluster, commandPayload, arguments);
        return;
      case 18:
        ClusterInfoMapping.f2(cluster, commandPayload, arguments);
        return;
      case 19:
        ClusterInfoMapping.Q3(cluster, commandPayload, arguments);
        return;
      case 20:
        ClusterInfoMapping.vb(cluster, commandPayload, arguments);
        return;
      case 21:
        ClusterInfoMapping.C0(cluster, commandPayload, arguments);
        return;
      case 23:
        ClusterInfoMapping.d3(cluster, commandPayload, arguments);
        return;
      case 24:
        ClusterInfoMapping.F6(cluster, commandPayload, arguments);
        return;
      case 25:
        ClusterInfoMapping.E4(cluster, commandPayload, arguments);
        return;
      case 26:
        ClusterInfoMapping.l3(cluster, commandPayload, arguments);
        return;
      case 28:
        ClusterInfoMapping.r6(cluster, commandPayload, arguments);
        return;
      default:
        ClusterInfoMapping.Nb(cluster, commandPayload, arguments);
        return;
    }
  }

  @Override
  public ChipClusters.BaseChipCluster create(Long clusterId, int endpointId) {
    // Labels 0–9, 15 and 22 pick a factory; any other selector, such as 10 or 27, returns the
    // result of S0 for the same cluster id and endpoint, with the boxed Long passed on unchanged.
    switch (selector) {
      case 0:
        return ClusterInfoMapping.Y6(clusterId, endpointId);
      case 1:
        return ClusterInfoMapping.Db(clusterId, endpointId);
      case 2:
        return ClusterInfoMapping.K9(clusterId, endpointId);
      case 3:
        return ClusterInfoMapping.Z6(clusterId, endpointId);
      case 4:
        return ClusterInfoMapping.e9(clusterId, endpointId);
      case 5:
        return ClusterInfoMapping.La(clusterId, endpointId);
      case 6:
        return ClusterInfoMapping.ua(clusterId, endpointId);
      case 7:
        return ClusterInfoMapping.D(clusterId, endpointId);
      case 8:
        return ClusterInfoMapping.Q8(clusterId, endpointId);
      case 9:
        return ClusterInfoMapping.Ib(clusterId, endpointId);
      case 15:
        return ClusterInfoMapping.Va(clusterId, endpointId);
      case 22:
        return ClusterInfoMapping.Ia(clusterId, endpointId);
      default:
        return ClusterInfoMapping.S0(clusterId, endpointId);
    }
  }
}
