package se.obnetor.epaper.view;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

import se.obnetor.epaper.tile.SpreadTileZoomView;

/**
 * Glide target for one page of a spread shown in a SpreadTileZoomView. The left and right targets
 * share one view, so the request is kept in the target rather than in the view's tag, and each
 * page gets half the view's width.
 */
public abstract class WrappingViewTarget extends BaseTarget<Bitmap> {
    protected final SpreadTileZoomView view;

    public WrappingViewTarget(SpreadTileZoomView view) {
        this.view = view;
    }

    @Override
    public void getSize(@NonNull final SizeReadyCallback cb) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            cb.onSizeReady(view.getWidth() / 2, view.getHeight());
            return;
        }
        // Not laid out yet: the size is reported on the first pre-draw.
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewTreeObserver.removeOnPreDrawListener(this);
                cb.onSizeReady(view.getWidth() / 2, view.getHeight());
                return true;
            }
        });
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
    }
}
