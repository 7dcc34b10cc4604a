package com.calverex.smart.personal.setting.plug.cell.diyHome.event

/** A DIY home page cell that the loaded DIY home data reaches over the event bus. */
interface IDIYHomeModeEvent {
    fun onEventMainThread(model: DIYHomeModeEventModel)
}
