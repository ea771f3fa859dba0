// Stand-in for Xaero's World Map BlockStateShortShapeCache (partner mod, not available here): only handed through.
package xaero.map.cache;

public class BlockStateShortShapeCache {
}
