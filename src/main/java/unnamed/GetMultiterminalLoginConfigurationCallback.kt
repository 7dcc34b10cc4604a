/*
 * Receives the logged-in devices configuration query's result: the config object on success, or
 * the cloud's code and message on failure.
 */
package unnamed

/** The answer of MultiTerminalServiceImpl.getMultiterminalLoginConfiguration. */
interface GetMultiterminalLoginConfigurationCallback {
    fun onSuccess(multiterminalLoginConfig: MultiterminalLoginConfig)

    fun onError(code: String?, error: String?)
}
