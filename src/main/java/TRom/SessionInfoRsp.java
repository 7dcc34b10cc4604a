/*
 * Holds a single string, sActiveKey, sent as JCE tag 1 in reply to a session request. Unlike the
 * request fields, readFrom reads the tag as not required, and writeTo leaves the tag out when the
 * field is null. Comparison, hashing, cloning and text display follow the same pattern as
 * SessionInfoReq.
 */
package TRom;

import com.qq.taf.jce.JceUtil;

public final class SessionInfoRsp extends com.qq.taf.jce.JceStruct implements Cloneable
{
    public java.lang.String sActiveKey;

    public SessionInfoRsp()
    {
        sActiveKey = "";
    }

    /**
     * Stores the argument as given; null is accepted, and writeTo then leaves tag 1 out.
     */
    public SessionInfoRsp(java.lang.String sActiveKey)
    {
        this.sActiveKey = sActiveKey;
    }

    public String className()
    {
        return "TRom.SessionInfoRsp";
    }

    public String fullClassName()
    {
        return "TRom.SessionInfoRsp";
    }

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
     * A null argument yields false; otherwise the result is true only when sActiveKey matches
     * under JceUtil.equals.
     */
    public boolean equals(java.lang.Object o)
    {
        if(o == null)
        {
            return false;
        }
        SessionInfoRsp t = (SessionInfoRsp) o;
        return (JceUtil.equals(this.sActiveKey, t.sActiveKey));
    }

    /**
     * Each call prints a stack trace and returns 0.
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
     * The false flag reads tag 1 as optional.
     */
    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {
        this.sActiveKey = _is.readString(1, false);
    }

    public void display(java.lang.StringBuilder _os, int _level)
    {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(this.sActiveKey, "sActiveKey");
    }

    public void displaySimple(java.lang.StringBuilder _os, int _level)
    {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.displaySimple(this.sActiveKey, false);
    }

    public void writeTo(com.qq.taf.jce.JceOutputStream _os)
    {
        // A null key from the constructor or the setter is skipped rather than written, so the
        // output has no tag 1, which readFrom accepts because it reads that tag as optional.
        if(null != this.sActiveKey)
        {
            _os.write(this.sActiveKey, 1);
        }
    }

    public java.lang.String getSActiveKey()
    {
        return sActiveKey;
    }

    public void setSActiveKey(java.lang.String sActiveKey)
    {
        this.sActiveKey = sActiveKey;
    }

}
