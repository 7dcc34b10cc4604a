/*
 * Forwards a cluster command to one of thirty static ClusterReadMapping methods, chosen once by
 * the selector passed to the constructor. invokeCommand gives the cluster, command payload and
 * argument map to that method unchanged and returns nothing, so results and exceptions come only
 * from the target. With the selector final, the same instance may be called repeatedly and always
 * reaches the same method.
 */
package chip.devicecontroller;

import chip.clusterinfo.InteractionInfo;

import java.util.Map;

public final class ReadMappingCommand2 implements InteractionInfo.ClusterCommandFunction {
  // Index of the ClusterReadMapping method this instance calls.
  public final int selector;

  /**
   * No bounds check is done; an out-of-range selector is kept and later handled by the default
   * branch.
   */
  public ReadMappingCommand2(int selector) {
    this.selector = selector;
  }

  /**
   * None of the three arguments is examined here, so nulls and unusual map contents reach the
   * chosen method exactly as supplied.
   */
  @Override
  public final void invokeCommand(ChipClusters.BaseChipCluster cluster,
                                  Object commandPayload,
                                  Map arguments) {
    // Selectors 0 through 28 choose one method each; all remaining values, such as 29 or -3, fall
    // to the default and call eq.
    switch (selector) {
      case 0:
        ClusterReadMapping.ob(cluster, commandPayload, arguments);
        // Every case returns immediately after its call, so no branch falls through and only one
        // target runs.
        return;
      case 1:
        ClusterReadMapping.qm(cluster, commandPayload, arguments);
        return;
      case 2:
        ClusterReadMapping.iW(cluster, commandPayload, arguments);
        return;
      case 3:
        ClusterReadMapping.w4(cluster, commandPayload, arguments);
        return;
      case 4:
        ClusterReadMapping.t2(cluster, commandPayload, arguments);
        return;
      case 5:
        ClusterReadMapping.LW(cluster, commandPayload, arguments);
        return;
      case 6:
        ClusterReadMapping.VE(cluster, commandPayload, arguments);
        return;
      case 7:
        ClusterReadMapping.Og(cluster, commandPayload, arguments);
        return;
      case 8:
        ClusterReadMapping.nG(cluster, commandPayload, arguments);
        return;
      case 9:
        ClusterReadMapping.Qn(cluster, commandPayload, arguments);
        return;
      case 10:
        ClusterReadMapping.Sn(cluster, commandPayload, arguments);
        return;
      case 11:
        ClusterReadMapping.mj(cluster, commandPayload, arguments);
        return;
      case 12:
        ClusterReadMapping.Po(cluster, commandPayload, arguments);
        return;
      case 13:
        ClusterReadMapping.cm(cluster, commandPayload, arguments);
        return;
      case 14:
        ClusterReadMapping.Rs(cluster, commandPayload, arguments);
        return;
      case 15:
        ClusterReadMapping.Y10(cluster, commandPayload, arguments);
        return;
      case 16:
        ClusterReadMapping.U8(cluster, commandPayload, arguments);
        return;
      case 17:
        ClusterReadMapping.di(cluster, commandPayload, arguments);
        return;
      case 18:
        ClusterReadMapping.Nu(cluster, commandPayload, arguments);
        return;
      case 19:
        ClusterReadMapping.SU(cluster, commandPayload, arguments);
        return;
      case 20:
        ClusterReadMapping.rX(cluster, commandPayload, arguments);
        return;
      case 21:
        ClusterReadMapping.jA(cluster, commandPayload, arguments);
        return;
      case 22:
        ClusterReadMapping.lL(cluster, commandPayload, arguments);
        return;
      case 23:
        ClusterReadMapping.yI(cluster, commandPayload, arguments);
        return;
      case 24:
        ClusterReadMapping.O10(cluster, commandPayload, arguments);
        return;
      case 25:
        ClusterReadMapping.MU(cluster, commandPayload, arguments);
        return;
      case 26:
        ClusterReadMapping.zV(cluster, commandPayload, arguments);
        return;
      case 27:
        ClusterReadMapping.HB(cluster, commandPayload, arguments);
        return;
      case 28:
        ClusterReadMapping.eh(cluster, commandPayload, arguments);
        return;
      default:
        // Catches every unmatched selector quietly; an unknown value never produces an error here.
        ClusterReadMapping.eq(cluster, commandPayload, arguments);
        return;
    }
  }
}
