/*
 * Describes a product's thing model by model id, product id and product version, with its services
 * as a list of string-keyed maps. It is Serializable, so the whole model can travel as one object.
 */
package com.calverex.smart.sdk.bean;

import java.util.List;
import java.util.Map;

/** A product described as a thing model: its properties, actions and events by code. */
public class ThingSmartThingModel implements java.io.Serializable {
    private String modelId;
    private String productId;
    private String productVersion;
    /**
     * Each service stays a raw map of Object values, so a caller must cast whatever it reads out
     * of it.
     */
    private List<Map<String, Object>> services;

    public String getModelId() { return modelId; }
    public void setModelId(String modelId) { this.modelId = modelId; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductVersion() { return productVersion; }
    public void setProductVersion(String productVersion) { this.productVersion = productVersion; }
    public List<Map<String, Object>> getServices() { return services; }
    public void setServices(List<Map<String, Object>> services) { this.services = services; }
}
