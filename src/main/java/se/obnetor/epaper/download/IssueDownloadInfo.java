/*
 * Records one downloaded issue: id, revision, path, progress, download date and publication date.
 * Instances are Serializable and sort by download date. IssueMetadata.makeFromLegacy copies every
 * field except productId, which this type lacks, into the newer IssueMetadata.
 */
package se.obnetor.epaper.download;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class IssueDownloadInfo implements Serializable, Comparable<IssueDownloadInfo> {
    /**
     * A fixed serial version means a change to the class does not by itself change the identifier
     * that stored instances are checked against when read back.
     */
    private static final long serialVersionUID = 8949361568309423572L;

    private final String mId;
    private final int mRevision;
    private final String mPath;
    private Date mDownloadDate;
    private int mProgress;
    /**
     * Stays null until setPubDate parses a non-null string.
     */
    private Date mPubDate;

    public IssueDownloadInfo(final String id, final int revision, final String path,
                             final int progress, final Date downloadDate, final String pubDate) {
        mId = id;
        mRevision = revision;
        mPath = path;
        mProgress = progress;
        mDownloadDate = downloadDate;
        // The publication date arrives as text and goes through setPubDate, so a null or
        // unparseable value leaves mPubDate null.
        setPubDate(pubDate);
    }

    public void setPubDate(String pubDate) {
        if (pubDate != null) {
            // A new formatter is built on each call. It expects text such as 2015-08-23, and a
            // parse error is only logged, which keeps the previous date.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                this.mPubDate = dateFormat.parse(pubDate);
            } catch (ParseException e) {
                Timber.e(e, null);
            }
        }
    }

    /**
     * Ascending by download date. An instance without a download date sorts before one with a
     * date, and two without compare equal.
     */
    @Override
    public int compareTo(@NonNull IssueDownloadInfo compareIssueInfo) {
        Date compareDownloadDate = compareIssueInfo.getDownloadDate();
        if (mDownloadDate != null && compareDownloadDate != null) {
            return mDownloadDate.compareTo(compareDownloadDate);
        } else if (mDownloadDate != null) {
            return 1;
        } else if (compareDownloadDate != null) {
            return -1;
        }
        return 0;

    }
    public Date getDownloadDate() {
        return mDownloadDate;
    }

    public String getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public int getProgress() {
        return mProgress;
    }

    public Date getPubDate() {
        return mPubDate;
    }

    public int getRevision() {
        return mRevision;
    }

    public void setDownloadDate(Date downloadDate) {
        mDownloadDate = downloadDate;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }
}
