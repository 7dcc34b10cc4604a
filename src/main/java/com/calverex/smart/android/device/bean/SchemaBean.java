/*
 * Holds one data point's schema: id and code, name, access mode, type strings, a property text and
 * an icon name, plus a passive flag. Serializable, so it can travel in an Intent or Bundle.
 */
package com.calverex.smart.android.device.bean;

/** One data point of a product's schema. */
public class SchemaBean implements java.io.Serializable {
    private String id;
    private String code;
    private String name;
    /**
     * Public unlike the other fields, so it can be written directly as well as through setMode;
     * ModeEnum.getType gives the matching texts "rw", "ro" and "wr".
     */
    public String mode;
    private String type;
    private String schemaType;
    /**
     * Kept as raw text; this class does not parse it.
     */
    private String property;
    private String iconname;
    private boolean passive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }

    public boolean isPassive() {
        return passive;
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
    }
}
