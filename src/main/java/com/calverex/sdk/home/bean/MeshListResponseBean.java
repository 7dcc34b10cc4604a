/*
 * A plain holder for a home's mesh lists, with one concrete ArrayList per mesh kind, each settable
 * on its own.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.sdk.bean.BeaconMeshBean;
import com.calverex.smart.sdk.bean.BleMeshBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import java.util.ArrayList;
import java.util.ArrayList;

/** The meshes of a home, by kind. */
public class MeshListResponseBean {
    /**
     * Each list stays null until its setter is called.
     */
    private ArrayList<BlueMeshBean> mesh;
    private ArrayList<SigMeshBean> sigmesh;
    private ArrayList<BeaconMeshBean> beacon;
    private ArrayList<BleMeshBean> bleMesh;

    /**
     * Every getter returns the stored list itself, not a copy, so edits through it change this
     * bean.
     */
    public ArrayList<BlueMeshBean> getMesh() {
        return mesh;
    }

    public void setMesh(ArrayList<BlueMeshBean> mesh) {
        this.mesh = mesh;
    }

    public ArrayList<SigMeshBean> getSigmesh() {
        return sigmesh;
    }

    public void setSigmesh(ArrayList<SigMeshBean> sigmesh) {
        this.sigmesh = sigmesh;
    }

    public ArrayList<BeaconMeshBean> getBeacon() {
        return beacon;
    }

    public void setBeacon(ArrayList<BeaconMeshBean> beacon) {
        this.beacon = beacon;
    }

    public ArrayList<BleMeshBean> getBleMesh() {
        return bleMesh;
    }

    public void setBleMesh(ArrayList<BleMeshBean> bleMesh) {
        this.bleMesh = bleMesh;
    }
}
