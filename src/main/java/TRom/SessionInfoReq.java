/*
 * Holds the four strings of a session request and encodes and decodes them in the JCE tagged
 * format, using tags 1 to 4 in field order. readFrom and writeTo must agree on the tag of every
 * field, and readFrom treats all four as required. display and displaySimple render the same
 * fields, in the same order, as text into a StringBuilder. The no-argument constructor starts
 * every field as an empty string.
 */
package TRom;

import com.qq.taf.jce.JceUtil;

public final class SessionInfoReq extends com.qq.taf.jce.JceStruct implements Cloneable
{
    /**
     * Written and read under tag 1.
     */
    public java.lang.String sApp;

    /**
     * 分配的access_token
     */
    public java.lang.String sAppToken;

    /**
     * sApp对应session
     */
    public java.lang.String sSessionId;

    /**
     * Written and read under tag 4.
     */
    public java.lang.String sUserKey;

    public SessionInfoReq()
    {
        sApp = "";
        sAppToken = "";
        sSessionId = "";
        sUserKey = "";
    }

    /**
     * Stores the arguments as given, with no null check, and writeTo later writes all four fields
     * without checking for null.
     */
    public SessionInfoReq(java.lang.String sApp, java.lang.String sAppToken, java.lang.String sSessionId, java.lang.String sUserKey)
    {
        this.sApp = sApp;
        this.sAppToken = sAppToken;
        this.sSessionId = sSessionId;
        this.sUserKey = sUserKey;
    }

    public String className()
    {
        return "TRom.SessionInfoReq";
    }

    public String fullClassName()
    {
        return "TRom.SessionInfoReq";
    }

    /**
     * Returns the result of super.clone, or null if that call throws CloneNotSupportedException.
     */
    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // o stays null
        }
        return o;
    }

    /**
     * A null argument yields false; otherwise the result is true only when all four fields match
     * pairwise under JceUtil.equals.
     */
    public boolean equals(java.lang.Object o)
    {
        if(o == null)
        {
            return false;
        }
        SessionInfoReq t = (SessionInfoReq) o;
        return (JceUtil.equals(this.sApp, t.sApp)) && (JceUtil.equals(this.sAppToken, t.sAppToken)) && (JceUtil.equals(this.sSessionId, t.sSessionId))
                        && (JceUtil.equals(this.sUserKey, t.sUserKey));
    }

    /**
     * Each call creates an exception, prints its stack trace and returns 0, so every instance has
     * the same hash value.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * The true flag marks each tag as required; the tags are read in the order 1 to 4, matching
     * writeTo.
     */
    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {
        this.sApp = _is.readString(1, true);
        this.sAppToken = _is.readString(2, true);
        this.sSessionId = _is.readString(3, true);
        this.sUserKey = _is.readString(4, true);
    }

    public void display(java.lang.StringBuilder _os, int _level)
    {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(this.sApp, "sApp");
        _ds.display(this.sAppToken, "sAppToken");
        _ds.display(this.sSessionId, "sSessionId");
        _ds.display(this.sUserKey, "sUserKey");
    }

    /**
     * The trailing flag is true for the first three fields and false only for the last, the same
     * pattern SessionInfoRsp uses for its single field.
     */
    public void displaySimple(java.lang.StringBuilder _os, int _level)
    {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.displaySimple(this.sApp, true);
        _ds.displaySimple(this.sAppToken, true);
        _ds.displaySimple(this.sSessionId, true);
        _ds.displaySimple(this.sUserKey, false);
    }

    /**
     * Writes all four fields under the same tags that readFrom reads.
     */
    public void writeTo(com.qq.taf.jce.JceOutputStream _os)
    {
        _os.write(this.sApp, 1);
        _os.write(this.sAppToken, 2);
        _os.write(this.sSessionId, 3);
        _os.write(this.sUserKey, 4);
    }

    public java.lang.String getSApp()
    {
        return sApp;
    }

    public void setSApp(java.lang.String sApp)
    {
        this.sApp = sApp;
    }

    public java.lang.String getSAppToken()
    {
        return sAppToken;
    }

    public void setSAppToken(java.lang.String sAppToken)
    {
        this.sAppToken = sAppToken;
    }

    public java.lang.String getSSessionId()
    {
        return sSessionId;
    }

    public void setSSessionId(java.lang.String sSessionId)
    {
        this.sSessionId = sSessionId;
    }

    public java.lang.String getSUserKey()
    {
        return sUserKey;
    }

    public void setSUserKey(java.lang.String sUserKey)
    {
        this.sUserKey = sUserKey;
    }

}
