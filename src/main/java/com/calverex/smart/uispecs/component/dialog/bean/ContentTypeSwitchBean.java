/*
 * Holds a switch page's opening state in first, the current state in chooseStatus, and a map from
 * each boolean state to its label.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

import java.util.Map;

/** A switch page: the state it opened with, the state now, and the label of each state. */
public class ContentTypeSwitchBean extends AbsContentTypeViewBean {
    private final boolean first;
    private boolean chooseStatus;
    /**
     * Keyed by Boolean, so a state's label is looked up with true or false; the map is kept as
     * given, not copied.
     */
    private final Map<Boolean, String> switchStatus;

    public ContentTypeSwitchBean(boolean chooseStatus, Map<Boolean, String> switchStatus) {
        this.first = chooseStatus;
        this.chooseStatus = chooseStatus;
        this.switchStatus = switchStatus;
    }

    @Override
    public ContentTypeEnum getType() {
        return ContentTypeEnum.TYPE_SWITCH;
    }

    public boolean getFirst() {
        return first;
    }

    public boolean isChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(boolean chooseStatus) {
        this.chooseStatus = chooseStatus;
    }

    public Map<Boolean, String> getSwitchStatus() {
        return switchStatus;
    }
}
