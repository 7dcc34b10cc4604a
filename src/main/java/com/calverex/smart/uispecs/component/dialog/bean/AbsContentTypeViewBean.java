package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * One page's content: its place in the pager and the value left on it (null while it is still
 * the value it opened with).
 */
public abstract class AbsContentTypeViewBean {
    private int position;
    private Object currentObject;

    public abstract ContentTypeEnum getType();

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }
}
