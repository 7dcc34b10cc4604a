/*
 * Describes a control event in a session, such as start, end, interruption or a context update,
 * identified by an int type code plus session and event ids, with an optional binary payload and
 * string user data. Builder validates both ids before build() copies its state into a new
 * instance; toString renders every field except payload.
 */
package com.calverex.smart.android.aistream.data;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.time.ThrowHelper;

import unnamed.StringHelper;

public class StreamEvent {

  /**
   * Codes 0 to 6 are consecutive, then jump to 1002 and 1004; EventTypeValue lists all nine, so
   * lint flags any other literal passed where that annotation is used.
   */
  public static final int EVENT_TYPE_START = 0;
  public static final int EVENT_TYPE_PAYLOAD_END = 1;
  public static final int EVENT_TYPE_END = 2;
  public static final int EVENT_TYPE_ONE_SHOT = 3;
  public static final int EVENT_TYPE_CHAT_BREAK = 4;
  public static final int EVENT_TYPE_SERVER_VAD = 5;
  public static final int EVENT_TYPE_AGENT_TOKEN_EXPIRED = 6;
  public static final int EVENT_TYPE_UPDATE_CONTEXT = 1002;
  public static final int EVENT_TYPE_EVENT_SLEEP = 1004;
  public        String sessionId;
  public        int    eventType;
  public        String eventId;
  @Nullable
  public        byte[] payload;
  @Nullable
  public        String userData;

  @IntDef(value = {
      EVENT_TYPE_START,
      EVENT_TYPE_EVENT_SLEEP,
      EVENT_TYPE_PAYLOAD_END,
      EVENT_TYPE_END,
      EVENT_TYPE_ONE_SHOT,
      EVENT_TYPE_SERVER_VAD,
      EVENT_TYPE_CHAT_BREAK,
      EVENT_TYPE_AGENT_TOKEN_EXPIRED,
      EVENT_TYPE_UPDATE_CONTEXT
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface EventTypeValue {
  }

  @Override
  public String toString() {
    // Builds the text up to userData, then hands the builder, userData and the closing brace to
    // StringHelper.appendStringChar and returns its result; payload is left out of the output.
    return StringHelper.appendStringChar(new StringBuilder("StreamEvent{eventType=").append(eventType)
        .append(", eventId='").append(eventId)
        .append("', sessionId='").append(sessionId)
        .append("', userData="), userData, '}');
  }

  public static class Builder {

    private final String sessionId;
    private final String eventId;
    private final int          eventType;
    private       byte[]       payload;
    private       String       userData;


    /**
     * @param sessionId Unique identifier for this session.
     * @param eventId   Unique identifier for this event.
     * @param eventType event type (see {@link EventTypeValue}).
     */
    public Builder(String sessionId,
                   String eventId,
                   @EventTypeValue int eventType) {
      // sessionId and eventId are rejected when null or empty, while eventType gets no runtime
      // range check, only the annotation. The throw null after each helper call ensures the
      // constructor stops there even if the helper returns.
      if (sessionId == null || sessionId.isEmpty()) {
        ThrowHelper.throwIllegalArgument("sessionId cannot be null or empty");
        throw null;
      }

      if (eventId == null || eventId.isEmpty()) {
        ThrowHelper.throwIllegalArgument("eventId cannot be null or empty");
        throw null;
      }

      this.sessionId = sessionId;
      this.eventId = eventId;
      this.eventType = eventType;
    }


    /**
     * Stores the array reference as given, so later changes the caller makes to it are visible in
     * the built event.
     */
    public Builder payload(byte[] payload) {
      this.payload = payload;
      return this;
    }

    public Builder userData(String userData) {
      this.userData = userData;
      return this;
    }

    /**
     * Each call creates a fresh event from the current builder state, so one builder can yield
     * several events that share the same payload array.
     */
    public StreamEvent build() {
      StreamEvent streamEvent = new StreamEvent();

      streamEvent.sessionId = this.sessionId;
      streamEvent.eventId = this.eventId;
      streamEvent.eventType = this.eventType;
      streamEvent.payload = this.payload;
      streamEvent.userData = this.userData;

      return streamEvent;
    }
  }

}
