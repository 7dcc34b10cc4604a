package com.calverex.smart.rntab.api

import com.calverex.smart.api.service.MicroService

/** The panels kept as tabs: their product ids and UI ids, whose cached files stay. */
abstract class AbsPanelTabService : MicroService() {
    abstract val panelPids: List<String>

    abstract val panelUiids: List<String>
}
