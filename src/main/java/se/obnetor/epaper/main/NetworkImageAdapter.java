/*
 * Binds RecyclerView rows that each show up to two network thumbnails with optional captions, for
 * parts, pages, two-page spreads or issues. The abstract base inflates one row layout and asks the
 * subclass hooks for each position's left and right image, captions and issue. ViewHolder.bind
 * then shows or hides each view according to what comes back. Caption visibility, pressed color
 * and title come from an Overview configuration read once in the constructor; each of the four
 * nested adapters picks its Overview and what to show. Clicks are reported by position through an
 * optional OnItemClickListener.
 */
package se.obnetor.epaper.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.util.List;

import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.configuration.Overview;
import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.NetworkImage;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.model.Part;
import se.obnetor.epaper.model.Spread;
import se.obnetor.epaper.util.DrawableUtil;
import se.obnetor.epaper.view.NetworkImageView;

public abstract class NetworkImageAdapter extends RecyclerView.Adapter<NetworkImageAdapter.ViewHolder> {
    protected final Context mContext;
    /**
     * Optional caption prefix from the Overview; when it is null or empty, subclasses fall back to
     * a string resource.
     */
    protected final String mTitle;
    /**
     * When false, every caption is hidden even if a hook returns text.
     */
    private final boolean mShowItemOverlays;
    private final int mPressedColor;
    /**
     * Read at click time, so a listener set after rows are bound still receives clicks; while it
     * is null, clicks are ignored.
     */
    private OnItemClickListener mListener;

