package com.calverex.smart.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The device categories a gateway can take, as the cloud answers them: availableCategoryEnum is
 * "SUPPORT_ALL", "SUPPORT_FIXED" (only firstCategoryInfos) or "SUPPORT_NONE".
 */
public class GatewayAvailableCategoryBean implements Serializable {
    private String uuid;
    private String availableCategoryEnum;
    private List<CategoryInfo> firstCategoryInfos = new ArrayList<>();

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getAvailableCategoryEnum() { return availableCategoryEnum; }
    public void setAvailableCategoryEnum(String availableCategoryEnum) { this.availableCategoryEnum = availableCategoryEnum; }
    public List<CategoryInfo> getFirstCategoryInfos() { return firstCategoryInfos; }
    public void setFirstCategoryInfos(List<CategoryInfo> firstCategoryInfos) { this.firstCategoryInfos = firstCategoryInfos; }

    /** One first-level device category a gateway can take. */
    public static class CategoryInfo implements Serializable {
        private String name;
        private String categoryCode;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCategoryCode() { return categoryCode; }
        public void setCategoryCode(String categoryCode) { this.categoryCode = categoryCode; }
    }
}
