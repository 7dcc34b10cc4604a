package com.calverex.smart.android.blemesh.bean;

/** A SIG mesh device a BLE scan found, as its scan data (JSON) tells it. */
public class SigMeshSearchDeviceBean extends SearchDeviceBean {
}
