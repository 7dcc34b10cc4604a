/*
 * Yields a value from one of thirty no-argument ClusterReadMapping methods, selected by the int
 * given at construction. Each get call runs that method again and returns its result as an untyped
 * Object, which the caller has to cast.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

public final class ReadMappingSupplier4 implements Supplier {
  // Index of the ClusterReadMapping method this supplier calls.
  public final int selector;

  /**
   * No range check is done when the selector is stored.
   */
  public ReadMappingSupplier4(int selector) {
    this.selector = selector;
  }

  @Override
  public final Object get() {
    // Selectors 0 through 28 map to separate methods; every other int, for instance 29 or -1,
    // falls to the default and returns the result of lP.
    switch (selector) {
      case 0:
        return ClusterReadMapping.k3();
      case 1:
        return ClusterReadMapping.yQ();
      case 2:
        return ClusterReadMapping.Yk();
      case 3:
        return ClusterReadMapping.ke();
      case 4:
        return ClusterReadMapping.lY();
      case 5:
        return ClusterReadMapping.t1();
      case 6:
        return ClusterReadMapping.wh();
      case 7:
        return ClusterReadMapping.uN();
      case 8:
        return ClusterReadMapping.oT();
      case 9:
        return ClusterReadMapping.io();
      case 10:
        return ClusterReadMapping.Au();
      case 11:
        return ClusterReadMapping.PV();
      case 12:
        return ClusterReadMapping.wn();
      case 13:
        return ClusterReadMapping.A20();
      case 14:
        return ClusterReadMapping.S8();
      case 15:
        return ClusterReadMapping.Gk();
      case 16:
        return ClusterReadMapping.fd();
      case 17:
        return ClusterReadMapping.Mu();
      case 18:
        return ClusterReadMapping.mN();
      case 19:
        return ClusterReadMapping.cf();
      case 20:
        return ClusterReadMapping.g4();
      case 21:
        return ClusterReadMapping.M1();
      case 22:
        return ClusterReadMapping.I60();
      case 23:
        return ClusterReadMapping.gG();
      case 24:
        return ClusterReadMapping.QA();
      case 25:
        return ClusterReadMapping.ed();
      case 26:
        return ClusterReadMapping.s50();
      case 27:
        return ClusterReadMapping.fG();
      case 28:
        return ClusterReadMapping.UA();
      default:
        // Unknown selectors end here quietly; no exception is raised for them.
        return ClusterReadMapping.lP();
    }
  }
}
