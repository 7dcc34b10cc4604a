/*
 * Returns a value from one of thirty no-argument ClusterReadMapping methods, selected by the int
 * fixed at construction. Each get call invokes that method again and hands back its result as a
 * plain Object for the caller to cast.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

public final class ReadMappingSupplier2 implements Supplier {
  // Index of the ClusterReadMapping method this supplier calls.
  public final int selector;

  /**
   * The selector is kept without checking its range.
   */
  public ReadMappingSupplier2(int selector) {
    this.selector = selector;
  }

  @Override
  public final Object get() {
    // Selectors 0–28 correspond to one method each; all other ints, for example 29 or -1, fall to
    // the default and return the result of tB.
    switch (selector) {
      case 0:
        return ClusterReadMapping.Ep();
      case 1:
        return ClusterReadMapping.ts();
      case 2:
        return ClusterReadMapping.K2();
      case 3:
        return ClusterReadMapping.Il();
      case 4:
        return ClusterReadMapping.qq();
      case 5:
        return ClusterReadMapping.D40();
      case 6:
        return ClusterReadMapping.VX();
      case 7:
        return ClusterReadMapping.tn();
      case 8:
        return ClusterReadMapping.RH();
      case 9:
        return ClusterReadMapping.v8();
      case 10:
        return ClusterReadMapping.to();
      case 11:
        return ClusterReadMapping.JO();
      case 12:
        return ClusterReadMapping.yY();
      case 13:
        return ClusterReadMapping.Hv();
      case 14:
        return ClusterReadMapping.W40();
      case 15:
        return ClusterReadMapping.Kl();
      case 16:
        return ClusterReadMapping.WZ();
      case 17:
        return ClusterReadMapping.jD();
      case 18:
        return ClusterReadMapping.Cg();
      case 19:
        return ClusterReadMapping.sD();
      case 20:
        return ClusterReadMapping.oC();
      case 21:
        return ClusterReadMapping.Bb();
      case 22:
        return ClusterReadMapping.BO();
      case 23:
        return ClusterReadMapping.U1();
      case 24:
        return ClusterReadMapping.l30();
      case 25:
        return ClusterReadMapping.VK();
      case 26:
        return ClusterReadMapping.PF();
      case 27:
        return ClusterReadMapping.Ef();
      case 28:
        return ClusterReadMapping.Jm();
      default:
        // No error is raised for an unknown selector; this default result is returned instead.
        return ClusterReadMapping.tB();
    }
  }
}
