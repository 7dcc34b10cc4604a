/*
 * A plain serializable holder of per-link-mode display texts and URLs, where most field names are
 * a mode prefix followed by what the field holds. Every field is nullable and starts null except
 * hotspotName, which starts empty. Not every mode has every item: confirm tips exist only for ap,
 * ez, qc, qccellular and wc, and status titles and icons only for ap, ez, staticIpAp and
 * staticIpBluetooth.
 */
package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

/**
 * How a device kind's pairing guide shows, per link mode (ez, ap, zigsub, qc, nb, gprs, bt, wc,
 * sub433, qr, qccellular, bt_qr, thing4GGateway, btWifi, router, staticIpAp, staticIpBluetooth):
 * its video, help page, button text, status title and icon, reset tip and its picture, confirm tip; and the AP hotspot
 * names ("A|B") the device opens.
 */
class CategoryDisplayBean : Serializable {
    /**
     * Fields are listed in alphabetical order. The ap group is the fullest, with button text, help
     * page, status, tips and video.
     */
    var apAddBtText: String? = null
    var apHelpUrl: String? = null
    var apStatusIconUrl: String? = null
    var apStatusTitle: String? = null
    var apTip: String? = null
    var apTipConfirm: String? = null
    var apTipIconUrl: String? = null
    var apVideoUrl: String? = null
    var btAddBtText: String? = null
    var btHelpUrl: String? = null
    var btTip: String? = null
    var btTipIconUrl: String? = null
    var btVideoUrl: String? = null
    /**
     * btWifiProtIconUrl is the only icon of its kind; the other btWifi fields follow the common
     * set.
     */
    var btWifiAddBtText: String? = null
    var btWifiHelpUrl: String? = null
    var btWifiProtIconUrl: String? = null
    var btWifiTip: String? = null
    var btWifiTipIconUrl: String? = null
    var btWifiVideoUrl: String? = null
    /**
     * This prefix keeps its underscore, unlike the other camel-case prefixes.
     */
    var bt_qrAddBtText: String? = null
    var bt_qrHelpUrl: String? = null
    var bt_qrTip: String? = null
    var bt_qrTipIconUrl: String? = null
    var bt_qrVideoUrl: String? = null
    var ezAddBtText: String? = null
    var ezHelpUrl: String? = null
    var ezStatusIconUrl: String? = null
    var ezStatusTitle: String? = null
    var ezTip: String? = null
    var ezTipConfirm: String? = null
    var ezTipIconUrl: String? = null
    var ezVideoUrl: String? = null
    var gprsAddBtText: String? = null
    var gprsHelpUrl: String? = null
    var gprsTip: String? = null
    var gprsTipIconUrl: String? = null
    var gprsVideoUrl: String? = null
    /**
     * The only non-null field: it starts as an empty string, so reading it needs no null check.
     */
    var hotspotName: String = ""
    var nbAddBtText: String? = null
    var nbHelpUrl: String? = null
    var nbTip: String? = null
    var nbTipIconUrl: String? = null
    var nbVideoUrl: String? = null
    var qcAddBtText: String? = null
    var qcHelpUrl: String? = null
    var qcTip: String? = null
    var qcTipConfirm: String? = null
    var qcTipIconUrl: String? = null
    var qcVideoUrl: String? = null
    var qccellularAddBtText: String? = null
    var qccellularHelpUrl: String? = null
    var qccellularTip: String? = null
    var qccellularTipConfirm: String? = null
    var qccellularTipIconUrl: String? = null
    var qccellularVideoUrl: String? = null
    var qrAddBtText: String? = null
    var qrHelpUrl: String? = null
    var qrTip: String? = null
    var qrTipIconUrl: String? = null
    var qrVideoUrl: String? = null
    /**
     * router has no video or confirm fields.
     */
    var routerAddBtText: String? = null
    var routerHelpUrl: String? = null
    var routerTip: String? = null
    var routerTipIconUrl: String? = null
    /**
     * This group has a status title and icon but no video or confirm tip; staticIpBluetooth below
     * has the same set.
     */
    var staticIpApAddBtText: String? = null
    var staticIpApHelpUrl: String? = null
    var staticIpApStatusIconUrl: String? = null
    var staticIpApStatusTitle: String? = null
    var staticIpApTip: String? = null
    var staticIpApTipIconUrl: String? = null
    var staticIpBluetoothAddBtText: String? = null
    var staticIpBluetoothHelpUrl: String? = null
    var staticIpBluetoothStatusIconUrl: String? = null
    var staticIpBluetoothStatusTitle: String? = null
    var staticIpBluetoothTip: String? = null
    var staticIpBluetoothTipIconUrl: String? = null
    var sub433AddBtText: String? = null
    var sub433HelpUrl: String? = null
    var sub433Tip: String? = null
    var sub433TipIconUrl: String? = null
    var sub433VideoUrl: String? = null
    /**
     * thing4GGateway has the common set: button text, help page, tip, tip icon and video.
     */
    var thing4GGatewayAddBtText: String? = null
    var thing4GGatewayHelpUrl: String? = null
    var thing4GGatewayTip: String? = null
    var thing4GGatewayTipIconUrl: String? = null
    var thing4GGatewayVideoUrl: String? = null
    /**
     * The wa group has only a tip and its icon.
     */
    var waTip: String? = null
    var waTipIconUrl: String? = null
    var wcAddBtText: String? = null
    var wcHelpUrl: String? = null
    var wcTip: String? = null
    var wcTipConfirm: String? = null
    var wcTipIconUrl: String? = null
    var wcVideoUrl: String? = null
    /**
     * wifiIconUrl carries no mode prefix and sits outside the per-mode groups.
     */
    var wifiIconUrl: String? = null
    var zigsubAddBtText: String? = null
    var zigsubHelpUrl: String? = null
    var zigsubTip: String? = null
    var zigsubTipIconUrl: String? = null
    var zigsubVideoUrl: String? = null
}
