package com.calverex.smart.android.blemesh.api;

/** Creates mesh activators: its members come with the mesh pairing use cases (left out). */
public interface IThingBlueMeshConfig {
}
