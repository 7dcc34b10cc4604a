package com.calverex.sdk.aistream.helper

import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.common.utils.L
import java.util.concurrent.ConcurrentHashMap

/**
 * EventStateManager - Centralized state management for chat events.
 */
object EventStateManager {

    // Stores the state for each session, including its events and states.
    private val sessionStateMap = ConcurrentHashMap<String, SessionState>()


    /**
     * Checks if a given state is a terminal state (reached when an event is fully finished).
     */
    private fun isTerminalState(stateType: EventStateType?): Boolean =
        stateType == EventStateType.SERVER_END || stateType == EventStateType.SERVER_CHAT_BREAK

    /**
     * Transitions a **sub-state** for a specific event.
     */
    @Synchronized
    private fun transitionEventState(
        sessionId: String,
        eventId: String,
        target: EventStateType
    ) {
        // ConcurrentMap.getOrPut never replaces an existing SessionState, so concurrent first
        // calls for a session share one instance.
        val sessionState = sessionStateMap.getOrPut(sessionId) { SessionState() }
        val current = sessionState.eventStates[eventId]
        // Transitions are not checked against the previous state. current is read only for the log
        // line, so any target overwrites any state.
        sessionState.eventStates[eventId] = target

        // Track the active server event
        when (target) {
            EventStateType.SERVER_START -> {
                // A later SERVER_START takes over as active, and the earlier event stays in
                // eventStates until it reaches its own terminal state.
                sessionState.activeServerEventId = eventId
                L.i("EventStateManager", "Session($sessionId) event($eventId) is now ACTIVE on server.")
            }

            EventStateType.SERVER_END, EventStateType.SERVER_CHAT_BREAK -> {
                // If the event that is ending is the one we thought was active, clear it.
                if (sessionState.activeServerEventId == eventId) {
                    sessionState.activeServerEventId = null
                    L.i("EventStateManager", "Session($sessionId) event($eventId) is no longer active on server.")
                }
            }

            else -> {}
        }
        L.d("EventStateManager", "Session($sessionId) event($eventId) state ${current ?: "NULL"} -> $target")

        // When an event reaches a terminal state, it is removed from the session's tracking.
        if (isTerminalState(target)) {
            // After removal, getEventState returns null and isTerminal returns true for this
            // event.
            sessionState.eventStates.remove(eventId)
            L.d(
                "EventStateManager",
                "Session($sessionId) event($eventId) reached terminal state ($target), removed."
            )

            // If no more events are being tracked for this session, remove the session itself.
            if (sessionState.eventStates.isEmpty()) {
                // Dropping the session also discards activeServerEventId. The next transition
                // starts with a fresh SessionState.
                sessionStateMap.remove(sessionId)
                L.d("EventStateManager", "Session($sessionId) has no more events, removing session.")
            }
        }
    }

    /**
     * Clears all state information for all sessions.
     */
    fun clearAll() {
        sessionStateMap.clear()
        L.d("EventStateManager", "Cleared all session states")
    }

    /**
     * Clears all chat state information for a specific session ID.
     */
    fun clearSession(sessionId: String) {
        // Logs only when a session was actually present.
        if (sessionStateMap.remove(sessionId) != null) {
            L.w("EventStateManager", "Cleared state for session($sessionId)")
        }
    }

    /**
     * Gets the currently active event ID for a session as reported by the server.
     */
    fun getActiveServerEventId(sessionId: String?): String? {
        if (sessionId.isNullOrEmpty()) {
            L.w("EventStateManager", "getActiveServerEventId: Session ID is null or empty")
            return null
        }
        return sessionStateMap[sessionId]?.activeServerEventId
    }

    /**
     * Gets the state of the current active server event.
     */
    fun getActiveServerEventState(sessionId: String?): EventStateType? {
        if (sessionId.isNullOrEmpty()) {
            L.w("EventStateManager", "getActiveServerEventState: Session ID is null or empty")
            return null
        }
        val sessionState = sessionStateMap[sessionId] ?: return null
        val activeEventId = sessionState.activeServerEventId ?: return null
        // Can be null when the active event's entry is gone, e.g. after a concurrent terminal
        // transition.
        return sessionState.eventStates[activeEventId]
    }

    /**
     * 获取指定 sessionId 当前在服务端活跃的 event ID，若无则返回 null
     */
    fun getEventId(sessionId: String?): String? {
        return getActiveServerEventId(sessionId)
    }


    /**
     * Gets all possible event IDs associated with a session.
     */
    fun getEventIds(sessionId: String?): Set<String>? {
        if (sessionId.isNullOrEmpty()) {
            L.w("EventStateManager", "Session ID is null or empty")
            return null
        }
        // This is the live key view of the ConcurrentHashMap, not a snapshot, so it changes as
        // events start and finish.
        return sessionStateMap[sessionId]?.eventStates?.keys
    }

