package com.calverex.smart.cmccsso.bean

/** How the operator's sign-in page looks. */
class AuthThemeConfig private constructor(val builder: Builder) {
    class Builder {
        fun build() = AuthThemeConfig(this)
    }
}
