/*
 * Supplies a value from one of thirty no-argument ClusterReadMapping methods, chosen by the
 * selector fixed at construction. Each get call invokes the chosen method again and returns its
 * result as a plain Object, so callers cast it themselves.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

public final class ReadMappingSupplier0 implements Supplier {
  // Index of the ClusterReadMapping method this supplier calls.
  public final int selector;

  /**
   * The value is stored without a range check.
   */
  public ReadMappingSupplier0(int selector) {
    this.selector = selector;
  }

  @Override
  public final Object get() {
    // Selectors 0–28 map one-to-one onto separate methods; every other int, for instance 29 or -1,
    // falls to the default and returns the result of xw.
    switch (selector) {
      case 0:
        return ClusterReadMapping.ol();
      case 1:
        return ClusterReadMapping.XQ();
      case 2:
        return ClusterReadMapping.M60();
      case 3:
        return ClusterReadMapping.ys();
      case 4:
        return ClusterReadMapping.m60();
      case 5:
        return ClusterReadMapping.MF();
      case 6:
        return ClusterReadMapping.ik();
      case 7:
        return ClusterReadMapping.Iq();
      case 8:
        return ClusterReadMapping.fN();
      case 9:
        return ClusterReadMapping.Ll();
      case 10:
        return ClusterReadMapping.Kz();
      case 11:
        return ClusterReadMapping.we();
      case 12:
        return ClusterReadMapping.Y40();
      case 13:
        return ClusterReadMapping.hH();
      case 14:
        return ClusterReadMapping.tC();
      case 15:
        return ClusterReadMapping.mS();
      case 16:
        return ClusterReadMapping.BS();
      case 17:
        return ClusterReadMapping.m10();
      case 18:
        return ClusterReadMapping.cb();
      case 19:
        return ClusterReadMapping.hN();
      case 20:
        return ClusterReadMapping.v3();
      case 21:
        return ClusterReadMapping.P6();
      case 22:
        return ClusterReadMapping.he();
      case 23:
        return ClusterReadMapping.EZ();
      case 24:
        return ClusterReadMapping.Oy();
      case 25:
        return ClusterReadMapping.r();
      case 26:
        return ClusterReadMapping.WR();
      case 27:
        return ClusterReadMapping.wG();
      case 28:
        return ClusterReadMapping.wA();
      default:
        // An unknown selector raises no exception; this fallback result is returned instead.
        return ClusterReadMapping.xw();
    }
  }
}
