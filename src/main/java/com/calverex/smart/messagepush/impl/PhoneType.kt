/*
 * Maps three call states to the one-byte codes 0x01 to 0x03.
 */
package com.calverex.smart.messagepush.impl

enum class PhoneType(var value: Byte) {
    CALL_STATE_RINGING(0x01), CALL_STATE_OFFHOOK(0x02), CALL_STATE_IDLE(0x03);
}
