// Stand-in for LittleTiles' IParentCollection (partner mod, not available here): what holds a tile.
package team.creative.littletiles.common.block.little.tile.parent;

public interface IParentCollection {
}
