package com.calverex.smart.uispecs.component.dialog.bean;

/** A grid dialog's choices (colors); the one chosen is held as its string. */
public class ContentTypePaletteBean {
    private final String[] colors;
    private Object currentObject;

    public ContentTypePaletteBean(String[] colors, Object currentObject) {
        this.colors = colors;
        this.currentObject = currentObject;
    }

    public String[] getColors() {
        return colors;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }
}
