// Stand-in for the TVS cloud (the WUP server the voice SDK talks to), which can't be had: a plain
// HTTP server on 127.0.0.1 that decodes each request packet, answers the functions the SDK sends
// from state held in memory (accounts, device bindings, skill bindings, speech options,
// memberships, reports, log files) and encodes the reply. start() points the SDK at it through
// the "qrom.wup.server" setting. Accounts and memberships are what a sign-in or billing service
// would hold: a test or the console enters them with addAccount / addMember.
package tvscloud;

import SmartService.*;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import qrom.component.wup.base.RunEnv;

public final class TvsCloudStandIn {
    public static final class Account {
        public final int acctType;
        public final String openId;
        public String accessToken;
        public String refreshToken;
        public final String tvsId = UUID.randomUUID().toString();
        public String unionId = "";
        public String nickName = "";
        public String headImgUrl = "";
        public int sex;
        public String phoneNumber = "";
        public String memberStart;
        public String memberExpire;

        Account(int acctType, String openId, String accessToken, String refreshToken) {
            this.acctType = acctType;
            this.openId = openId;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }
    }

    /** A device bound to an account through its push id. */
    public static final class Binding {
        public final AIPushMapInfoReq request;
        public final AIDeviceInfo extra;
        public String speechId = "";

        Binding(AIPushMapInfoReq request) {
            this.request = request;
            this.extra = request.devInfo == null ? new AIDeviceInfo() : request.devInfo;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Binding> bindings = new ConcurrentHashMap<>();
    /** device (productId:dsn) -> skill id -> bound account JSON */
    public final Map<String, Map<String, JSONObject>> skillBindings = new ConcurrentHashMap<>();
    public final List<TskmRequest> tskmRequests = new CopyOnWriteArrayList<>();
    public final List<String> exceptionReports = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> logFiles = new ConcurrentHashMap<>();
    public final Map<String, AISpeechItem> speechOptions = new LinkedHashMap<>();
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private HttpServer server;

    public Account addAccount(int acctType, String openId, String accessToken, String refreshToken) {
        Account account = new Account(acctType, openId, accessToken, refreshToken);
        accounts.put(openId, account);
        return account;
    }

    public void addMember(String openId, String start, String expire) {
        Account account = accounts.get(openId);
        account.memberStart = start;
        account.memberExpire = expire;
    }

    public synchronized void addSpeechOption(String id, String name) {
        AISpeechItem item = new AISpeechItem();
        item.strSpeechID = id;
        item.strSpeechName = name;
        speechOptions.put(id, item);
    }

    public int start() throws java.io.IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
                body = buffer.toByteArray();
            }
            byte[] reply;
            int status = 200;
            try {
                reply = handle(body);
            } catch (RuntimeException e) {
                reply = String.valueOf(e).getBytes();
                status = 500;
            }
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty(RunEnv.SERVER_SETTING, "127.0.0.1:" + port);
        return port;
    }

    public void stop() {
        System.clearProperty(RunEnv.SERVER_SETTING);
        if (server != null) server.stop(0);
    }

