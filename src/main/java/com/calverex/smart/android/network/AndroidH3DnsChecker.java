/*
 * Decides whether QUIC is enabled by looking up a host's DNS HTTPS record and checking it for an
 * h3 application protocol. The result goes to QuicUtil.setEnable. checkH3Support filters by the
 * user's region, reduces the URL to a bare host, and hands the lookup to a single daemon worker,
 * so lookups run one after another off the caller's thread. A concurrent set of in-flight hosts
 * keeps the same host from being queued twice, and performDnsLookup removes the host when it
 * finishes. An ineligible region, an unusable URL, a failed lookup or an exception each set QUIC
 * to disabled.
 */
package com.calverex.smart.android.network;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.mdns.dnsjava.HTTPSRecord;
import com.calverex.sdk.mdns.dnsjava.Lookup;
import com.calverex.sdk.mdns.dnsjava.Record;
import com.calverex.sdk.mdns.dnsjava.SVCBBase;
import com.calverex.sdk.mdns.dnsjava.TextParseException;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.quic.QuicUtil;
import com.calverex.smart.android.user.api.IBaseUser;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AndroidH3DnsChecker {
    private static final String TAG = "AndroidH3DnsChecker";

    private static final String TARGET_REGION_CODE = "IN";

    private static final ThreadFactory DNS_THREAD_FACTORY = AndroidH3DnsChecker::createDaemonThread;
    /**
     * With a single thread, queued lookups for different hosts run in submission order, and the
     * worker being a daemon means it does not keep the JVM alive.
     */
    private static final ExecutorService DNS_EXECUTOR = Executors.newSingleThreadExecutor(DNS_THREAD_FACTORY);

    /**
     * Set用于存储正在处理的域名，防止并发重复执行。
     * 使用 Collections.newSetFromMap 创建一个基于 ConcurrentHashMap 的线程安全 Set。
     */
    private static final Set<String> IN_PROGRESS_HOSTS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * 创建一个守护线程。
     *
     * @param r 线程的执行体
     * @return 创建的 Thread 对象
     */

    /*** DNS工作线程创建工厂方法：保证守护线程属性，明确命名 */
    private static Thread createDaemonThread(final Runnable r) {
        final Thread t = new Thread(r, "AndroidH3DnsChecker");
        t.setDaemon(true);
        return t;
    }

    /**
     * 对外暴露的核心方法，检查给定 URL 的域名是否支持 H3 协议。
     *
     * @param url 完整的 URL 或域名
     */
    /*** H3 网络可达性检测对外方法 */
    public static void checkH3Support(final String url) {
        L.i(TAG, "checkH3Support " + url);
        // 1. 检查地区过滤条件
        if (!isTargetRegion()) {
            updateQuicEnable(false);
            return;
        }

        // 2. 解析并清理出可用域名
        final String host = sanitizeDomain(url);
        if (host == null) {
            L.w(TAG, "Invalid or empty domain provided: " + url);
            updateQuicEnable(false);
            return;
        }

        // add returns false when the host is already queued or running. In that case the call
        // returns without touching the QUIC flag, and the pending lookup's result stands.
        if (IN_PROGRESS_HOSTS.add(host)) {
            // 3. 将耗时的 DNS 查询任务提交到后台执行器。
            DNS_EXECUTOR.execute(() -> performDnsLookup(url, host));
        }

    }

    /**
     * Eligible only when the user's domain region code equals IN, ignoring case. When no user
     * service or domain is available the check passes, so the lookup still runs.
     */
    private static boolean isTargetRegion() {
        final IBaseUser userManager = PluginManager.service(IBaseUser.class);

        if (userManager != null && userManager.getDomain() != null) {
            return TARGET_REGION_CODE.equalsIgnoreCase(
                    userManager.getDomain().getRegionCode());
        }
        return true;
    }

    /**
     * 解析并清理用户输入的 URL 或域名。
     *
     * @param url 原始输入字符串
     * @return 清理后的域名，如果无效则返回 null
     */
    private static String sanitizeDomain(final String url) {
        // 增加输入验证，确保参数非空以及去除两端空白字符后不为空
        if (null == url || url.trim().isEmpty()) {
            return null;
        }

        String domain = url.trim();

        // 移除协议前缀
        if (domain.startsWith("https://")) {
            domain = domain.substring(8);
        } else if (domain.startsWith("http://")) {
            domain = domain.substring(7);
        }

        // 移除路径、查询参数、片段标识符
        int pathIndex = domain.indexOf('/');
        if (pathIndex != -1) {
            domain = domain.substring(0, pathIndex);
        }
        // The query and fragment cuts only matter for inputs with no path, such as "host?q=1" or
        // "host#frag".
        int queryIndex = domain.indexOf('?');
        if (queryIndex != -1) {
            domain = domain.substring(0, queryIndex);
        }
        int fragmentIndex = domain.indexOf('#');
        if (fragmentIndex != -1) {
            domain = domain.substring(0, fragmentIndex);
        }

        // 移除端口号 (例如 :8080)
        int portIndex = domain.indexOf(':');
        if (portIndex != -1) {
            domain = domain.substring(0, portIndex);
        }

        // 确保处理后的字符串仍然有效
        return domain.isEmpty() ? null : domain;
    }

    /**
     * 解析 HTTPS 记录并判断是否包含 H3 协议。
     *
     * @param domain  域名
     * @param records DNS 记录数组
     * @return 如果找到 H3 记录则返回 true，否则返回 false
     */
    private static boolean parseHttpsRecords(final String domain, final Record[] records) {
        // 遍历所有 HTTPS DNS 记录
        for (final Record record : records) {
            if (record instanceof HTTPSRecord) {
                final HTTPSRecord httpsRecord = (HTTPSRecord) record;
                // SvcParam key 1 is alpn, the list of application protocols the server advertises.
                final SVCBBase.ParameterBase parameter1 = httpsRecord.getSvcParamValue(1);

                final String recordString = httpsRecord.toString();
                final String svcParamValueString = parameter1 != null ? parameter1.toString() : "";
                L.i(TAG,
                        "checkH3Support"
                                + domain
                                + " recordString= "
                                + recordString
                                + " svcParamValueString= "
                                + svcParamValueString);

                // 检查 HTTPS 记录中的 SVCB 参数是否包含 h3
                if (recordString.contains("h3") && svcParamValueString.contains("h3")) {
                    L.w(TAG, "Success! H3 support detected for " + domain);
                    return true;
                }
            }
        }

        L.w(TAG, "No H3 protocol found in HTTPS records for " + domain);
        return false;
    }

    /**
     * 在单独的线程中执行实际的 DNS 查询。
     *
     * @param domain 域名
     */
    private static void performDnsLookup(final String url, final String domain) {
        boolean enable = false;
        try {
            // 65 = HTTPS 记录类型
            final Lookup lookup = new Lookup(domain, 65);
            final Record[] records = lookup.run();

            // Only a successful result with a non-null array is parsed; any other outcome leaves
            // enable false.
            if (lookup.getResult() == Lookup.SUCCESSFUL && records != null) {
                enable = parseHttpsRecords(domain, records);
            } else {
                L.w(TAG, "HTTPS DNS query failed or no records found for domain: " + domain);
            }
        } catch (final TextParseException e) {
            // 捕获非法的域名格式异常
            L.e(TAG, "Invalid domain name: " + url, e);
        } catch (final Exception e) {
            // 捕获其他未知异常
            L.e(TAG, "An unexpected error occurred during DNS query.", e);
        } finally {
            // Runs in finally so the flag is written and the host released even when the lookup
            // throws. Without the removal, later checks for this host would be skipped at the add
            // test.
            updateQuicEnable(enable);
            // 确保在任务完成后，将域名从 "处理中" 集合中移除。
            IN_PROGRESS_HOSTS.remove(domain);
        }
    }

    /*** 统一状态变更入口 */
    private static void updateQuicEnable(final boolean enable) {
        QuicUtil.setEnable(enable);
    }
}
