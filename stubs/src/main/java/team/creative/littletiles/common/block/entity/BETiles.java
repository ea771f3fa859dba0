// Stand-in for LittleTiles' BETiles (partner mod, not available here): a block entity holding tiles on a grid.
package team.creative.littletiles.common.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import team.creative.creativecore.common.util.type.list.Pair;
import team.creative.littletiles.common.block.little.tile.LittleTile;
import team.creative.littletiles.common.block.little.tile.parent.IParentCollection;
import team.creative.littletiles.common.grid.LittleGrid;

public class BETiles extends BlockEntity implements IParentCollection {
    private final LittleGrid grid;
    private final List<Pair<IParentCollection, LittleTile>> tiles = new ArrayList<>();

    public BETiles(BlockState state, LittleGrid grid, LittleTile... tiles) {
        super(state);
        this.grid = grid;
        for (LittleTile tile : tiles) {
            this.tiles.add(new Pair<>(this, tile));
        }
    }

    public LittleGrid getGrid() {
        return grid;
    }

    /** Every tile with the collection holding it. */
    public Iterable<Pair<IParentCollection, LittleTile>> allTiles() {
        return tiles;
    }
}
