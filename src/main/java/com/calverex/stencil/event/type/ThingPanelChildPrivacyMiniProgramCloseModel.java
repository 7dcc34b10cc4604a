package com.calverex.stencil.event.type;

/** The parental-authorization mini app that a panel opened (with this event id) closes. */
public class ThingPanelChildPrivacyMiniProgramCloseModel {
    private final String eventId;

    public ThingPanelChildPrivacyMiniProgramCloseModel(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
