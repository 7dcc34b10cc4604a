/*
 * Serves one stored class to two callers: Gson calls construct to get a blank instance, and map
 * takes a TLV value and passes it with that same class to ChipTLVType.ArrayType.a.
 */
package chip.devicecontroller;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

public final class ClassInstanceFactory implements ObjectConstructor, ChipTLVType.ArrayDecodeMapMethod {

  public final Class type;

  public ClassInstanceFactory(Class defaultClass) {
    this.type = defaultClass;
  }

  @Override
  public Object construct() {
    final Class rawType = type;

    try {
      // Creates the instance without calling any constructor.
      UnsafeAllocator unsafeAllocator = UnsafeAllocator.INSTANCE;
      return unsafeAllocator.newInstance(rawType);
    } catch (final Exception e) {
      // Any allocation failure becomes an unchecked exception that keeps the original as its
      // cause, so callers need no throws clause.
      throw new RuntimeException("Unable to create instance of " + rawType + ". Registering an InstanceCreator"
          + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
    }
  }

  @Override
  public Object map(ChipTLVType.BaseTLVType tlv) {
    return ChipTLVType.ArrayType.a(type, tlv);
  }
}
