package androidx.cardview;

public final class R {

  public static final class attr {}

  public static final class color {}

  public static final class dimen {}

  public static final class style {}

  public static final class styleable {
    public static final int[] attrIds = {
      16843071, 16843072, 2130968760, 2130968761, 2130968762,
      2130968764, 2130968765, 2130968766, 2130968888, 2130968889,
      2130968891, 2130968892, 2130968894
    };
  }
}
