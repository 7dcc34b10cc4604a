package com.calverex.smart.plugin.tuniassociationcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/**
 * A double- or multi-control call's parameters: the device (main, slave, target), data point,
 * space (home), group and what changes; each method reads the ones it takes.
 */
public class AssociationControlParams {
    public String devId;
    public String mainDevId;
    public String slaveDevId;
    public List<String> slaveDevIds;
    public String targetDevId;
    public int targetDpId;
    public int dpId;
    public long spaceId;
    public long multiControlGroupId;
    public String name;
    public boolean enable;
    public Map<String, String> relations;
    public List<UpdateMultiControlDPInfo> deviceDps;
}
