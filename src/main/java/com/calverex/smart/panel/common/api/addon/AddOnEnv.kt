/*
 * Describes where an add-on runs, either an RN app or a mini app. Each carries an opaque token and
 * a panel flag, and every subtype must supply its own equality.
 */
package com.calverex.smart.panel.common.api.addon

/**
 * Environment where add-ons work upon.
 */
sealed class AddOnEnv {

    /**
     * Identifier of external business.
     */
    abstract val token: Any

    /**
     * Whether the environment is a panel.
     */
    abstract val isPanel: Boolean

    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    class RnApp(override val token: Any) : AddOnEnv() {
        override val isPanel: Boolean = true

        /**
         * Equal only to another RnApp with an equal token; a MiniApp with the same token is not
         * equal but shares the hash code.
         */
        override fun equals(other: Any?): Boolean {
            return token == (other as? RnApp)?.token
        }

        override fun hashCode(): Int {
            return token.hashCode()
        }
    }

    class MiniApp(override val token: Any, override val isPanel: Boolean) : AddOnEnv() {

        /**
         * isPanel is left out, so MiniApp(t, true) equals MiniApp(t, false).
         */
        override fun equals(other: Any?): Boolean {
            return token == (other as? MiniApp)?.token
        }

        override fun hashCode(): Int {
            return token.hashCode()
        }
    }

}
