// Stand-in for Iris's public API v0 (partner mod, not available here): whether a shader pack is in use.
package net.irisshaders.iris.api.v0;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    private volatile boolean shaderPackInUse;

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public boolean isShaderPackInUse() {
        return shaderPackInUse;
    }

    /** The player turning shaders on or off; Iris applies the pack at once. */
    public void setShadersEnabledAndApply(boolean enabled) {
        shaderPackInUse = enabled;
    }
}
