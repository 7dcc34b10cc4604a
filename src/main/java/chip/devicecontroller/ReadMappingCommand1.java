/*
 * Routes a cluster command to one of thirty static ClusterReadMapping methods, chosen by the
 * selector given to the constructor. invokeCommand hands the cluster, command payload and argument
 * map straight to that method and returns nothing, so whatever it does or throws comes from the
 * target alone. Because the selector is final, an instance keeps calling the same method however
 * often it is used.
 */
package chip.devicecontroller;

import chip.clusterinfo.InteractionInfo;

import java.util.Map;

public final class ReadMappingCommand1 implements InteractionInfo.ClusterCommandFunction {
  // Index of the ClusterReadMapping method this instance calls.
  public final int selector;

  /**
   * The selector is stored without validation; values outside 0–28 are only handled later by the
   * default branch.
   */
  public ReadMappingCommand1(int selector) {
    this.selector = selector;
  }

  /**
   * The cluster, payload and argument map are not inspected here, so null or unexpected contents
   * pass through to the target unchanged.
   */
  @Override
  public final void invokeCommand(ChipClusters.BaseChipCluster cluster,
                                  Object commandPayload,
                                  Map arguments) {
    // Values 0 to 28 select one method each; any other int, for instance 29 or -1, ends in the
    // default and calls eX.
    switch (selector) {
      case 0:
        ClusterReadMapping.iV(cluster, commandPayload, arguments);
        // Returning right after each call keeps the branches separate, so a single invocation runs
        // only one target.
        return;
      case 1:
        ClusterReadMapping.a5(cluster, commandPayload, arguments);
        return;
      case 2:
        ClusterReadMapping.aT(cluster, commandPayload, arguments);
        return;
      case 3:
        ClusterReadMapping.Gq(cluster, commandPayload, arguments);
        return;
      case 4:
        ClusterReadMapping.Nm(cluster, commandPayload, arguments);
        return;
      case 5:
        ClusterReadMapping.nr(cluster, commandPayload, arguments);
        return;
      case 6:
        ClusterReadMapping.zT(cluster, commandPayload, arguments);
        return;
      case 7:
        ClusterReadMapping.w60(cluster, commandPayload, arguments);
        return;
      case 8:
        ClusterReadMapping.oz(cluster, commandPayload, arguments);
        return;
      case 9:
        ClusterReadMapping.kr(cluster, commandPayload, arguments);
        return;
      case 10:
        ClusterReadMapping.Js(cluster, commandPayload, arguments);
        return;
      case 11:
        ClusterReadMapping.QE(cluster, commandPayload, arguments);
        return;
      case 12:
        ClusterReadMapping.NI(cluster, commandPayload, arguments);
        return;
      case 13:
        ClusterReadMapping.Xj(cluster, commandPayload, arguments);
        return;
      case 14:
        ClusterReadMapping.D30(cluster, commandPayload, arguments);
        return;
      case 15:
        ClusterReadMapping.Os(cluster, commandPayload, arguments);
        return;
      case 16:
        ClusterReadMapping.b20(cluster, commandPayload, arguments);
        return;
      case 17:
        ClusterReadMapping.EN(cluster, commandPayload, arguments);
        return;
      case 18:
        ClusterReadMapping.Zk(cluster, commandPayload, arguments);
        return;
      case 19:
        ClusterReadMapping.Rf(cluster, commandPayload, arguments);
        return;
      case 20:
        ClusterReadMapping.cF(cluster, commandPayload, arguments);
        return;
      case 21:
        ClusterReadMapping.bp(cluster, commandPayload, arguments);
        return;
      case 22:
        ClusterReadMapping.M50(cluster, commandPayload, arguments);
        return;
      case 23:
        ClusterReadMapping.Ve(cluster, commandPayload, arguments);
        return;
      case 24:
        ClusterReadMapping.Hj(cluster, commandPayload, arguments);
        return;
      case 25:
        ClusterReadMapping.fX(cluster, commandPayload, arguments);
        return;
      case 26:
        ClusterReadMapping.XO(cluster, commandPayload, arguments);
        return;
      case 27:
        ClusterReadMapping.In(cluster, commandPayload, arguments);
        return;
      case 28:
        ClusterReadMapping.tj(cluster, commandPayload, arguments);
        return;
      default:
        // Handles every selector the cases above do not list, without raising an error.
        ClusterReadMapping.eX(cluster, commandPayload, arguments);
        return;
    }
  }
}
