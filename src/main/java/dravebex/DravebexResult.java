/*
 * A JCE-serializable pair of an int code and a String message. writeTo and readFrom map code to
 * tag 0 and message to tag 1, and tag 1 is the only one skipped when null. display and
 * displaySimple render both fields through JceDisplayer, and equals compares both fields with
 * JceUtil.equals.
 */
package dravebex;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DravebexResult extends JceStruct implements Cloneable
{
  public int code = 0;
  public String message = "";


  public DravebexResult()
  {
  }

  public DravebexResult(int code, String message)
  {
    this.code = code;
    this.message = message;
  }

  public String className() {
    return "dravebex.DravebexResult";
  }

  public Object clone() {
    Object o = null;
    try {
      // Object.clone gives a shallow copy that shares the message string; the class implements
      // Cloneable, so o stays null only if that check fails.
      o = super.clone();
    }
    catch (CloneNotSupportedException ex) {
    }

    return o;
  }

  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.code, "code");
    _ds.display(this.message, "message");
  }

  public void displaySimple(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.displaySimple(this.code, true);
    _ds.displaySimple(this.message, false);
  }

  public boolean equals(Object _o) {
    if (!(_o instanceof DravebexResult)) {
      return false;
    }
    DravebexResult _t = (DravebexResult)_o;
    return (JceUtil.equals(this.code, _t.code)) && 
      (JceUtil.equals(this.message, _t.message));
  }

  public String fullClassName() {
    return "dravebex.DravebexResult";
  }

  public int getCode() {
    return this.code;
  }

  public String getMessage() {
    return this.message;
  }

  public int hashCode() {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return 0;
  }

  public void readFrom(JceInputStream _is) {
    // Code is read as required tag 0, with its current value passed as the default; message is
    // read as optional tag 1, matching writeTo, which omits it when null.
    this.code = _is.read(this.code, 0, true);
    this.message = _is.readString(1, false);
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void writeTo(JceOutputStream _os) {
    _os.write(this.code, 0);
    if (this.message != null)
      _os.write(this.message, 1);
  }
}
