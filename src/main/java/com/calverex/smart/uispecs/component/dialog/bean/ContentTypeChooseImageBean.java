package com.calverex.smart.uispecs.component.dialog.bean;

/** A grid dialog's choices (imageUris); the one chosen is held as its string. */
public class ContentTypeChooseImageBean {
    private final String[] imageUris;
    private Object currentObject;

    public ContentTypeChooseImageBean(String[] imageUris, Object currentObject) {
        this.imageUris = imageUris;
        this.currentObject = currentObject;
    }

    public String[] getImageUris() {
        return imageUris;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }
}
