package se.obnetor.epaper.tile;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Set;

/**
 * Supplies the content of a TileZoomView: its size and the tiles it is cut into, each decoded on
 * request into a bitmap.
 */
public interface TileProvider {

    void initialize(Context context);

    Set<Tile> createTiles(int displayWidth, int displayHeight);

    int getContentWidth();

    int getContentHeight();

    void decodeTile(Tile tile, Bitmap bitmap);

    void onDestroy();
}
