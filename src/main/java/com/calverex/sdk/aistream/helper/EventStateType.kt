package com.calverex.sdk.aistream.helper

/** Where an event of a session stands, on the client's side and the server's. */
enum class EventStateType {
    CLIENT_START,
    CLIENT_PAYLOADS_END,
    CLIENT_END,
    CLIENT_CHAT_BREAK,
    SERVER_START,
    SERVER_VAD,
    SERVER_PAYLOADS_END,
    SERVER_END,
    SERVER_CHAT_BREAK,
}