    byte[] handle(byte[] body) {
        UniPacket request = new UniPacket();
        request.decode(body);
        String func = request.getFuncName();
        calls.add(request.getServantName() + "." + func);
        Object req = request.get("req");
        JceStruct rsp;
        switch (func) {
            case "tskmUniAccess": rsp = tskm((TskmRequest) req); break;
            case "manageAcct": rsp = manageAcct((AcctRequest) req); break;
            case "getUserInfo": rsp = getUserInfo((GetUserInfoReq) req); break;
            case "setUserInfo": rsp = setUserInfo((SetUserInfoReq) req); break;
            case "getQBId": rsp = getQBId((QBIdRequest) req); break;
            case "bindPushDevice": rsp = bindPushDevice((AIPushMapInfoReq) req); break;
            case "getBoundAcctByPushInfo": rsp = getBoundAccount((AIPushDeviceInfo) req); break;
            case "getDeviceInfoList": rsp = getDeviceInfoList((DeviceInfoReq) req); break;
            case "updateDeviceInfo": rsp = updateDeviceInfo((UpdateDeiveInfoReq) req); break;
            case "getBotAISpeechOption": rsp = getBotAISpeechOption(); break;
            case "getDeviceAISpeech": rsp = getDeviceAISpeech((GetDeviceAISpeechReq) req); break;
            case "setDeviceAISpeech": rsp = setDeviceAISpeech((SetDeviceAISpeechReq) req); break;
            case "queryMemberStatus": rsp = queryMemberStatus((QueryMemberStatusReq) req); break;
            case "queryDeviceStatus": rsp = queryDeviceStatus((QueryDeviceStatusReq) req); break;
            case "reportLog": rsp = reportLog((ReportCommonReq) req); break;
            default: throw new IllegalArgumentException("no function " + request.getServantName() + "." + func);
        }
        UniPacket reply = new UniPacket();
        reply.setRequestId(request.getRequestId());
        reply.setServantName(request.getServantName());
        reply.setFuncName(func);
        reply.put("", 0);
        reply.put("rsp", rsp);
        return reply.encode();
    }

    private Account signedIn(String openId, String accessToken) {
        Account account = openId == null ? null : accounts.get(openId);
        return account != null && account.accessToken.equals(accessToken) ? account : null;
    }

    private static String deviceKey(String productId, String dsn) {
        return productId + "|" + dsn;
    }

    private TskmResponse tskm(TskmRequest req) {
        tskmRequests.add(req);
        TskmResponse rsp = new TskmResponse();
        rsp.sessionId = UUID.randomUUID().toString();
        if ("report".equals(req.strDomain)) {
            exceptionReports.add(req.strJsonBlobInfo);
            rsp.strJsonBlobInfo = "{}";
            return rsp;
        }
        AIAccountBaseInfo acct = req.sAccountBaseInfo;
        if (acct == null || signedIn(acct.strAcctId, acct.strAccessToken) == null) {
            rsp.retCode = -401;
            rsp.errMsg = "account not signed in";
            return rsp;
        }
        AIDeviceBaseInfo dev = req.sDeviceBaseInfo;
        String device = deviceKey(dev.strAppKey + ":" + dev.strAppAccessToken, dev.strDeviceSerialNum);
        JSONObject result = new JSONObject();
        try {
            if ("account_binding".equals(req.strIntent)) {
                JSONObject payload = new JSONObject(req.strJsonBlobInfo);
                Map<String, JSONObject> skills = skillBindings.computeIfAbsent(device, k -> new ConcurrentHashMap<>());
                if ("Enable".equals(payload.optString("state"))) {
                    skills.put(payload.getString("skillId"), payload.getJSONObject("accountBaseInfo"));
                } else {
                    skills.remove(payload.getString("skillId"));
                }
                result.put("state", payload.optString("state"));
            } else {
                result.put("domain", req.strDomain);
                result.put("intent", req.strIntent);
                result.put("skills", new JSONObject(skillBindings.getOrDefault(device, Map.of())).length());
            }
        } catch (JSONException e) {
            rsp.retCode = -400;
            rsp.errMsg = "bad blob: " + e.getMessage();
            return rsp;
        }
        rsp.strJsonBlobInfo = result.toString();
        return rsp;
    }

    private AcctResponse manageAcct(AcctRequest req) {
        AcctResponse rsp = new AcctResponse();
        rsp.strLoginType = req.strLoginType;
        Account account = accounts.get(req.sAccountBaseInfo.strAcctId);
        JSONObject blob = new JSONObject();
        try {
            String refreshToken = new JSONObject(req.strJsonBlobInfo).optString("RefreshToken");
            boolean ok = account != null && (account.accessToken.equals(req.sAccountBaseInfo.strAccessToken) || account.refreshToken.equals(refreshToken));
            if (!ok) {
                blob.put("Code", 401).put("TokenOk", 0);
            } else {
                account.accessToken = UUID.randomUUID().toString();
                account.refreshToken = UUID.randomUUID().toString();
                blob.put("Code", 200).put("TokenOk", 1).put("TvsId", account.tvsId).put("OpenId", account.openId)
                        .put("AccessToken", account.accessToken).put("RefreshToken", account.refreshToken)
                        .put("ExpireTime", 7200).put("UnionId", account.unionId).put("HeadImgUrl", account.headImgUrl)
                        .put("NickName", account.nickName).put("Sex", account.sex).put("PhoneNumber", account.phoneNumber);
            }
        } catch (JSONException e) {
            rsp.retCode = -400;
            rsp.errMsg = "bad blob";
        }
        rsp.strJsonBlobInfo = blob.toString();
        return rsp;
    }

