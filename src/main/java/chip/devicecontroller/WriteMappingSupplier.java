/*
 * Supplies a value from one of thirty no-argument ClusterWriteMapping methods, chosen by the
 * selector fixed at construction. Each get call invokes the chosen method again and returns its
 * result as a plain Object, so callers must cast it before use.
 */
package chip.devicecontroller;

import java.util.function.Supplier;

public final class WriteMappingSupplier implements Supplier {
  // Index of the ClusterWriteMapping method this supplier calls.
  public final int selector;

  /**
   * The selector is stored as given, without checking that it falls in 0–28.
   */
  public WriteMappingSupplier(int selector) {
    this.selector = selector;
  }

  @Override
  public final Object get() {
    // Values 0–28 map one-to-one onto separate methods; any other int, such as 29 or -1, goes to
    // the default and returns the result of h8.
    switch (selector) {
      case 0:
        return ClusterWriteMapping.Q3();
      case 1:
        return ClusterWriteMapping.H7();
      case 2:
        return ClusterWriteMapping.M3();
      case 3:
        return ClusterWriteMapping.j7();
      case 4:
        return ClusterWriteMapping.K0();
      case 5:
        return ClusterWriteMapping.r5();
      case 6:
        return ClusterWriteMapping.G2();
      case 7:
        return ClusterWriteMapping.C1();
      case 8:
        return ClusterWriteMapping.r3();
      case 9:
        return ClusterWriteMapping.H0();
      case 10:
        return ClusterWriteMapping.q0();
      case 11:
        return ClusterWriteMapping.D0();
      case 12:
        return ClusterWriteMapping.w1();
      case 13:
        return ClusterWriteMapping.O0();
      case 14:
        return ClusterWriteMapping.N3();
      case 15:
        return ClusterWriteMapping.S3();
      case 16:
        return ClusterWriteMapping.w0();
      case 17:
        return ClusterWriteMapping.P0();
      case 18:
        return ClusterWriteMapping.e3();
      case 19:
        return ClusterWriteMapping.W3();
      case 20:
        return ClusterWriteMapping.d5();
      case 21:
        return ClusterWriteMapping.v6();
      case 22:
        return ClusterWriteMapping.z2();
      case 23:
        return ClusterWriteMapping.a6();
      case 24:
        return ClusterWriteMapping.m5();
      case 25:
        return ClusterWriteMapping.r4();
      case 26:
        return ClusterWriteMapping.L0();
      case 27:
        return ClusterWriteMapping.O5();
      case 28:
        return ClusterWriteMapping.Z6();
      default:
        // An unmatched selector raises no error; this fallback result is returned instead.
        return ClusterWriteMapping.h8();
    }
  }
}
