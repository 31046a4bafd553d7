/*
 * Shows an issue's thumbnail or preview image, preferring a copy already on local storage over the
 * network URL, and can paint an extra drawable over it. setNetworkImage stores the image and
 * starts a load: the file lookup runs on an IO thread, then Glide loads the chosen path on the
 * main thread into viewTarget. Pending lookups are held in subscriptions and cleared on detach,
 * and the load starts again when the view is reattached with an image set.
 */
package se.obnetor.epaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import se.obnetor.epaper.download.PathTransformer;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.NetworkImage;

public class NetworkImageView extends AppCompatImageView {
    private Drawable mForegroundDrawable;
    private Issue mIssue;
    private NetworkImage mNetworkImage;
    private boolean usePreview;

    /**
     * Glide delivers the decoded bitmap here, and it is placed directly into this view.
     */
    ViewTarget<NetworkImageView, Bitmap> viewTarget = new ViewTarget<NetworkImageView, Bitmap>(this) {
        @Override
        public void onResourceReady(Bitmap resource, Transition transition) {
            view.setImageBitmap(resource);
        }
    };

    /**
     * clear() empties it but keeps it usable, so downloads started after a detach can still be
     * added.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    public NetworkImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNetworkImage(Issue issue, NetworkImage networkImage) {
        mIssue = issue;
        mNetworkImage = networkImage;
        download();
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if (mForegroundDrawable != null) {
            // Passes the view's drawable state to the foreground so a state-list drawable follows
            // it.
            mForegroundDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNetworkImage != null) {
            download();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (mForegroundDrawable != null) {
            // Drawn after the image and inside the padding, so it overlays the picture.
            mForegroundDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            mForegroundDrawable.draw(canvas);
        }
    }

    private void download() {
        subscriptions.add(Observable
                .defer(() -> Observable.just(getContext().getExternalFilesDir(null)))
                .subscribeOn(Schedulers.io())
                .map(directory -> {
                    // The local file's location mirrors the remote path as PathTransformer maps it
                    // for this issue; when no file exists there, the remote base URL plus the same
                    // path is loaded.
                    File path = new File(directory, PathTransformer.getPathForFile(mIssue, getPath()));
                    if (path.exists()) {
                        return path.getAbsolutePath();
                    }
                    return mNetworkImage.getBaseUrl() + getPath();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> Glide.with(getContext())
                        .asBitmap()
                        .load(path)
                        .into(viewTarget)));
    }

    private String getPath() {
        // Read each time a download runs, so setUsePreview affects the next download, not an image
        // already shown.
        return usePreview
                ? mNetworkImage.getPreviewPath()
                : mNetworkImage.getThumbnailPath();
    }

    public void clear() {
        // Disposing pending lookups first stops a lookup still in progress from starting a load
        // into the cleared view.
        subscriptions.clear();

        if (mForegroundDrawable != null) {
            // Clearing callbacks means the drawables no longer hold a reference back to this view.
            mForegroundDrawable.setCallback(null);
            mForegroundDrawable.setState(null);
            mForegroundDrawable = null;
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }

        setImageDrawable(null);
        setBackgroundDrawable(null);
        setImageBitmap(null);
    }

    public void setForegroundDrawable(Drawable foregroundDrawable) {
        mForegroundDrawable = foregroundDrawable;
    }

    public void setUsePreview(boolean usePreview) {
        this.usePreview = usePreview;
    }
}
