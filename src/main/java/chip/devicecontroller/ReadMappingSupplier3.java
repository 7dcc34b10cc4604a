/*
 * Returns a value from one of thirty no-argument ClusterReadMapping methods, chosen by the
 * selector passed to the constructor. Each get call invokes the chosen method and returns its
 * result typed only as Object, so the caller must cast it.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

public final class ReadMappingSupplier3 implements Supplier {
  // Index of the ClusterReadMapping method this supplier calls.
  public final int selector;

  /**
   * Accepted as given, with no check that it lies in 0–28.
   */
  public ReadMappingSupplier3(int selector) {
    this.selector = selector;
  }

  @Override
  public final Object get() {
    // Each selector from 0 to 28 picks a distinct method; any other value, for example 29 or -4,
    // reaches the default and returns the result of bN.
    switch (selector) {
      case 0:
        return ClusterReadMapping.G1();
      case 1:
        return ClusterReadMapping.CI();
      case 2:
        return ClusterReadMapping.n60();
      case 3:
        return ClusterReadMapping.HV();
      case 4:
        return ClusterReadMapping.cp();
      case 5:
        return ClusterReadMapping.qA();
      case 6:
        return ClusterReadMapping.hX();
      case 7:
        return ClusterReadMapping.s6();
      case 8:
        return ClusterReadMapping.aW();
      case 9:
        return ClusterReadMapping.t10();
      case 10:
        return ClusterReadMapping.i20();
      case 11:
        return ClusterReadMapping.dz();
      case 12:
        return ClusterReadMapping.k0();
      case 13:
        return ClusterReadMapping.j00();
      case 14:
        return ClusterReadMapping.Dm();
      case 15:
        return ClusterReadMapping.Ct();
      case 16:
        return ClusterReadMapping.iy();
      case 17:
        return ClusterReadMapping.t50();
      case 18:
        return ClusterReadMapping.rU();
      case 19:
        return ClusterReadMapping.E40();
      case 20:
        return ClusterReadMapping.me();
      case 21:
        return ClusterReadMapping.Ux();
      case 22:
        return ClusterReadMapping.q7();
      case 23:
        return ClusterReadMapping.L7();
      case 24:
        return ClusterReadMapping.e3();
      case 25:
        return ClusterReadMapping.RV();
      case 26:
        return ClusterReadMapping.v00();
      case 27:
        return ClusterReadMapping.E4();
      case 28:
        return ClusterReadMapping.U00();
      default:
        // Any selector left unmatched above lands here without an exception being thrown.
        return ClusterReadMapping.bN();
    }
  }
}
