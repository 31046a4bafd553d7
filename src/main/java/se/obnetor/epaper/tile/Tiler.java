package se.obnetor.epaper.tile;

import android.graphics.RectF;

import java.util.HashSet;
import java.util.Set;

public class Tiler {

    /**
     * Main functionality of Tiler. Covers an area with tiles, where each tile holds the tiles
     * of the next layer covering it, down to maxLayer.
     *
     * @param area           area to cover with Tiles
     * @param bitmapTileSize size of a tile bitmap
     * @param minLayer       layer of the top level tiles
     * @param maxLayer       maximum depth of the tree structure.
     * @param idPrefix       id prefix passed on to the tiles
     * @param scale          scale of the area
     * @return set of tiles
     */
    public static Set<Tile> coverAreaWithTiles(RectF area, int bitmapTileSize, int minLayer, int maxLayer, String idPrefix, double scale) {
        return coverAreaWithTilesRecursive(area, area, bitmapTileSize, minLayer, maxLayer, idPrefix, scale);
    }

    /**
     * Covers an area with tiles of the current layer and recursively creates their children.
     *
     * @param areaToTile     area to cover with Tiles
     * @param areaReference  the full area, passed on to every tile
     * @param bitmapTileSize size of a tile bitmap
     * @param currentLayer   layer of the tiles created in this call
     * @param maxLayer       maximum depth of the tree structure.
     * @param idPrefix       id prefix passed on to the tiles
     * @param scale          scale of the area
     * @return set of tiles
     */
    private static Set<Tile> coverAreaWithTilesRecursive(RectF areaToTile, RectF areaReference, int bitmapTileSize, int currentLayer, int maxLayer, String idPrefix, double scale) {
        Set<Tile> tiles = new HashSet<>();

        // Tile size in area units, halved for every deeper layer.
        float tileSize = (float) (bitmapTileSize / (pow(2.0F, currentLayer) * scale));

        for (float top = areaToTile.top; top < areaToTile.bottom; top += tileSize) {
            for (float left = areaToTile.left; left < areaToTile.right; left += tileSize) {
                // The last row and column are clipped to the area, so edge tiles can be smaller
                // than tileSize.
                RectF areaTile = new RectF(left, top, Math.min(areaToTile.right, left + tileSize), Math.min(areaToTile.bottom, top + tileSize));

                // Recursively handle creating children to this tile
                Set<Tile> children = null;
                // Children exactly cover this tile's rect. If minLayer is above maxLayer, only one
                // layer with null children is built.
                if (currentLayer < maxLayer) {
                    children = coverAreaWithTilesRecursive(areaTile, areaReference, bitmapTileSize, currentLayer + 1, maxLayer, idPrefix, scale);
                }

                Tile tile = new Tile(areaReference, areaTile, bitmapTileSize, currentLayer, children, idPrefix, scale);
                tiles.add(tile);
            }
        }
        return tiles;
    }

    /**
     * @param n base
     * @param power power
     * @return n to the power of power.
     */
    private static float pow(float n, float power) {
        if (power >= 0) {
            return (float) Math.pow(n, power);
        } else {
            // A negative layer gives a reciprocal, so tiles above layer 0 grow larger.
            return (float) (1.0 / Math.pow(n, -power));
        }
    }
}
