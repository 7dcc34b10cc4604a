// Stand-in for the Matter TLV library (matter.tlv, not served): a TLV element's tag.
package matter.tlv;

public abstract class Tag {
}
