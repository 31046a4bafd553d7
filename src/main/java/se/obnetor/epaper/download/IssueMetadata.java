/*
 * Describes one stored issue of a product: id, revision, path, progress, download date and
 * publication date. The publication date defaults to the epoch, new Date(0), both in the field and
 * in what parsePubDate returns on failure. Three orderings exist. Natural order is ascending by
 * download date, while DOWNLOAD_DATE_COMPARATOR and DownloadDateComparator both put the newest
 * download first and dateless entries last. makeFromLegacy converts an IssueDownloadInfo into this
 * type.
 */
package se.obnetor.epaper.download;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import timber.log.Timber;

public class IssueMetadata implements Serializable, Comparable<IssueMetadata> {

    /**
     * Shared by parsePubDate and setPubDate, so both accept the same yyyy-MM-dd text, for example
     * 2015-08-23.
     */
    private static final DateFormat PUB_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Newest download first. With dates of 1 and 2 March, the 2 March entry comes first because
     * the second argument's date is compared against the first's. An entry with a date sorts
     * before one without, and two without compare equal.
     */
    public static Comparator<IssueMetadata> DOWNLOAD_DATE_COMPARATOR = new Comparator<IssueMetadata>() {
        @Override
        public int compare(IssueMetadata issueInfoOne, IssueMetadata issueInfoTwo) {
            Date downloadDateOne = issueInfoOne.getDownloadDate();
            Date downloadDateTwo = issueInfoTwo.getDownloadDate();
            if (downloadDateOne != null && downloadDateTwo != null) {
                return downloadDateTwo.compareTo(downloadDateOne);
            } else if (downloadDateOne != null) {
                return -1;
            } else if (downloadDateTwo != null) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Produces the same ordering as DOWNLOAD_DATE_COMPARATOR, case by case: both dates reversed,
     * the dated side first, and two missing dates equal.
     */
    public static Comparator<IssueMetadata> DownloadDateComparator = (issueInfoOne, issueInfoTwo) -> {
        Date compareDownloadDate = issueInfoOne.getDownloadDate();
        Date downloadDate = issueInfoTwo.getDownloadDate();
        if (compareDownloadDate != null && downloadDate != null) {
            // Inverted to get latest first.
            return downloadDate.compareTo(compareDownloadDate);
        } else if (compareDownloadDate != null) {
            return -1;
        } else if (downloadDate != null) {
            return 1;
        }
        return 0;
    };



    private final String id;
    private final int revision;
    private final String path;
    private Date downloadDate;
    private String productId;
    private int progress;
    /**
     * Starts at the epoch. The constructor keeps this value when passed a null date, and
     * setPubDate replaces it only after a successful parse.
     */
    private Date pubDate = new Date(0);

    public IssueMetadata(final String productId, final String id, final int revision, final String path,
                         final int progress, final Date downloadDate, final Date pubDate) {
        this.productId = productId;
        this.id = id;
        this.revision = revision;
        this.path = path;
        this.progress = progress;
        this.downloadDate = downloadDate;
        if (pubDate != null) {
            this.pubDate = pubDate;
        }
    }

    /**
     * Returns the epoch for null or unparseable input, so the caller gets a Date either way. A
     * parse failure is logged as a warning.
     */
    public static Date parsePubDate(String input) {
        if(input != null) {
            try {
                return PUB_DATE_FORMAT.parse(input);
            } catch (ParseException e) {
                Timber.w(e, "Failed to parse pub date");
            }
        }
        return new Date(0);
    }

    /**
     * Unlike parsePubDate, a null or unparseable string leaves the current publication date as it
     * was instead of resetting it to the epoch.
     */
    public void setPubDate(String pubDate) {
        if (pubDate != null) {
            try {
                this.pubDate = PUB_DATE_FORMAT.parse(pubDate);
            } catch (ParseException e) {
                Timber.e(e, null);
            }
        }
    }

    /**
     * Ascending by download date, the opposite of the two comparators. A missing download date
     * sorts first, and two missing dates compare equal.
     */
    @Override
    public int compareTo(@NonNull IssueMetadata compareIssueInfo) {
        Date compareDownloadDate = compareIssueInfo.getDownloadDate();
        if (downloadDate != null && compareDownloadDate != null) {
            return downloadDate.compareTo(compareDownloadDate);
        } else if (downloadDate != null) {
            return 1;
        } else if (compareDownloadDate != null) {
            return -1;
        }
        return 0;

    }

    /**
     * The legacy publication date is null when its text never parsed, and the constructor then
     * keeps the epoch default. The product id comes from the caller because IssueDownloadInfo
     * carries none.
     */
    public static IssueMetadata makeFromLegacy(final IssueDownloadInfo legacyDownloadInfo, final String productId) {
        return new IssueMetadata(productId,
                legacyDownloadInfo.getId(),
                legacyDownloadInfo.getRevision(),
                legacyDownloadInfo.getPath(),
                legacyDownloadInfo.getProgress(),
                legacyDownloadInfo.getDownloadDate(),
                legacyDownloadInfo.getPubDate());
    }

    public Date getDownloadDate() {
        return downloadDate;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getProductId() {
        return productId;
    }

    public int getProgress() {
        return progress;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public int getRevision() {
        return revision;
    }

    public void setDownloadDate(Date downloadDate) {
        this.downloadDate = downloadDate;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
