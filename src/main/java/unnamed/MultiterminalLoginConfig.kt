package unnamed

/** Whether the account may see and log out its other logged-in devices. */
class MultiterminalLoginConfig {
    var enabled: Boolean? = null
}
