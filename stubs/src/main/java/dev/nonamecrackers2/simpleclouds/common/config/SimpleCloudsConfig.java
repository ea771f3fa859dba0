// Stand-in for Simple Clouds' SimpleCloudsConfig (partner mod, not available here): the client option the mod reads.
package dev.nonamecrackers2.simpleclouds.common.config;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SimpleCloudsConfig {
    public static final Client CLIENT = new Client();

    public static final class Client {
        public final AtomicBoolean atmosphericClouds = new AtomicBoolean(true);
    }

    private SimpleCloudsConfig() {
    }
}
