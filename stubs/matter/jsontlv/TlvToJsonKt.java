// Stand-in for the Matter TLV-to-JSON converter (matter.jsontlv, not served): b(reader) turns the
// members of the structure that the reader has entered, up to its end, into a JSON object keyed
// "tag:TYPE" (INT, UINT, BOOL, FLOAT, DOUBLE, STRING, BYTES as Base64, NULL, STRUCT, ARRAY-TYPE).
package matter.jsontlv;

import matter.tlv.ArrayValue;
import matter.tlv.ContextSpecificTag;
import matter.tlv.Element;
import matter.tlv.NullValue;
import matter.tlv.StructureValue;
import matter.tlv.TlvReader;
import matter.tlv.Value;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TlvToJsonKt {
  private TlvToJsonKt() {
  }

  public static JSONObject b(TlvReader reader) throws JSONException {
    JSONObject json = new JSONObject();
    for (Element element = reader.z(); !"END".equals(element.b.typeName()); element = reader.z()) {
      if (!(element.a instanceof ContextSpecificTag)) {
        throw new IllegalArgumentException("Structure member without a context tag: " + element.a);
      }
      String key = ((ContextSpecificTag) element.a).tagNumber + ":";
      Value value = element.b;
      if (value instanceof ArrayValue) {
        JSONArray array = new JSONArray();
        String type = "?";
        for (Element item = reader.z(); !"END".equals(item.b.typeName()); item = reader.z()) {
          type = item.b.typeName();
          array.put(read(reader, item.b));
        }
        json.put(key + "ARRAY-" + type, array);
      } else {
        json.put(key + value.typeName(), read(reader, value));
      }
    }
    return json;
  }

  private static Object read(TlvReader reader, Value value) throws JSONException {
    if (value instanceof StructureValue) {
      return b(reader);
    }
    if (value instanceof ArrayValue) {
      throw new IllegalArgumentException("Nested arrays are not supported");
    }
    return value instanceof NullValue ? JSONObject.NULL : value.jsonValue();
  }
}
