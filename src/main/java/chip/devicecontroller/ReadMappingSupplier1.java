/*
 * Supplies a value from one of thirty no-argument ClusterReadMapping methods, picked by the
 * selector set in the constructor. Every get call runs the chosen method and returns its result
 * untyped as Object, leaving the cast to the caller.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

public final class ReadMappingSupplier1 implements Supplier {
  // Index of the ClusterReadMapping method this supplier calls.
  public final int selector;

  /**
   * Stored as given; no range check is performed.
   */
  public ReadMappingSupplier1(int selector) {
    this.selector = selector;
  }

  @Override
  public final Object get() {
    // Values 0 to 28 each pick their own method; anything else, such as 29 or -2, takes the
    // default and returns the result of gq.
    switch (selector) {
      case 0:
        return ClusterReadMapping.tH();
      case 1:
        return ClusterReadMapping.HN();
      case 2:
        return ClusterReadMapping.Ay();
      case 3:
        return ClusterReadMapping.mx();
      case 4:
        return ClusterReadMapping.ud();
      case 5:
        return ClusterReadMapping.hD();
      case 6:
        return ClusterReadMapping.Kj();
      case 7:
        return ClusterReadMapping.ew();
      case 8:
        return ClusterReadMapping.ui();
      case 9:
        return ClusterReadMapping.Vp();
      case 10:
        return ClusterReadMapping.KQ();
      case 11:
        return ClusterReadMapping.Q0();
      case 12:
        return ClusterReadMapping.Iy();
      case 13:
        return ClusterReadMapping.gt();
      case 14:
        return ClusterReadMapping.o40();
      case 15:
        return ClusterReadMapping.u00();
      case 16:
        return ClusterReadMapping.E9();
      case 17:
        return ClusterReadMapping.b10();
      case 18:
        return ClusterReadMapping.wr();
      case 19:
        return ClusterReadMapping.o10();
      case 20:
        return ClusterReadMapping.C10();
      case 21:
        return ClusterReadMapping.l00();
      case 22:
        return ClusterReadMapping.FR();
      case 23:
        return ClusterReadMapping.Pm();
      case 24:
        return ClusterReadMapping.lc();
      case 25:
        return ClusterReadMapping.Oa();
      case 26:
        return ClusterReadMapping.zK();
      case 27:
        return ClusterReadMapping.Xa();
      case 28:
        return ClusterReadMapping.iJ();
      default:
        // Unmatched selectors end here silently rather than throwing.
        return ClusterReadMapping.gq();
    }
  }
}
