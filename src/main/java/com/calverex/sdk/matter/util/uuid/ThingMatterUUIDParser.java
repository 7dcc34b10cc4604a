/*
 * Turns a hex string reported by a Matter device into a UuidInfo. The hex is converted to bytes
 * and read as Matter TLV. The top-level anonymous structure is then rendered to JSON, and fields
 * are picked out by keys that pair a context tag number with a type. Any failure along the way is
 * logged and yields null rather than an exception.
 */
package com.calverex.sdk.matter.util.uuid;

import com.calverex.sdk.matterlib.CodecUtil;
import com.calverex.smart.android.common.utils.Base64;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.UuidInfo;

import matter.jsontlv.TlvToJsonKt;
import matter.tlv.AnonymousTag;
import matter.tlv.Element;
import matter.tlv.StructureValue;
import matter.tlv.Tag;
import matter.tlv.TlvReader;
import matter.tlv.Value;

import org.json.JSONObject;

/**
 * Matter UUID parsing
 */
public enum ThingMatterUUIDParser {
    INSTANCE;
    private static final String TAG = "ThingMatterUUIDParser";
    private static final String UUID_KEY = "16:BYTES";
    private static final String NODE_ID_CHANGE_KEY = "19:BOOL";
    private static final String COUNTER_KEY = "17:UINT";
    private static final String ENCRYPTED_STR_KEY = "18:BYTES";
    private static final String FLAG = "20:UINT";

    /**
     * Returns the character's position in the uppercase hex alphabet, so 'C' gives 12;
     * hexStringToBytes uppercases its input first so that lowercase digits still match.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Null or empty input returns null. Otherwise each pair of characters becomes one byte, high
     * nibble first: "1f" becomes "1F" and then (1 << 4) | 15 = 0x1F.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }

        hexString = hexString.toUpperCase();
        // Integer division counts only whole character pairs, so an odd final character is never
        // read.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];

        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }

        return d;
    }


    /**
     * Parses the hex-encoded TLV uuid payload reported by the device.
     *
     * @param uuidString hex-encoded TLV data
     * @return the parsed info, or null if parsing fails
     */
    public UuidInfo parseUuidInfo(String uuidString) {

        try {
            L.i(TAG, "parseUuidInfo: uuidString: " + uuidString);
            byte[] data = hexStringToBytes(uuidString);

            TlvReader tlvReader = new TlvReader(data);
            Element element = tlvReader.nextElement();
            Tag tag = element.tag;
            Value value = element.value;
            // Stays null unless the first element is a structure with an anonymous tag. When it
            // stays null, the JSONObject constructor below fails and the catch makes the method
            // return null.
            String jsonStr = null;
            // Process the top-level structure
            if (value instanceof StructureValue) {
                if (tag instanceof AnonymousTag) {
                    // The reader is handed over after its first element has been consumed, so
                    // conversion continues inside the structure that was just opened.
                    jsonStr = TlvToJsonKt.structureToJson(tlvReader).toString();
                } else {
                    System.out.println(
                            "The top level TLV Structure MUST have anonymous tag. The actual tag is "
                                    + tag);
                }
            } else {
                System.out.println(
                        "The top level element must be a structure. The actual value is " + value);
            }

            L.d(TAG, "parseUuidInfo: jsonStr: " + jsonStr);

            JSONObject jsonObject = new JSONObject(jsonStr);
            UuidInfo uuidInfo = new UuidInfo();
            if (jsonObject.has(UUID_KEY)) {
                String uuid = jsonObject.getString(UUID_KEY);
                // JSON-TLV renders byte strings as Base64, so the bytes are decoded and then read
                // as text with the platform default charset.
                byte[] originData = Base64.decodeBase64(uuid.getBytes());
                uuid = new String(originData);
                uuidInfo.uuid = uuid;
            }
            if (jsonObject.has(COUNTER_KEY)) {
                uuidInfo.counter = String.valueOf(jsonObject.getInt(COUNTER_KEY));
            }
            if (jsonObject.has(ENCRYPTED_STR_KEY)) {
                String encryptedData = jsonObject.getString(ENCRYPTED_STR_KEY);
                // The decoded bytes are not kept as text; they are re-encoded with
                // CodecUtil.encode, the same encoder used to log raw byte arrays in
                // MatterSupportManager.
                byte[] originData = Base64.decodeBase64(encryptedData.getBytes());
                encryptedData = CodecUtil.encode(originData);
                uuidInfo.encryptedData = encryptedData;
            }
            if (jsonObject.has(NODE_ID_CHANGE_KEY)) {
                uuidInfo.nodeIdReuseFlag = jsonObject.getBoolean(NODE_ID_CHANGE_KEY);
            }
            if (jsonObject.has(FLAG)) {
                uuidInfo.flag = jsonObject.getInt(FLAG);
            }

            L.i(TAG, "parseUuidInfo: jsonStr-uuid: " + uuidInfo);

            return uuidInfo;
        } catch (Exception e) {
            L.e(TAG, "parseUuidInfo: " + e.getMessage());
        }
        return null;
    }
}
