/*
 * Holds the inputs for an agent token request, assembled through a chainable builder that checks
 * required fields only when build is called. Each setter returns the same Builder. build throws
 * IllegalStateException when api or aiSolutionCode was never set. It copies the collected
 * extension params into a read-only map, or leaves them null when none were added.
 */
package com.calverex.sdk.aistream.business

/**
 * Parameters for an agent token request. Created through [Builder], which requires the API name
 * and the AI solution code before [Builder.build] produces an [AgentTokenRequestParams].
 */
class AgentTokenRequestParams private constructor(
    val api: String,
    val apiVersion: String?,
    val ownerId: String?,
    val aiSolutionCode: String,
    val extParams: Map<String, String>?,
) {

    class Builder {
        private var api: String? = null
        private var apiVersion: String? = null
        private var ownerId: String? = null
        private var aiSolutionCode: String? = null
        /**
         * Extension params build up across addExtParam and addExtParams calls, and a repeated key
         * keeps the last value written.
         */
        private val extParams = mutableMapOf<String, String>()

        fun api(api: String) = apply { this.api = api }

        fun apiVersion(apiVersion: String?) = apply { this.apiVersion = apiVersion }

        fun ownerId(ownerId: String?) = apply { this.ownerId = ownerId }

        fun aiSolutionCode(aiSolutionCode: String) = apply { this.aiSolutionCode = aiSolutionCode }

        fun addExtParam(key: String, value: String) = apply { extParams[key] = value }

        /**
         * putAll merges rather than replaces, so entries added earlier stay unless the same key
         * appears in params.
         */
        fun addExtParams(params: Map<String, String>) = apply { extParams.putAll(params) }

        fun build(): AgentTokenRequestParams {
            // Kotlin's error() throws IllegalStateException, so a builder missing either required
            // field fails here instead of producing a half-filled object.
            val api = api ?: error("API name is required")
            val solutionCode = aiSolutionCode ?: error("AI solution code is required")
            return AgentTokenRequestParams(
                api = api,
                apiVersion = apiVersion,
                ownerId = ownerId,
                aiSolutionCode = solutionCode,
                extParams = extParams.takeIf { it.isNotEmpty() }?.toMap(),
            )
        }
    }
}
