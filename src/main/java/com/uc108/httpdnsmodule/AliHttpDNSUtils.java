package com.uc108.httpdnsmodule;

import android.content.Context;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Host-name resolution ahead of use: names are resolved in the background and their addresses
 * cached, so that a lookup never waits on the network. A lookup of a name not yet known starts
 * its resolution and answers {@link HostBean#RESULT_PENDING}. An address that fails to connect
 * is dropped from the cache.
 */
public class AliHttpDNSUtils {
    /**
     * Maps a host name to its addresses in resolver order. The lists are copy-on-write, so
     * connectionResult can remove from them while lookups copy them.
     */
    private static final Map<String, List<String>> CACHE = new ConcurrentHashMap<>();
    /**
     * A single thread runs resolutions one at a time, in submit order. Lookups never wait for it.
     */
    private static final ExecutorService RESOLVER = Executors.newSingleThreadExecutor();
    /** Nothing to set up: resolution uses the system's resolver. */
    public static void init(Context context) {
    }

    /**
     * Only queues the resolutions. The cache fills later.
     */
    public static void addPreResolveHosts(List<String> hosts) {
        for (String host : hosts) {
            resolve(host);
        }
    }

    /**
     * Gives the same answer as getIpsByHost.
     */
    public static HostBean getIpByHost(String host) {
        return getIpsByHost(host);
    }

    public static HostBean getIpsByHost(String host) {
        HostBean bean = new HostBean();
        // A null host is never cached. It answers pending, and resolve ignores it.
        List<String> ips = host == null ? null : CACHE.get(host);
        // An empty list, left when connectionResult dropped every address, also starts a new
        // resolution. Each pending lookup queues one, so a host may be resolved several times.
        if (ips == null || ips.isEmpty()) {
            resolve(host);
            bean.resultType = HostBean.RESULT_PENDING;
            return bean;
        }
        // The answer holds a copy, so later removals do not change it. The first address is the
        // one handed out.
        bean.hostArray = ips.toArray(new String[0]);
        bean.host = bean.hostArray[0];
        bean.resultType = HostBean.RESULT_CACHED;
        return bean;
    }

    /** Keeps an address that connected; drops one that did not. */
    public static void connectionResult(String ip, boolean success) {
        if (success || ip == null) {
            return;
        }
        // The address is dropped under every host, since one address may serve several names.
        for (List<String> ips : CACHE.values()) {
            ips.remove(ip);
        }
    }

    public static void deleteCache(String host) {
        if (host != null) {
            CACHE.remove(host);
        }
    }

    /** The url with its host replaced by a cached address, or the url itself. */
    public static URL transformURLCT(URL url) {
        // While the host is pending, bean.host is null and the url comes back unchanged.
        HostBean bean = getIpByHost(url.getHost());
        if (TextUtils.isEmpty(bean.host)) {
            return url;
        }
        try {
            // Keeps the protocol, the port (-1 when absent), and the path with its query. The host
            // name itself is gone from the result.
            return new URL(url.getProtocol(), bean.host, url.getPort(), url.getFile());
        } catch (MalformedURLException e) {
            return url;
        }
    }

    private static void resolve(final String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        RESOLVER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> ips = new ArrayList<>();
                    for (InetAddress address : InetAddress.getAllByName(host)) {
                        ips.add(address.getHostAddress());
                    }
                    // Replaces the whole list, which brings back addresses that connectionResult
                    // had dropped.
                    CACHE.put(host, new CopyOnWriteArrayList<>(ips));
                } catch (Exception e) {
                    // Unknown host: nothing cached, the next lookup tries again.
                }
            }
        });
    }
}
