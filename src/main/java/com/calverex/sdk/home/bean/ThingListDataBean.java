/*
 * Gathers the parts of one home's data: cloud devices and groups, the four kinds of mesh,
 * products, the devices and groups shared with the user, the home itself, the relation text and
 * the device sort entries. Every field starts null, and the setters store exactly what they are
 * given. Only addDevices and addProducts build on a list already held: they append in place and
 * create an ArrayList when none is held. So a list passed in through a setter is the very one that
 * grows.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.BeaconMeshBean;
import com.calverex.smart.sdk.bean.BleMeshBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import java.util.ArrayList;
import java.util.List;
import java.util.ArrayList;
import java.util.List;

/** A home's full data as the home batch returns it. */
public class ThingListDataBean {
    private List<DeviceRespBean> deviceRespBeen;
    private List<GroupRespBean> groupBeen;
    private ArrayList<BlueMeshBean> meshBeen;
    private ArrayList<SigMeshBean> sigMeshBeen;
    private ArrayList<BeaconMeshBean> beacons;
    private ArrayList<BleMeshBean> bleMeshBeen;
    private List<ProductBean> productBeen;
    private List<DeviceRespBean> deviceRespShareList;
    private List<GroupRespBean> groupRespShareList;
    private HomeResponseBean homeResponseBean;
    private String relation;
    private List<DeviceSortResponseBean> deviceSortResponseBeans;

    public List<DeviceRespBean> getDeviceRespBeen() {
        return deviceRespBeen;
    }

    public void setDeviceRespBeen(List<DeviceRespBean> deviceRespBeen) {
        this.deviceRespBeen = deviceRespBeen;
    }

    public List<GroupRespBean> getGroupBeen() {
        return groupBeen;
    }

    public void setGroupBeen(List<GroupRespBean> groupBeen) {
        this.groupBeen = groupBeen;
    }

    public ArrayList<BlueMeshBean> getMeshBeen() {
        return meshBeen;
    }

    public void setMeshBeen(ArrayList<BlueMeshBean> meshBeen) {
        this.meshBeen = meshBeen;
    }

    public ArrayList<SigMeshBean> getSigMeshBeen() {
        return sigMeshBeen;
    }

    public void setSigMeshBeen(ArrayList<SigMeshBean> sigMeshBeen) {
        this.sigMeshBeen = sigMeshBeen;
    }

    public ArrayList<BeaconMeshBean> getBeacons() {
        return beacons;
    }

    public void setBeacons(ArrayList<BeaconMeshBean> beacons) {
        this.beacons = beacons;
    }

    public ArrayList<BleMeshBean> getBleMeshBeen() {
        return bleMeshBeen;
    }

    public void setBleMeshBeen(ArrayList<BleMeshBean> bleMeshBeen) {
        this.bleMeshBeen = bleMeshBeen;
    }

    public List<ProductBean> getProductBeen() {
        return productBeen;
    }

    public void setProductBeen(List<ProductBean> productBeen) {
        this.productBeen = productBeen;
    }

    public List<DeviceRespBean> getDeviceRespShareList() {
        return deviceRespShareList;
    }

    public void setDeviceRespShareList(List<DeviceRespBean> deviceRespShareList) {
        this.deviceRespShareList = deviceRespShareList;
    }

    public List<GroupRespBean> getGroupRespShareList() {
        return groupRespShareList;
    }

    public void setGroupRespShareList(List<GroupRespBean> groupRespShareList) {
        this.groupRespShareList = groupRespShareList;
    }

    public HomeResponseBean getHomeResponseBean() {
        return homeResponseBean;
    }

    public void setHomeResponseBean(HomeResponseBean homeResponseBean) {
        this.homeResponseBean = homeResponseBean;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public List<DeviceSortResponseBean> getDeviceSortResponseBeans() {
        return deviceSortResponseBeans;
    }

    public void setDeviceSortResponseBeans(List<DeviceSortResponseBean> deviceSortResponseBeans) {
        this.deviceSortResponseBeans = deviceSortResponseBeans;
    }

    /** Devices of the home's local list join the device list (null is ignored). */
    public void addDevices(List<DeviceRespBean> devices) {
        // A null argument leaves the field untouched, so a missing local list neither clears nor
        // creates the device list.
        if (devices != null) {
            if (deviceRespBeen == null) {
                deviceRespBeen = new ArrayList<>();
            }
            // Appends in place with no de-duplication, so a device already held is added again.
            // Example: with no list held, adding 2 devices makes a new list of 2, and a later call
            // with 3 more gives 5.
            deviceRespBeen.addAll(devices);
        }
    }

    /**
     * products must not be null, since ArrayList.addAll throws NullPointerException on null. An
     * empty list only creates productBeen when none was held.
     */
    public void addProducts(ArrayList<ProductBean> products) {
        if (productBeen == null) {
            productBeen = new ArrayList<>();
        }
        // Like addDevices, this appends to the list already held, which may be the one given to
        // setProductBeen.
        productBeen.addAll(products);
    }
}
