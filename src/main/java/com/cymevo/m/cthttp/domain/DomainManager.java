package com.cymevo.m.cthttp.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a domain (or the Host behind an IP) to the address that should be used instead.
 */
public class DomainManager {

    private static final DomainManager instance = new DomainManager();

    private final Map<String, String> realUrlMap = new HashMap<>();

    private DomainManager() {
    }

    public static DomainManager getInstance() {
        return instance;
    }

    /** Called at start-up; begins with no replacements. */
    public void init() {
        synchronized (realUrlMap) {
            realUrlMap.clear();
        }
    }

    /** @return the replacement for the domain, or null when it is not mapped */
    public String getRealUrl(String hostOrDomain) {
        synchronized (realUrlMap) {
            return realUrlMap.get(hostOrDomain);
        }
    }
}
