/*
 * Wraps one MultiControlGroupInfo as the entire answer.
 */
package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean

/**
 * getMultiControlGroup's result.
 */
class GetMultiControlGroupResponse {
    var info: MultiControlGroupInfo? = null
}
