package dev.ralroza.core;

import net.irisshaders.iris.api.v0.IrisApi;

/**
 * The only class that names Iris's API, so that none of Iris loads while Iris is absent.
 */
public final class IrisShaders {
    private IrisShaders() {
    }

    public static boolean packInUse() {
        return IrisApi.getInstance().isShaderPackInUse();
    }
}