    NetworkImageAdapter(final Context context, Overview overview) {
        mContext = context;
        mShowItemOverlays = overview.isItemOverlayVisible();
        mPressedColor = overview.getPressedItemColor();
        mTitle = overview.getTitle();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new ViewHolder(inflater.inflate(R.layout.network_image_adapter_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The hooks are called again on every bind, so a subclass must answer for any position
        // below getItemCount.
        NetworkImage leftImage = getLeftImage(position);
        NetworkImage rightImage = getRightImage(position);
        String leftText = getLeftText(position);
        String rightText = getRightText(position);
        holder.bind(getIssue(position), leftImage, rightImage, leftText, rightText, position);
    }

    protected abstract NetworkImage getLeftImage(final int position);
    protected abstract Issue getIssue(final int position);
    protected abstract String getLeftText(final int position);

    /**
     * Returning null hides the right thumbnail; the single-image adapters keep this default.
     */
    protected NetworkImage getRightImage(final int position) {
        return null;
    }

    /**
     * When true, bind shows the row's spacing view; otherwise it is GONE.
     */
    public boolean isSplit(int position) {
        return false;
    }

    protected String getRightText(final int position) {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up its child views once, so bind only changes their visibility and content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final NetworkImageView mLeftNetworkImageView;
        private final NetworkImageView mRightNetworkImageView;
        private final TextView mLeftTextView;
        private final TextView mRightTextView;
        private final View mItemView;
        private final View mThumbnailMarker;
        private final View mSpacing;

        public ViewHolder(final View itemView) {
            super(itemView);
            mItemView = itemView;
            mLeftNetworkImageView = itemView.findViewById(R.id.left_thumbnail);
            mRightNetworkImageView = itemView.findViewById(R.id.right_thumbnail);
            mLeftTextView = itemView.findViewById(R.id.left_text);
            mRightTextView = itemView.findViewById(R.id.right_text);
            mThumbnailMarker = itemView.findViewById(R.id.thumbnail_marker);
            mSpacing = itemView.findViewById(R.id.spacing);
        }

        /**
         * Every view's visibility is set in both branches because holders are recycled. Without
         * the else branches, a row reused from another position would keep that position's image
         * or caption.
         */
        public void bind(Issue issue, NetworkImage leftImage, NetworkImage rightImage, final String leftText, final String rightText, final int position) {
            mSpacing.setVisibility(isSplit(position) ? View.VISIBLE : View.GONE);
            if (leftImage != null) {

                mLeftNetworkImageView.setVisibility(View.VISIBLE);
                mLeftNetworkImageView.setNetworkImage(issue, leftImage);
            } else {
                mLeftNetworkImageView.setVisibility(View.GONE);
            }

            // A caption shows only when the hook returned text and overlays are enabled in the
            // configuration.
            if (leftText != null && mShowItemOverlays) {
                mLeftTextView.setVisibility(View.VISIBLE);
                mLeftTextView.setText(leftText);
            } else {
                mLeftTextView.setVisibility(View.GONE);
            }

            if (rightImage != null) {
                mRightNetworkImageView.setVisibility(View.VISIBLE);
                mRightNetworkImageView.setNetworkImage(issue, rightImage);
            } else {
                mRightNetworkImageView.setVisibility(View.GONE);
            }

            if (rightText != null && mShowItemOverlays) {
                mRightTextView.setVisibility(View.VISIBLE);
                mRightTextView.setText(rightText);
            } else {
                mRightTextView.setVisibility(View.GONE);
            }

            mThumbnailMarker.setVisibility(View.VISIBLE);
            // The marker's background is rebuilt on every bind from transparent and the configured
            // pressed color.
            mThumbnailMarker.setBackgroundDrawable(DrawableUtil.createDrawable(Color.TRANSPARENT, mPressedColor));

            // Each bind replaces the click listener with one that captures this bind's position,
            // so the index reported is the one the row was last bound at.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });

        }
    }


    /**
     * Lists an issue's parts, one per row, with the part overview settings; every row gets the
     * same issue.
     */
    public static class PartAdapter extends NetworkImageAdapter {
        private final List<Part> mParts;
        private final Issue mIssue;

        public PartAdapter(Context context, Issue issue, List<Part> parts) {
            super(context, Config.getConfiguration(context).getPartOverview());
            mIssue = issue;
            mParts = parts;
        }

        @Override
        protected NetworkImage getLeftImage(final int position) {
            return mParts.get(position);
        }

        /**
         * With title "Part" and id "b", the caption is "Part B". Without a title, the upper-cased
         * id is formatted into the part_number resource.
         */
        @Override
        protected String getLeftText(final int position) {
            Part part = mParts.get(position);

            if (mTitle != null && !mTitle.isEmpty()) {
                return mTitle + " " + part.getId().toUpperCase();

            } else {
                return mContext.getString(R.string.part_number, part.getId().toUpperCase());
            }
        }

        @Override
        public int getItemCount() {
            return mParts.size();
        }

        @Override
        protected Issue getIssue(final int position) {
            return mIssue;
        }
    }

    /**
     * Shows one page per row with the page overview settings; every row gets the same issue.
     */
    public static class PageAdapter extends NetworkImageAdapter {
        private final List<Page> mPages;
        private final Issue mIssue;

        public PageAdapter(Context context, Issue issue, List<Page> pages) {
            super(context, Config.getConfiguration(context).getPageOverview());
            mIssue = issue;
            mPages = pages;
        }

        @Override
        protected NetworkImage getLeftImage(final int position) {
            return mPages.get(position);
        }

        /**
         * With a title, the caption uses the page's pagina. Without one it uses position + 1, so
         * position 0 reads as page "1" whatever the page's own pagina is.
         */
        @Override
        protected String getLeftText(final int position) {
            if (mTitle != null && !mTitle.isEmpty()) {
                Page page = mPages.get(position);
                return mTitle + " " + page.getPagina();

            } else {
                return mContext.getString(R.string.page_number, (position + 1) + "");
            }
        }

        @Override
        public int getItemCount() {
            return mPages.size();
        }

        @Override
        protected Issue getIssue(final int position) {
            return mIssue;
        }
    }

    /**
     * Shows two pages per row from each Spread, either of which may be missing. It shares the page
     * overview settings with PageAdapter.
     */
    public static class SpreadAdapter extends NetworkImageAdapter {
        private final List<Spread> mSpreads;
        private final Issue mIssue;

        public SpreadAdapter(Context context, Issue issue, List<Spread> spreads) {
            super(context, Config.getConfiguration(context).getPageOverview());
            mIssue = issue;
            mSpreads = spreads;
        }

        @Override
        protected NetworkImage getLeftImage(final int position) {
            return mSpreads.get(position).getLeftPage();
        }

        @Override
        protected NetworkImage getRightImage(final int position) {
            return mSpreads.get(position).getRightPage();
        }

        /**
         * Leaves the spacing decision to the Spread at this position.
         */
        public boolean isSplit(int position) {
            return mSpreads.get(position).isSplit();
        }

        /**
         * Returns a caption only when the spread has a left page; otherwise null hides the left
         * text. Without a title the number is position * 2, so row 3 reads page "6".
         */
        @Override
        protected String getLeftText(final int position) {
            if (mTitle != null && !mTitle.isEmpty()) {
                Spread spread = mSpreads.get(position);
                Page page = spread != null ? spread.getLeftPage() : null;

                String text = mTitle + " " + (page != null ? page.getPagina() : (position * 2) + "");

                if (getLeftImage(position) != null) {
                    return text;

                } else {
                    return null;
                }
            } else {
                if (getLeftImage(position) != null) {
                    return mContext.getString(R.string.page_number, (position * 2) + "");
                } else {
                    return null;
                }
            }
        }

        /**
         * Mirrors getLeftText for the right page. Without a title, (position * 2) + 1 + "" does
         * the addition before joining the string, so row 3 gives "7", not "61".
         */
        @Override
        protected String getRightText(final int position) {
            if (mTitle != null && !mTitle.isEmpty()) {
                Spread spread = mSpreads.get(position);
                Page page = spread != null ? spread.getRightPage() : null;

                String text = mTitle + " " + (page != null ? page.getPagina() : (position * 2) + 1);
                if (getRightImage(position) != null) {
                    return text;

                } else {
                    return null;
                }

            } else {
                if (getRightImage(position) != null) {
                    return mContext.getString(R.string.page_number, (position * 2) + 1 + "");
                } else {
                    return null;
                }
            }
        }

        @Override
        public int getItemCount() {
            return mSpreads.size();
        }

        @Override
        protected Issue getIssue(final int position) {
            return mIssue;
        }
    }

    /**
     * Shows one issue per row with the issue overview settings; unlike the other adapters, each
     * row carries its own issue.
     */
    public static class IssueAdapter extends NetworkImageAdapter {
        private final List<Issue> mIssues;

        public IssueAdapter(Context context, List<Issue> issues) {
            super(context, Config.getConfiguration(context).getIssueOverview());
            mIssues = issues;
        }

        @Override
        protected NetworkImage getLeftImage(final int position) {
            // The issue's first part serves as its cover image, so every issue needs at least one
            // part or get(0) throws.
            return mIssues.get(position).getParts().get(0);
        }

        @Override
        protected String getLeftText(final int position) {
            // The caption is the issue's publication date string as stored.
            return mIssues.get(position).getPubDate();
        }

        @Override
        protected Issue getIssue(final int position) {
            return mIssues.get(position);
        }

        @Override
        public int getItemCount() {
            // A null issue list counts as empty.
            return mIssues != null ? mIssues.size() : 0;
        }

    }
}
