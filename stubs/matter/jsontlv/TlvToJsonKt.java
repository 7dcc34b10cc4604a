// Stand-in for the Matter TLV-to-JSON converter (matter.jsontlv, not served): structureToJson(reader) turns the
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

  public static JSONObject structureToJson(TlvReader reader) throws JSONException {
    JSONObject json = new JSONObject();
    for (Element element = reader.nextElement(); !"END".equals(element.value.typeName()); element = reader.nextElement()) {
      if (!(element.tag instanceof ContextSpecificTag)) {
        throw new IllegalArgumentException("Structure member without a context tag: " + element.tag);
      }
      String key = ((ContextSpecificTag) element.tag).tagNumber + ":";
      Value value = element.value;
      if (value instanceof ArrayValue) {
        JSONArray array = new JSONArray();
        String type = "?";
        for (Element item = reader.nextElement(); !"END".equals(item.value.typeName()); item = reader.nextElement()) {
          type = item.value.typeName();
          array.put(read(reader, item.value));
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
      return structureToJson(reader);
    }
    if (value instanceof ArrayValue) {
      throw new IllegalArgumentException("Nested arrays are not supported");
    }
    return value instanceof NullValue ? JSONObject.NULL : value.jsonValue();
  }
}