    private GetUserInfoResp getUserInfo(GetUserInfoReq req) {
        GetUserInfoResp rsp = new GetUserInfoResp();
        Account account = signedIn(req.strAcctId, req.strAccessToken);
        rsp.errMsg = "";
        rsp.userInfo = new UserInfo();
        if (account == null) {
            rsp.retCode = -401;
            rsp.errMsg = "account not signed in";
        } else {
            rsp.userInfo = new UserInfo(account.nickName, account.headImgUrl);
        }
        return rsp;
    }

    private SetUserInfoResp setUserInfo(SetUserInfoReq req) {
        SetUserInfoResp rsp = new SetUserInfoResp();
        Account account = accounts.get(req.strAcctId);
        if (account == null) {
            rsp.retCode = -404;
            rsp.errMsg = "no such account";
        } else {
            account.nickName = req.userInfo.strNickName;
            account.headImgUrl = req.userInfo.strHeadImageURL;
        }
        return rsp;
    }

    private QBIdResponse getQBId(QBIdRequest req) {
        Account account = accounts.get(req.stId.sId);
        IDCenterResponseHeader header = new IDCenterResponseHeader();
        header.sErrMessage = account == null ? "no such account" : "";
        header.iCode = account == null ? 404 : 200;
        IDCenterQBIdStruct id = new IDCenterQBIdStruct();
        id.sQBId = account == null ? "" : account.tvsId;
        return new QBIdResponse(header, id, account == null ? 0 : 1, account == null ? "" : account.phoneNumber);
    }

    private AIPushMapInfoResp bindPushDevice(AIPushMapInfoReq req) {
        AIPushMapInfoResp rsp = new AIPushMapInfoResp();
        if (!accounts.containsKey(req.strAcctId)) {
            rsp.retCode = -404;
            rsp.errMsg = "no such account";
        } else if (req.eBindState == 1) {
            bindings.put(req.strId, new Binding(req));
        } else if (bindings.remove(req.strId) == null) {
            rsp.retCode = -404;
            rsp.errMsg = "device not bound";
        }
        return rsp;
    }

    private GetBoundAcctByPushInfoResp getBoundAccount(AIPushDeviceInfo req) {
        GetBoundAcctByPushInfoResp rsp = new GetBoundAcctByPushInfoResp();
        Binding binding = bindings.get(req.strId);
        if (binding == null) {
            rsp.retCode = -404;
            rsp.errMsg = "device not bound";
            return rsp;
        }
        AIAcctInfo acct = new AIAcctInfo();
        acct.eAcctType = binding.request.eAcctType;
        acct.strAcctId = binding.request.strAcctId;
        acct.strAcctAppId = binding.request.strAcctAppId;
        rsp.acctInfo = acct;
        return rsp;
    }

    private Binding bindingOf(String productId, String dsn) {
        for (Binding binding : bindings.values()) {
            if (binding.extra.strDeviceType.equals(productId) && binding.extra.strDeviceSerial.equals(dsn)) return binding;
        }
        return null;
    }