    /**
     * Gets the specific sub-state for an event.
     */
    fun getEventState(sessionId: String, eventId: String): EventStateType? =
        sessionStateMap[sessionId]?.eventStates?.get(eventId)

    /**
     * Gets all sub-states for a session.
     */
    fun getEventStates(sessionId: String?): Map<String, EventStateType>? {
        if (sessionId.isNullOrEmpty()) {
            L.w("EventStateManager", "Session ID is null or empty")
            return null
        }
        // Returns the live map. Callers see later transitions and removals.
        return sessionStateMap[sessionId]?.eventStates
    }

    /**
     * Gets the event ID that is in the CLIENT_START state.
     */
    fun getStartEventId(sessionId: String?): String? =
        sessionId?.let { sessionStateMap[it] }?.eventStates?.entries?.find { it.value == EventStateType.CLIENT_START }?.key

    /**
     * Checks if an event has reached a state from which it cannot progress further.
     */
    fun isTerminal(sessionId: String, eventId: String): Boolean {
        val state = sessionStateMap[sessionId]?.eventStates?.get(eventId)
        if (state != null && isTerminalState(state)) {
            L.d("EventStateManager", "Session($sessionId) event($eventId) reached terminal state: $state")
            return true
        }
        // An event that is not in the map is considered terminal by default.
        return state == null
    }

    /**
     * (Client Action) Marks that the client has sent a chat break signal.
     */
    fun markClientChatBreak(sessionId: String, eventId: String) =
        transitionEventState(sessionId, eventId, EventStateType.CLIENT_CHAT_BREAK)

    /**
     * (Client Action) Marks that the client has sent an end signal for an event.
     */
    fun markClientEnd(sessionId: String, eventId: String) =
        transitionEventState(sessionId, eventId, EventStateType.CLIENT_END)

    /**
     * (Client Action) Marks that the client has finished sending all payloads for an event.
     */
    fun markClientPayloadsEnd(sessionId: String, eventId: String) =
        transitionEventState(sessionId, eventId, EventStateType.CLIENT_PAYLOADS_END)

    /**
     * (Client Action) Marks that the client has started an event.
     */
    fun markClientStart(sessionId: String, eventId: String) =
        transitionEventState(sessionId, eventId, EventStateType.CLIENT_START)

    /**
     * (Server Event) Marks that the server has sent a chat break signal.
     */
    fun markServerChatBreak(sessionId: String, eventId: String) =
        transitionEventState(sessionId, eventId, EventStateType.SERVER_CHAT_BREAK)

    /**
     * (Server Event) Marks that the server has sent an end signal for an event.
     */
    fun markServerEnd(sessionId: String, eventId: String) =
        transitionEventState(sessionId, eventId, EventStateType.SERVER_END)

    /**
     * (Server Event) Marks that the server has finished sending all payloads for an event.
     */
    fun markServerPayloadsEnd(sessionId: String, eventId: String) =
        transitionEventState(sessionId, eventId, EventStateType.SERVER_PAYLOADS_END)

    /**
     * (Server Event) Marks that the server has started processing an event.
     */
    fun markServerStart(sessionId: String, eventId: String) =
        transitionEventState(sessionId, eventId, EventStateType.SERVER_START)

    /**
     * (Server Event) Marks that a Voice Activity Detection (VAD) event was reported by the server.
     */
    fun markServerVad(sessionId: String, eventId: String) =
        transitionEventState(sessionId, eventId, EventStateType.SERVER_VAD)

    /**
     * (Auto-Hook) Parses a received StreamEvent to automatically update the corresponding server-side state.
     */
    fun onServerEventReceived(event: StreamEvent) {
        // Events missing either id are ignored.
        val eventId = event.eventId ?: return
        val sessionId = event.sessionId ?: return

        // Types 0, 1, 2, 4 and 5 map to server states. Any other value, including 3, causes no
        // transition.
        when (val eventType = event.eventType) {
            0 -> markServerStart(sessionId, eventId)
            1 -> markServerPayloadsEnd(sessionId, eventId)
            2 -> markServerEnd(sessionId, eventId)
            4 -> markServerChatBreak(sessionId, eventId)
            5 -> markServerVad(sessionId, eventId)
        }
    }

    /**
     * Per-session state. Its eventStates holds only events that have not reached SERVER_END or
     * SERVER_CHAT_BREAK.
     */
    internal class SessionState {

        /**
         * A map tracking all active event IDs for this session and their current state.
         */
        val eventStates = ConcurrentHashMap<String, EventStateType>()

        /**
         * Stores the eventId that is currently in the SERVER_START state.
         * Using volatile to ensure visibility across threads.
         */
        @Volatile
        var activeServerEventId: String? = null
    }


}
