package com.calverex.smart.android.blemesh.api;

/** A SIG mesh network's client: its members come with the mesh pairing use cases (left out). */
public interface IThingSigMeshClient {
}
