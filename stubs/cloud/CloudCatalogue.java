package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Part of the cloud stand-in: the add-device catalogue (categories, the products under each and
 * the link modes each pairs in), the catalogue search, QR-code parsing, pairing guides, the
 * gateways of sub-devices and their quick binding, and the pairing success page's info.
 */
final class CloudCatalogue {
    /** Category code, name and the products the makers list under it, with their link modes (1 EZ, 2 AP, 100 BLE, 101 BLE+Wi-Fi). */
    private static final Object[][] CATEGORIES = {
            {"electrical", "Electrical", Map.of("vdplugpid", List.of(1, 2))},
            {"lighting", "Lighting", Map.of("vdbulbpid", List.of(101))},
            {"sensors", "Sensors", Map.of("vdsenspid", List.of(100))},
    };

    private CloudCatalogue() {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<Integer>> products(Object[] category) {
        return (Map<String, List<Integer>>) category[2];
    }

    private static JSONArray kinds(CloudStandIn cloud, Object[] category) {
        JSONArray list = new JSONArray();
        for (String pid : products(category).keySet()) {
            JSONObject product = cloud.products.get(pid);
            list.add(new JSONObject(Map.of("name", product.getString("name"), "bizType", 0, "bizValue", pid)));
        }
        return list;
    }

    private static JSONObject detail(CloudStandIn cloud, String pid) throws CloudStandIn.CloudError {
        for (Object[] category : CATEGORIES) {
            List<Integer> modes = products(category).get(pid);
            if (modes != null) {
                JSONArray linkModes = new JSONArray();
                modes.forEach(mode -> linkModes.add(new JSONObject(Map.of("linkMode", mode, "leadList", resetSteps(mode)))));
                return new JSONObject(Map.of("name", cloud.products.get(pid).getString("name"), "productId", pid, "linkModes", linkModes,
                        "category", category[0], "isEnableLead", true, "display", new JSONObject(Map.of("hotspotName", "SmartLife"))));
            }
        }
        throw new CloudStandIn.CloudError("PRODUCT_NOT_EXIST", "no product " + pid);
    }

    /** How a device is put in pairing mode for a link mode: EZ blinks fast, AP slowly (it opens its SmartLife-XXXX hotspot). */
    private static JSONArray resetSteps(int mode) {
        JSONArray steps = new JSONArray();
        steps.add(new JSONObject(Map.of("desc", "Power on the device")));
        if (mode == 1 || mode == 2) {
            steps.add(new JSONObject(Map.of("desc", mode == 1 ? "Hold the button for 5 s until the light blinks fast"
                    : "Hold the button for 5 s twice until the light blinks slowly")));
        }
        return steps;
    }

    static void register(CloudStandIn cloud, Map<String, CloudStandIn.Api> apis) {
        apis.put("thing.m.category.scheme.level.one.list", (post, user) -> {
            JSONArray level1 = new JSONArray();
            for (Object[] category : CATEGORIES) {
                level1.add(new JSONObject(Map.of("level1Code", category[0], "name", category[1])));
            }
            return new JSONObject(Map.of("level1List", level1, "defaultLevel2List", kinds(cloud, CATEGORIES[0]), "defaultWglist", new JSONArray()));
        });
        apis.put("thing.m.category.scheme.sub.list", (post, user) -> {
            for (Object[] category : CATEGORIES) {
                if (category[0].equals(post.getString("levelOneCode"))) {
                    return kinds(cloud, category);
                }
            }
            throw new CloudStandIn.CloudError("CATEGORY_NOT_EXIST", "no category " + post.getString("levelOneCode"));
        });
        apis.put("thing.m.category.scheme.third.detail", (post, user) -> detail(cloud, post.getString("bizValue")));
        apis.put("m.life.category.search.list", (post, user) -> {
            JSONArray all = new JSONArray();
            for (Object[] category : CATEGORIES) {
                all.addAll(kinds(cloud, category));
            }
            return all;
        });
        // A product's pairing QR code names the product: "...productId=PID".
        apis.put("thing.m.qrcode.parse", (post, user) -> {
            String code = post.getString("code");
            int at = code.indexOf("productId=");
            if (at < 0 || !cloud.products.containsKey(code.substring(at + 10))) {
                throw new CloudStandIn.CloudError("QRCODE_INVALID", "not a pairing code");
            }
            return new JSONObject(Map.of("actionName", "device_net_conf", "actionData", Map.of("productId", code.substring(at + 10))));
        });
        // A product's guide: its first link mode, with that mode's reset steps and a tip naming the product.
        apis.put("thing.m.product.guide.get", (post, user) -> {
            JSONObject detail = detail(cloud, post.getString("productId"));
            JSONObject mode = detail.getJSONArray("linkModes").getJSONObject(0);
            List<String> steps = mode.getJSONArray("leadList").stream().map(step -> ((JSONObject) step).getString("desc")).toList();
            return new JSONObject(Map.of("productId", detail.getString("productId"), "linkMode", mode.getIntValue("linkMode"),
                    "tip", "Get the " + detail.getString("name") + " ready for pairing", "guideInfo", steps));
        });
        apis.put("thing.m.common.lead.tip", (post, user) -> new JSONObject(Map.of("type", post.getIntValue("type"))));
        // No product of the catalogue pairs through a gateway.
        apis.put("thing.m.category.scheme.third.list", (post, user) -> new JSONArray());
        apis.put("thing.m.oem.network.ist", (post, user) -> new JSONArray());
        apis.put("m.life.solution.linkmode.url", (post, user) -> new JSONArray());
        apis.put("thing.m.sub.device.gateway.get", (post, user) -> {
            for (JSONObject device : cloud.devices.values()) {
                JSONObject gateway = cloud.devices.get(device.getString("parentId"));
                if (post.getString("mac").equalsIgnoreCase(device.getString("mac")) && gateway != null) {
                    return new JSONObject(Map.of("gwId", gateway.getString("devId"), "name", gateway.getString("name")));
                }
            }
            throw new CloudStandIn.CloudError("GATEWAY_NOT_EXIST", "no gateway for " + post.getString("mac"));
        });
        apis.put("thing.m.gateway.property.query", (post, user) -> {
            JSONArray list = new JSONArray();
            for (String gwId : JSON.parseArray(post.getString("gwIds"), String.class)) {
                if (cloud.devices.containsKey(gwId)) {
                    list.add(new JSONObject(Map.of("gwId", gwId, "properties", Map.of())));
                }
            }
            return list;
        });
        // What each gateway (by uuid) can take: its product's "availableCategory" and "categoryInfos", else all.
        apis.put("thing.m.gateway.available.category", (post, user) -> {
            JSONArray list = new JSONArray();
            for (String uuid : JSON.parseArray(post.getString("uuids"), String.class)) {
                for (JSONObject device : cloud.devices.values()) {
                    if (uuid.equals(device.getString("uuid"))) {
                        JSONObject product = cloud.products.getOrDefault(device.getString("productId"), new JSONObject());
                        list.add(new JSONObject(Map.of("uuid", uuid,
                                "availableCategoryEnum", product.getOrDefault("availableCategory", "SUPPORT_ALL"),
                                "firstCategoryInfos", product.getOrDefault("categoryInfos", new JSONArray()))));
                    }
                }
            }
            return list;
        });
        apis.put("thing.m.device.relation.fast.update", (post, user) -> {
            cloud.device(new JSONObject(Map.of("devId", post.getString("gwId"))), user);
            for (String devId : JSON.parseArray(post.getString("devIds"), String.class)) {
                cloud.device(new JSONObject(Map.of("devId", devId)), user).put("parentId", post.getString("gwId"));
            }
            return true;
        });
        apis.put("m.life.network.active.success", (post, user) ->
                new JSONObject(Map.of("productId", detail(cloud, post.getString("productId")).getString("productId"), "moreConfig", post.getBooleanValue("moreConfigFlag"))));
        // A virtual (demo) device of a product joins the home that the pairing token was made for.
        apis.put("s.m.dev.virtual.add", (post, user) -> {
            JSONObject product = cloud.products.get(post.getString("productId"));
            if (product == null) {
                throw new CloudStandIn.CloudError("PRODUCT_NOT_EXIST", "no product " + post.getString("productId"));
            }
            Map<String, Object> dps = new java.util.LinkedHashMap<>();
            for (JSONObject point : JSON.parseArray(product.getJSONObject("schemaInfo").getString("schema"), JSONObject.class)) {
                dps.put(point.getString("id"), point.getString("property").contains("bool") ? (Object) false : (Object) 0);
            }
            JSONObject device = cloud.activate(post.getString("token"), null, product.getString("name"), product.getString("id"), dps, true);
            if (device == null) {
                throw new CloudStandIn.CloudError("TOKEN_INVALID", "no such pairing token");
            }
            return device.getString("devId");
        });
        // The gateway looks for sub-devices in pairing mode (no BLE or Wi-Fi of their own) and binds them under it in its home.
        apis.put("thing.m.gateway.sub.devices.pair", (post, user) -> {
            JSONObject gateway = cloud.device(new JSONObject(Map.of("devId", post.getString("gwId"))), user);
            for (virtualdevices.VirtualDevice device : virtualdevices.VirtualDevice.nearby()) {
                if (!device.ble && !device.wifi && device.devId() == null) {
                    String token = (String) apis.get("thing.m.device.token.create").call(new JSONObject(Map.of("homeId", gateway.getLongValue("gid"))), user);
                    cloud.devices.get(device.pair(null, null, token)).put("parentId", gateway.getString("devId"));
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject device : cloud.devices.values()) {
                if (gateway.getString("devId").equals(device.getString("parentId"))) {
                    list.add(device);
                }
            }
            return list;
        });
        // A GPRS device (its own cellular link, no BLE or Wi-Fi) is bound by its id to the home.
        apis.put("thing.m.device.user.bind", (post, user) -> {
            post.put("hid", post.getString("devId"));
            return apis.get("thing.m.nb.device.user.bind").call(post, user);
        });
        // An NB-IoT device (its own cellular link, no BLE or Wi-Fi) is bound by its id to the user's home.
        apis.put("thing.m.nb.device.user.bind", (post, user) -> {
            virtualdevices.VirtualDevice device = virtualdevices.VirtualDevice.find(post.getString("hid"));
            if (device == null || device.ble || device.wifi || device.devId() != null) {
                throw new CloudStandIn.CloudError("DEVICE_NOT_EXIST", "no unbound NB device " + post.getString("hid"));
            }
            String token = (String) apis.get("thing.m.device.token.create").call(post, user);
            return new JSONObject(Map.of("devId", device.pair(null, null, token))).toJSONString();
        });
        // A device joined a home's (SIG) mesh: it is bound by its uuid to the mesh's home, as a node of the mesh.
        apis.put("thing.m.device.mesh.bind", (post, user) -> {
            for (JSONObject home : cloud.homes.values()) {
                for (String kind : new String[]{"mesh", "sigmesh", "bleMesh"}) {
                    JSONArray meshes = home.getJSONArray(kind);
                    for (int i = 0; meshes != null && i < meshes.size(); i++) {
                        if (meshes.getJSONObject(i).getString("meshId").equals(post.getString("meshId"))) {
                            virtualdevices.VirtualDevice device = virtualdevices.VirtualDevice.find(post.getString("uuid"));
                            if (device == null || !device.ble || device.devId() != null) {
                                throw new CloudStandIn.CloudError("DEVICE_NOT_EXIST", "no unbound BLE device " + post.getString("uuid"));
                            }
                            String token = (String) apis.get("thing.m.device.token.create").call(new JSONObject(Map.of("homeId", home.getLongValue("gid"))), user);
                            String devId = device.pair(null, null, token);
                            cloud.devices.get(devId).put("meshId", post.getString("meshId"));
                            if (kind.equals("bleMesh")) {
                                // A BLE mesh node: the next address of the mesh and a key of its own, which the node is given.
                                JSONObject mesh = meshes.getJSONObject(i);
                                int address = mesh.getIntValue("lastAddress") + 1;
                                mesh.put("lastAddress", address);
                                String secKey = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                                cloud.devices.get(devId).put("nodeId", String.format("%04x", address));
                                cloud.devices.get(devId).put("secKey", secKey);
                                device.joinMesh(new virtualdevices.MeshNode(device, post.getString("meshId"), mesh.getString("networkKey"),
                                        mesh.getString("appKey"), address, secKey));
                            }
                            return devId;
                        }
                    }
                }
            }
            throw new CloudStandIn.CloudError("MESH_NOT_EXIST", "no mesh " + post.getString("meshId"));
        });
        // A device that reaches the cloud by itself (a ThingLink device) is bound by its uuid to the group's home (gid).
        apis.put("thing.m.device.group.bind", (post, user) -> {
            virtualdevices.VirtualDevice device = virtualdevices.VirtualDevice.find(post.getString("uuid"));
            if (device == null || device.devId() != null) {
                throw new CloudStandIn.CloudError("DEVICE_NOT_EXIST", "no unbound device " + post.getString("uuid"));
            }
            return device.pair(null, null, (String) apis.get("thing.m.device.token.create").call(post, user));
        });
        apis.put("thing.m.app.smart.cs.url", (post, user) -> cloud.url() + "/cs");
        apis.put("thing.m.device.security.config.get", (post, user) -> "{}");
        // A product may stand in for another of the same category.
        apis.put("thing.m.product.replace.relation.check", (post, user) -> {
            for (Object[] category : CATEGORIES) {
                if (products(category).containsKey(post.getString("productId"))) {
                    return products(category).containsKey(post.getString("replaceProductId"));
                }
            }
            return false;
        });
    }
}
