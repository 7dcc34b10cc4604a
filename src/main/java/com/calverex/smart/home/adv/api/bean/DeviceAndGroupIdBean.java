/*
 * Builds a UI bean id from a business id and type: type 5 gives "group-" plus the id, type 6 gives
 * "dev-" plus the id, and any other type returns the id unchanged. For example, type 6 with id
 * "42" gives "dev-42".
 */
package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

public class DeviceAndGroupIdBean implements Serializable {

    /**
     * 业务id 注意不是uiId
     * */
    public String bizId = "";

    /**
     * 业务 type
     * */
    public int bizType = -1;

    /**
     * bizType UI Id
     */
    public String getUIBeanId() {
        switch (bizType){
            case 5:{
                return "group-"+bizId;
            }
            case 6:{
                return "dev-"+bizId;
            }
            default:{
                return bizId;
            }
        }
    }

}
