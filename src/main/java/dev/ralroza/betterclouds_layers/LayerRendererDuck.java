package dev.ralroza.betterclouds_layers;

/**
 * Lets a Renderer instance carry the index of the cloud deck it draws.
 */
public interface LayerRendererDuck {

    /**
     * CloudLayers assigns 1 and 2 to the extra decks.
     */
    int mic$layerIndex();

    void mic$setLayerIndex(int layerIndex);
}
