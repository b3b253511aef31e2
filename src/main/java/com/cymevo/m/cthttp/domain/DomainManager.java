package com.cymevo.m.cthttp.domain;

/**
 * Maps a domain (or the Host behind an IP) to the address that should be used instead. No
 * mappings ship with the app, so there are no replacements.
 */
public class DomainManager {

    /**
     * Created eagerly with the class.
     */
    private static final DomainManager instance = new DomainManager();

    private DomainManager() {
    }

    public static DomainManager getInstance() {
        return instance;
    }

    /** Called at start-up; begins with no replacements. */
    public void init() {
    }

    /** @return the replacement for the domain, or null when it is not mapped */
    public String getRealUrl(String hostOrDomain) {
        // Always null, so callers keep using the original domain or host.
        return null;
    }
}
