package tcy.log.sdk.libs;

import java.io.IOException;
import java.net.InetAddress;

import tcy.log.sdk.model.beans.PingInfo;

public class AndrHelper {
    private static final int DEFAULT_TIMEOUT_MS = 3000;

    /**
     * Resolves the host and checks that it answers, blocking for up to the timeout in ms (null
     * for 3 s). The delay is the round trip in ms, or -1 when the host does not resolve or does
     * not answer in time.
     */
    public static PingInfo pingUrl(String host, Integer timeoutMs) {
        int timeout = timeoutMs == null ? DEFAULT_TIMEOUT_MS : timeoutMs;
        try {
            InetAddress address = InetAddress.getByName(host);
            // Timing starts after the name lookup, so the delay counts only the reachability check
            // and not DNS.
            long start = System.nanoTime();
            if (address.isReachable(timeout)) {
                // Nanoseconds to ms, truncated: 2,500,000 ns gives 2.
                return new PingInfo((System.nanoTime() - start) / 1000000L);
            }
        } catch (IOException e) {
            // unknown host or no route: unreachable
        }
        return new PingInfo(-1);
    }
}
