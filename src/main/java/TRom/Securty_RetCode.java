/*
 * Defines a fixed set of eight return-code objects, each pairing a negative-or-zero numeric code
 * with its name, and maps either an int code or a name back to the matching object. Each private
 * constructor call stores its instance in the shared values array at its given index, so both
 * convert methods search exactly those eight registered instances.
 */
package TRom;

import java.io.Serializable;

/**
 * 错误码
 * 
 */
public final class Securty_RetCode implements Serializable
{
    /**
     * Raw codes: zero means success and each failure kind has its own negative number; these are
     * what value() returns and what convert(int) matches.
     */
    public static final int _SEC_RC_OK = 0;
    public static final int _SEC_RC_INVALID_APP = -1;
    public static final int _SEC_RC_INVALID_SESSIONID = -2;
    public static final int _SEC_RC_ROOT_PUBKEY_EXPIRED = -3;
    public static final int _SEC_RC_APP_PUBKEY_EXPIRED = -4;
    public static final int _SEC_RC_INVALID_PARAM = -5;
    public static final int _SEC_RC_DECRYPT_FAILED = -6;
    public static final int _SEC_RC_SERVER_ERR = -999;

    // Must be initialized before the instances below, which register themselves here
    private static Securty_RetCode[] values = new Securty_RetCode[8];

    public static final Securty_RetCode SEC_RC_OK = new Securty_RetCode(0, _SEC_RC_OK, "SEC_RC_OK");

    public static final Securty_RetCode SEC_RC_INVALID_APP = new Securty_RetCode(1, _SEC_RC_INVALID_APP, "SEC_RC_INVALID_APP");

    public static final Securty_RetCode SEC_RC_INVALID_SESSIONID = new Securty_RetCode(2, _SEC_RC_INVALID_SESSIONID, "SEC_RC_INVALID_SESSIONID");

    public static final Securty_RetCode SEC_RC_ROOT_PUBKEY_EXPIRED = new Securty_RetCode(3, _SEC_RC_ROOT_PUBKEY_EXPIRED, "SEC_RC_ROOT_PUBKEY_EXPIRED");

    public static final Securty_RetCode SEC_RC_APP_PUBKEY_EXPIRED = new Securty_RetCode(4, _SEC_RC_APP_PUBKEY_EXPIRED, "SEC_RC_APP_PUBKEY_EXPIRED");

    public static final Securty_RetCode SEC_RC_INVALID_PARAM = new Securty_RetCode(5, _SEC_RC_INVALID_PARAM, "SEC_RC_INVALID_PARAM");

    public static final Securty_RetCode SEC_RC_DECRYPT_FAILED = new Securty_RetCode(6, _SEC_RC_DECRYPT_FAILED, "SEC_RC_DECRYPT_FAILED");

    public static final Securty_RetCode SEC_RC_SERVER_ERR = new Securty_RetCode(7, _SEC_RC_SERVER_ERR, "SEC_RC_SERVER_ERR");

    /**
     * Scans the eight instances in index order and returns the first whose code equals the
     * argument; convert(-6) returns SEC_RC_DECRYPT_FAILED, while convert(1) returns null because
     * no code equals 1.
     */
    public static Securty_RetCode convert(int value)
    {
        for(int i = 0; i < values.length; i++)
        {
            if(values[i].value() == value)
            {
                return values[i];
            }
        }
        return null;
    }

    /**
     * Matches on the name returned by toString, case-sensitively; an unknown name or null yields
     * null, since equals on a null argument is false.
     */
    public static Securty_RetCode convert(String value)
    {
        for(int i = 0; i < values.length; i++)
        {
            if(values[i].toString().equals(value))
            {
                return values[i];
            }
        }
        return null;
    }

    public String toString()
    {
        return __T;
    }

    public int value()
    {
        return __value;
    }

    /**
     * The index is only the array slot, unrelated to the code; each instance needs its own index
     * from 0 to 7, or an earlier instance is overwritten or class initialization fails.
     */
    private Securty_RetCode(int index, int value, String s)
    {
        __T = s;
        __value = value;
        values[index] = this;
    }

    private String __T;

    private int __value;
}
