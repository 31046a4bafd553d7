package se.obnetor.epaper.tile;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import se.obnetor.epaper.ReaderFixture;

/** A page decoded again, as after a retry (J14), hands its view a new provider, which has to be initialised too. */
@RunWith(RobolectricTestRunner.class)
public class TileZoomViewTest {

    /** As a PDF page's provider: its page has a size only once it is initialised. */
    private static class PageProvider implements TileProvider {
        volatile boolean initialized;

        @Override
        public void initialize(Context context) {
            initialized = true;
        }

        @Override
        public Set<Tile> createTiles(int displayWidth, int displayHeight) {
            return new HashSet<>();
        }

        @Override
        public int getContentWidth() {
            return initialized ? 100 : 0;
        }

        @Override
        public int getContentHeight() {
            return initialized ? 140 : 0;
        }

        @Override
        public void decodeTile(Tile tile, Bitmap bitmap) {
        }

        @Override
        public void onDestroy() {
        }
    }

    @Test
    public void aSecondProviderForThePageIsInitialisedAsTheFirstWas() {
        TileZoomView view = new PageTileZoomView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 320, 356);
        PageProvider first = new PageProvider();
        view.setUserIsViewing(true, first, 0);
        ReaderFixture.await(() -> ReflectionHelpers.<Boolean>getField(view, "mInitializedTileProvider"));

        PageProvider second = new PageProvider();
        view.setUserIsViewing(true, second, 0);
        ReaderFixture.await(() -> second.initialized);
    }
}
