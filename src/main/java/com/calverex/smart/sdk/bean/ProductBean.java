package com.calverex.smart.sdk.bean;

import com.calverex.smart.android.device.bean.SchemaBean;
import java.util.Map;
import java.util.Map;

/** A product: its data-point schema and panel. */
public class ProductBean implements java.io.Serializable {
    private String id;
    private String name;
    private SchemaInfo schemaInfo;
    private String category;
    private String categoryCode;
    private String iconUrl;
    private String productVer;
    private long i18nTime;
    private long resptime;
    private long attribute;
    private int capability;
    private ShortCutBean shortcut;
    private UiInfo uiInfo;
    private Map<String, SchemaBean> schemaMap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    /** The product's schema info; null before it is loaded. */
    public SchemaInfo getsSchema() {
        return schemaInfo;
    }

    /** The schema info as the cloud's JSON text gives it. */
    public void setSchemaInfo(String schemaInfo) {
        this.schemaInfo = schemaInfo == null ? null : com.alibaba.fastjson.JSON.parseObject(schemaInfo, SchemaInfo.class);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductVer() {
        return productVer;
    }

    public void setProductVer(String productVer) {
        this.productVer = productVer;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    /** Whether the product has Wi-Fi (capability bit 0). */
    public boolean hasWifi() {
        return (capability & 0x01) == 1;
    }

    /** Whether the product has a Cat.1 cellular module (capability bit 20). */
    public boolean hasCat1() {
        return ((capability >> 20) & 0x01) == 1;
    }

    /** Whether the product is a Zigbee gateway (capability bit 12). */
    public boolean hasZigBee() {
        return ((capability >> 12) & 0x01) == 1;
    }

    /** Whether the product is a 433 MHz gateway (capability bit 13). */
    public boolean has433() {
        return ((capability >> 13) & 0x01) == 1;
    }

    /** Whether the product is a power-line (PLC) gateway (capability bit 16). */
    public boolean hasPLC() {
        return ((capability >> 16) & 0x01) == 1;
    }

    /** Whether the product is a Wi-SUN gateway (capability bit 21). */
    public boolean hasWiSun() {
        return ((capability >> 21) & 0x01) == 1;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public ShortCutBean getShortcut() {
        return shortcut;
    }

    public void setShortcut(ShortCutBean shortcut) {
        this.shortcut = shortcut;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    /** The data points by id: as set, else as the schema info gives them. */
    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap == null && schemaInfo != null ? schemaInfo.getSchemaMap() : schemaMap;
    }

    /** The product's data-point schema: the cloud's "schema" JSON array and its extensions. */
    public static class SchemaInfo implements java.io.Serializable {
        private String schema;
        private String schemaExt;
        private transient Map<String, SchemaBean> schemaMap;

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
            this.schemaMap = null;
        }

        public String getSchemaExt() {
            return schemaExt;
        }

        public void setSchemaExt(String schemaExt) {
            this.schemaExt = schemaExt;
        }

        /** The data points by id; a point's schemaType is the "type" of its property. */
        public Map<String, SchemaBean> getSchemaMap() {
            if (schemaMap == null) {
                Map<String, SchemaBean> map = new java.util.LinkedHashMap<>();
                if (schema != null && !schema.isEmpty()) {
                    for (SchemaBean bean : com.alibaba.fastjson.JSON.parseArray(schema, SchemaBean.class)) {
                        if (bean.getSchemaType() == null && bean.getProperty() != null) {
                            bean.setSchemaType(com.alibaba.fastjson.JSON.parseObject(bean.getProperty()).getString("type"));
                        }
                        map.put(bean.getId(), bean);
                    }
                }
                schemaMap = map;
            }
            return schemaMap;
        }

        public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }

        /** The data points by code. */
        public Map<String, SchemaBean> getDpCodeSchemaMap() {
            Map<String, SchemaBean> map = new java.util.LinkedHashMap<>();
            for (SchemaBean bean : getSchemaMap().values()) {
                map.put(bean.getCode(), bean);
            }
            return map;
        }
    }

    public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
        this.schemaMap = schemaMap;
    }
}
