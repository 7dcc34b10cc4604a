package com.calverex.smart.panel.common.api.addon

/** The add-on that shows the AI assistant's bar under a panel or mini app. */
interface AIAgentBarAddOn : PanelAddOn