    private DeviceInfoRsp getDeviceInfoList(DeviceInfoReq req) {
        DeviceInfoRsp rsp = new DeviceInfoRsp();
        rsp.deviceInfoList = new ArrayList<>();
        for (Binding binding : bindings.values()) {
            if (!binding.request.strAcctId.equals(req.acctInfo.strAcctId)) continue;
            AIPushMapInfoReq b = binding.request;
            BoundItem item = new BoundItem(b.eAcctType, b.strAcctId, b.strAcctAppId, b.ePlatformType, b.strGuid, b.eIdType, b.strId, b.strIdExtra,
                    binding.extra.strDeviceType, binding.extra.strDeviceSerial, String.valueOf(binding.extra.bindTime));
            DeviceInfo info = new DeviceInfo();
            info.bindInfo = item;
            info.deviceExtra = binding.extra;
            rsp.deviceInfoList.add(info);
        }
        return rsp;
    }

    private UpdateDeviceInfoRsp updateDeviceInfo(UpdateDeiveInfoReq req) {
        UpdateDeviceInfoRsp rsp = new UpdateDeviceInfoRsp();
        BoundItem item = req.deviceInfo.bindInfo;
        Binding binding = bindingOf(item.strProductID, item.strDSN);
        if (binding == null) {
            rsp.retCode = -404;
            rsp.errMsg = "device not bound";
            return rsp;
        }
        AIDeviceInfo update = req.deviceInfo.deviceExtra;
        if (update.strDeviceName != null) binding.extra.strDeviceName = update.strDeviceName;
        if (update.strDeviceMark != null) binding.extra.strDeviceMark = update.strDeviceMark;
        if (update.strDeviceExtra != null) binding.extra.strDeviceExtra = update.strDeviceExtra;
        return rsp;
    }

    private synchronized GetBotAISpeechOptionResp getBotAISpeechOption() {
        return new GetBotAISpeechOptionResp(0, "", new ArrayList<>(speechOptions.values()));
    }

    private synchronized GetDeviceAISpeechResp getDeviceAISpeech(GetDeviceAISpeechReq req) {
        GetDeviceAISpeechResp rsp = new GetDeviceAISpeechResp();
        rsp.errMsg = "";
        Binding binding = bindingOf(req.strProductID, req.strDSN);
        AISpeechItem item = binding == null ? null : speechOptions.get(binding.speechId);
        if (item == null) {
            rsp.retCode = -404;
            rsp.errMsg = binding == null ? "device not bound" : "no speech set";
            item = new AISpeechItem();
        }
        rsp.aiSpeechItem = item;
        return rsp;
    }

    private synchronized SetDeviceAISpeechResp setDeviceAISpeech(SetDeviceAISpeechReq req) {
        SetDeviceAISpeechResp rsp = new SetDeviceAISpeechResp();
        Binding binding = bindingOf(req.strProductID, req.strDSN);
        if (binding == null || !speechOptions.containsKey(req.strSpeechID)) {
            rsp.retCode = -404;
            rsp.errMsg = binding == null ? "device not bound" : "no such speech";
        } else {
            binding.speechId = req.strSpeechID;
        }
        return rsp;
    }

    private QueryMemberStatusRsp queryMemberStatus(QueryMemberStatusReq req) {
        QueryMemberStatusRsp rsp = new QueryMemberStatusRsp();
        Account account = signedIn(req.sAcctOpenId, req.sAcctToken);
        if (account == null) {
            rsp.iCode = -401;
            rsp.sErrMsg = "account not signed in";
        } else if (account.memberStart != null) {
            rsp.iVIP = 1;
            rsp.sStartTime = account.memberStart;
            rsp.sExpireTime = account.memberExpire;
        }
        return rsp;
    }

    private QueryDeviceStatusRsp queryDeviceStatus(QueryDeviceStatusReq req) {
        QueryDeviceStatusRsp rsp = new QueryDeviceStatusRsp();
        Account account = signedIn(req.sAcctOpenId, req.sAcctToken);
        if (account == null) {
            rsp.iCode = -401;
            rsp.sErrMsg = "account not signed in";
        } else {
            rsp.iStatus = account.memberStart != null ? 1 : 0;
        }
        return rsp;
    }

    private LogReportRsp reportLog(ReportCommonReq req) {
        logFiles.put(req.fileInfo.fileName, req.fileInfo.data);
        return new LogReportRsp(0, "stored " + req.fileInfo.data.length + " bytes");
    }
}
