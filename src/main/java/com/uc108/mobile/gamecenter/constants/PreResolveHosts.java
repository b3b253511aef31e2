package com.uc108.mobile.gamecenter.constants;

import com.uc108.gamecenter.commonutils.utils.RequestUtils;

import java.net.URI;
import java.util.ArrayList;

/**
 * The hosts of the hall's main servers (for the server set in use), resolved ahead at start-up.
 */
public class PreResolveHosts {
    public static final ArrayList<String> PREHOSTS = new ArrayList<>();

    static {
        String[] urls = {RequestUtils.getBaseUrl(), RequestUtils.getUserUrl(), RequestUtils.getNewBaseUrl(),
                RequestUtils.getNewConfigUrl(), RequestUtils.getFileUrl()};
        for (String url : urls) {
            // URI.create throws on a malformed url, which fails this class's initialization; a url
            // without a host gives null and is skipped.
            String host = URI.create(url).getHost();
            // Hosts shared by several urls are listed once, in order of first appearance.
            if (host != null && !PREHOSTS.contains(host)) {
                PREHOSTS.add(host);
            }
        }
    }
}
