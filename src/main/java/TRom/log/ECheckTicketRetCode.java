/*
 * Seven ticket-check result codes as fixed singleton instances, each pairing a wire value from 0
 * down to -6 with its constant name; each constructor call stores its instance in a static table
 * slot, which both convert methods scan.
 */
package TRom.log;

import java.io.Serializable;

public final class ECheckTicketRetCode implements Serializable {
    private int __value;
    /**
     * Must stay declared before the constants: static fields initialize in text order, so the
     * array has to exist when each constant registers itself, and its size must equal the number
     * of constants.
     */
    private static ECheckTicketRetCode[] __values = new ECheckTicketRetCode[7];
    public static final int _E_TICKET_SUCC = 0;

    public static final ECheckTicketRetCode E_TICKET_SUCC = new ECheckTicketRetCode(0, _E_TICKET_SUCC, "E_TICKET_SUCC");
    public static final int _E_TICKET_EMPTY = -1;

    public static final ECheckTicketRetCode E_TICKET_EMPTY = new ECheckTicketRetCode(1, _E_TICKET_EMPTY, "E_TICKET_EMPTY");
    public static final int _E_TICKET_DECRYPT_ERR = -2;

    public static final ECheckTicketRetCode E_TICKET_DECRYPT_ERR = new ECheckTicketRetCode(2, _E_TICKET_DECRYPT_ERR, "E_TICKET_DECRYPT_ERR");
    public static final int _E_TICKET_FORMAT_ERR = -3;

    public static final ECheckTicketRetCode E_TICKET_FORMAT_ERR = new ECheckTicketRetCode(3, _E_TICKET_FORMAT_ERR, "E_TICKET_FORMAT_ERR");
    public static final int _E_TICKET_GUID_ERR = -4;

    public static final ECheckTicketRetCode E_TICKET_GUID_ERR = new ECheckTicketRetCode(4, _E_TICKET_GUID_ERR, "E_TICKET_GUID_ERR");
    public static final int _E_TICKET_EXPIRE = -5;

    public static final ECheckTicketRetCode E_TICKET_EXPIRE = new ECheckTicketRetCode(5, _E_TICKET_EXPIRE, "E_TICKET_EXPIRE");
    public static final int _E_TICKET_FREQ_LIMITED = -6;

    public static final ECheckTicketRetCode E_TICKET_FREQ_LIMITED = new ECheckTicketRetCode(6, _E_TICKET_FREQ_LIMITED, "E_TICKET_FREQ_LIMITED");
    private String __T = new String();

    /**
     * Linear scan by wire value; convert(-3) yields E_TICKET_FORMAT_ERR, while a value outside
     * 0..-6, such as 1, yields null.
     */
    public static ECheckTicketRetCode convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value)
                return __values[i];

        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the constant name; an unknown or null name returns null.
     */
    public static ECheckTicketRetCode convert(String s) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(s))
                return __values[i];

        }
        return null;
    }

    public String toString() {
        return this.__T;
    }

    /**
     * index is the table slot and value the wire code, so E_TICKET_EMPTY sits in slot 1 with value
     * -1.
     */
    private ECheckTicketRetCode(int index, int value, String s) {
        this.__T = s;
        this.__value = value;
        __values[index] = this;
    }

    public int value() {
        return this.__value;
    }
}
