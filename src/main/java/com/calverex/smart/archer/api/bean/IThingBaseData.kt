package com.calverex.smart.archer.api.bean

/** The data a cell bound to its view. */
interface IThingBaseData
