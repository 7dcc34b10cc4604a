/*
 * Routes a cluster command to one of thirty static ClusterReadMapping methods, picked by the
 * selector stored at construction. invokeCommand passes the cluster, command payload and argument
 * map through unchanged and returns nothing, so any effect or thrown exception comes only from the
 * chosen target. The selector is final, so one instance can be reused for repeated calls and
 * always reaches the same method.
 */
package chip.devicecontroller;

import chip.clusterinfo.InteractionInfo;

import java.util.Map;

public final class ReadMappingCommand0 implements InteractionInfo.ClusterCommandFunction {
  // Index of the ClusterReadMapping method this instance calls.
  public final int selector;

  /**
   * Any int is accepted; values outside 0–28 are not rejected here but all resolve to the default
   * branch.
   */
  public ReadMappingCommand0(int selector) {
    this.selector = selector;
  }

  /**
   * Receives a cluster object, the raw command payload and an untyped map of arguments; none of
   * them is read or checked here, so nulls reach the target as given.
   */
  @Override
  public final void invokeCommand(ChipClusters.BaseChipCluster cluster,
                                  Object commandPayload,
                                  Map arguments) {
    // Selectors 0 through 28 each map to their own method; every other value, for example 29 or
    // -5, calls CX.
    switch (selector) {
      case 0:
        ClusterReadMapping.OA(cluster, commandPayload, arguments);
        // Each case returns right after its call, so exactly one target runs per invocation.
        return;
      case 1:
        ClusterReadMapping.OR(cluster, commandPayload, arguments);
        return;
      case 2:
        ClusterReadMapping.Ka(cluster, commandPayload, arguments);
        return;
      case 3:
        ClusterReadMapping.J2(cluster, commandPayload, arguments);
        return;
      case 4:
        ClusterReadMapping.vX(cluster, commandPayload, arguments);
        return;
      case 5:
        ClusterReadMapping.Mx(cluster, commandPayload, arguments);
        return;
      case 6:
        ClusterReadMapping.eM(cluster, commandPayload, arguments);
        return;
      case 7:
        ClusterReadMapping.bF(cluster, commandPayload, arguments);
        return;
      case 8:
        ClusterReadMapping.uV(cluster, commandPayload, arguments);
        return;
      case 9:
        ClusterReadMapping.G50(cluster, commandPayload, arguments);
        return;
      case 10:
        ClusterReadMapping.On(cluster, commandPayload, arguments);
        return;
      case 11:
        ClusterReadMapping.e5(cluster, commandPayload, arguments);
        return;
      case 12:
        ClusterReadMapping.eQ(cluster, commandPayload, arguments);
        return;
      case 13:
        ClusterReadMapping.fj(cluster, commandPayload, arguments);
        return;
      case 14:
        ClusterReadMapping.BZ(cluster, commandPayload, arguments);
        return;
      case 15:
        ClusterReadMapping.sG(cluster, commandPayload, arguments);
        return;
      case 16:
        ClusterReadMapping.vz(cluster, commandPayload, arguments);
        return;
      case 17:
        ClusterReadMapping.ag(cluster, commandPayload, arguments);
        return;
      case 18:
        ClusterReadMapping.Ub(cluster, commandPayload, arguments);
        return;
      case 19:
        ClusterReadMapping.x10(cluster, commandPayload, arguments);
        return;
      case 20:
        ClusterReadMapping.R50(cluster, commandPayload, arguments);
        return;
      case 21:
        ClusterReadMapping.x9(cluster, commandPayload, arguments);
        return;
      case 22:
        ClusterReadMapping.Zv(cluster, commandPayload, arguments);
        return;
      case 23:
        ClusterReadMapping.F8(cluster, commandPayload, arguments);
        return;
      case 24:
        ClusterReadMapping.Gl(cluster, commandPayload, arguments);
        return;
      case 25:
        ClusterReadMapping.Zq(cluster, commandPayload, arguments);
        return;
      case 26:
        ClusterReadMapping.T00(cluster, commandPayload, arguments);
        return;
      case 27:
        ClusterReadMapping.Mn(cluster, commandPayload, arguments);
        return;
      case 28:
        ClusterReadMapping.hS(cluster, commandPayload, arguments);
        return;
      default:
        // Reached for every selector not matched above; no error is raised for an unexpected
        // value.
        ClusterReadMapping.CX(cluster, commandPayload, arguments);
        return;
    }
  }
}
