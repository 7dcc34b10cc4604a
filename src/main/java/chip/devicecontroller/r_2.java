package chip.devicecontroller;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

public final class r_2 implements ObjectConstructor, ChipTLVType.ArrayDecodeMapMethod {

  public final Class a;

  public r_2(Class defaultClass) {
    this.a = defaultClass;
  }

  /**
   * UnsafeAllocator skips every constructor and field initializer, so the new object's fields
   * start as null, zero or false.
   */
  @Override
  public Object construct() {
    final Class rawType = a;

    try {
      // Creates the instance without calling any constructor.
      UnsafeAllocator unsafeAllocator = UnsafeAllocator.INSTANCE;
      return unsafeAllocator.newInstance(rawType);
    } catch (final Exception e) {
      throw new RuntimeException("Unable to create instance of " + rawType + ". Registering an InstanceCreator"
          + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
    }
  }

  @Override
  public Object map(ChipTLVType.BaseTLVType tlv) {
    return ChipTLVType.ArrayType.a(a, tlv);
  }
}
