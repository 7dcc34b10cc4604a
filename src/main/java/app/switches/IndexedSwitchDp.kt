package app.switches

/** A plain switch over the device's switch data points, set all to the same value. */
class IndexedSwitchDp(
    switchType: Int,
    values: LinkedHashMap<String, Any>,
) : BaseSwitch(switchType, values)
