// Stand-in for the host SDK's host table: every key names the in-process stand-in server.
package com.weltetia.jdsdk.config;

public class HostConfig {

    private static final HostConfig INSTANCE = new HostConfig();

    public static HostConfig getInstance() {
        return INSTANCE;
    }

    public String getHost(String key) {
        return System.getProperty("favourites.host." + key, "localhost");
    }
}
