package com.calverex.smart.ai.assistant.data

/**
 * Where an AI bar would be shown: a mini app, an RN panel (pid) or an RN mini app.
 */
abstract class AIBarSupportSource
