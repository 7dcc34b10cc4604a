package com.calverex.smart.android.blemesh.api;

/** A mesh network's client: its members come with the mesh pairing use cases (left out). */
public interface IThingBlueMeshClient {
}
