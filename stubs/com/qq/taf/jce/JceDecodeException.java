// Stand-in for the JCE (TARS) serialisation library, which no registry serves: called members only.
package com.qq.taf.jce;

/** Thrown when a stream does not hold what a struct requires. */
public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
