/*
 * Exception whose message embeds the miniAppId that could not be found.
 */
package com.zenlanex.smart.gzlminiapp.core.api.exception

class MiniAppNotFoundException(miniAppId: String) : MiniAppException("Can't found MiniApp which miniAppId = $miniAppId") {
}
