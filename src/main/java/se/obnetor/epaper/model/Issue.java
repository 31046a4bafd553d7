/*
 * Describes one published issue: its identifiers, revision, publication date, optional product and
 * publisher labels, and its ordered list of parts, each holding pages. fromJson reads the issue
 * JSON and gives each part entry the CDN root, the public path, the publication date and the file
 * base path, dropping parts that fail to parse. Lookup helpers walk the parts to flatten the pages
 * or to find the part that holds a page or a page position. Equality and hashing use only the
 * issue id, and the parcel carries the id fields, revision, date and parts.
 */
package se.obnetor.epaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Issue implements Parcelable, Serializable {

    /**
     * Keys of the issue JSON; cloudfront, publicpath and filebasepath are only passed on to
     * Part.fromJson and are not stored.
     */
    private static final String JSON_ISSUEID = "issueid";
    private static final String JSON_PRODUCTID = "productId";
    private static final String JSON_PRODUCTNAME = "productName";
    private static final String JSON_PUBLISHERID = "publisherId";
    private static final String JSON_PUBLISHERNAME = "publisherName";
    private static final String JSON_PUBDATE = "pubdate";
    private static final String JSON_PARTS = "parts";
    private static final String JSON_ID = "id";
    private static final String JSON_REVISION = "revision";
    private static final String JSON_CLOUDFRONT = "cloudfront";
    private static final String JSON_PUBLICPATH = "publicpath";
    private static final String JSON_FILEBASEPATH = "filebasepath";
    private final static String TAG = "Issue";

    /**
     * These start as empty strings, which the five-argument constructor, and so CREATOR, leaves
     * unchanged.
     */
    private String mProductId = "";
    private String mProductName = "";
    private String mPublisherId = "";
    private String mPublisherName = "";

    private String mId;
    private String mIssueId;
    private String mIssue = "";
    private int mRevision;
    private String mPubDate;
    private ArrayList<Part> mParts;

    /**
     * Used by CREATOR; the product and publisher fields keep their empty defaults.
     */
    public Issue(String id, String issueId, int revision, String pubDate, ArrayList<Part> parts) {
        mId = id;
        mIssueId = issueId;
        mRevision = revision;
        mPubDate = pubDate;
        mParts = parts;
    }

    public Issue(String id, String issueId, int revision, String pubDate, String productId, String productName,
                 String publisherId, String publisherName, ArrayList<Part> parts) {
        mId = id;
        mIssueId = issueId;
        mRevision = revision;
        mPubDate = pubDate;

        mProductId = productId;
        mProductName = productName;
        mPublisherId = publisherId;
        mPublisherName = publisherName;
        mParts = parts;
    }

    public static Issue fromJson(JSONObject jsonObject) throws JSONException {
        // getString and getInt throw JSONException when a required key is missing, which fails the
        // whole issue; filebasepath is optional and becomes null when absent.
        String id = jsonObject.getString(JSON_ID);
        String issueId = jsonObject.getString(JSON_ISSUEID);
        int revision = jsonObject.getInt(JSON_REVISION);
        String pubDate = jsonObject.getString(JSON_PUBDATE);
        String cloudFrontRoot = jsonObject.getString(JSON_CLOUDFRONT);
        String publicPath = jsonObject.getString(JSON_PUBLICPATH);
        String fileBasePath = jsonObject.optString(JSON_FILEBASEPATH, null);

        // optString without a fallback gives an empty string for a missing product or publisher
        // key.
        String productId = jsonObject.optString(JSON_PRODUCTID);
        String productName = jsonObject.optString(JSON_PRODUCTNAME);
        String publisherId = jsonObject.optString(JSON_PUBLISHERID);
        String publisherName = jsonObject.optString(JSON_PUBLISHERNAME);

        JSONArray jsonParts = jsonObject.getJSONArray(JSON_PARTS);
        ArrayList<Part> parts = new ArrayList(jsonParts.length());

        // A failing part is logged and skipped, so there can be fewer parts than JSON entries and
        // a part's index here may differ from its JSON index.
        for (int i = 0; i < jsonParts.length(); i++) {
            try {
                JSONObject partJsonObject = jsonParts.getJSONObject(i);
                Part part = Part.fromJson(partJsonObject, cloudFrontRoot, publicPath, pubDate, fileBasePath);
                parts.add(part);
            } catch (JSONException e) {
                Timber.d(e, "Failed to parse part");
            }
        }

        return new Issue(id, issueId, revision, pubDate, productId, productName,
                publisherId, publisherName, parts);
    }

    /**
     * Joins each part's pages in part order and blocks until the list is built; an empty parts
     * list gives an empty list.
     */
    public List<Page> getAllPages() {
        return Observable.fromIterable(mParts)
                .flatMap(part -> Observable.fromIterable(part.getPages()))
                .toList()
                .blockingGet();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Issue issue = (Issue) o;

        // Only mIssueId decides equality, so two revisions of the same issue compare equal;
        // hashCode uses the same field to stay consistent with this.
        if (!mIssueId.equals(issue.mIssueId)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return mIssueId.hashCode();
    }

    public void clear() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The reads in CREATOR must follow the order of these writes.
        dest.writeString(mId);
        dest.writeString(mIssueId);
        dest.writeInt(mRevision);
        dest.writeString(mPubDate);
        dest.writeTypedList(mParts);
    }

    public static final Parcelable.Creator<Issue> CREATOR = new Parcelable.Creator<Issue>() {
        public Issue createFromParcel(final Parcel source) {
            String id = source.readString();
            String issueId = source.readString();
            int revision = source.readInt();
            String pubDate = source.readString();

            ArrayList<Part> parts = new ArrayList<Part>();
            source.readTypedList(parts, Part.CREATOR);

            return new Issue(id, issueId, revision, pubDate, parts);
        }

        public Issue[] newArray(final int size) {
            return new Issue[size];
        }
    };

    public String getExternalId() {
        return mId;
    }

    public String getIssueId() {
        return mIssueId;
    }

    public ArrayList<Part> getParts() {
        return mParts;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getPubDate() {
        return mPubDate;
    }

    public String getPublisherId() {
        return mPublisherId;
    }

    public String getPublisherName() {
        return mPublisherName;
    }

    public int getRevision() {
        return mRevision;
    }

    @Override
    public String toString() {
        return String.format("{ issueId: %s, revision: %s, pubDate: %s }", this.getIssueId(), this.getRevision(), this.getPubDate());
    }

    /**
     * Returns the first part whose page list contains currentPage, compared with Page.equals, or
     * null if no part does.
     */
    public Part getPartContainingPage(Page currentPage) {
        return Observable.fromIterable(this.getParts())
                .filter(part -> part.getPages().contains(currentPage))
                .blockingFirst(null);
    }

    /**
     * Adds up page counts part by part and returns the first part whose running total reaches
     * position - 1. Example: with two parts of 4 pages each, position 5 gives the first part (4 >=
     * 4) and position 6 gives the second (8 >= 5). If no total reaches it, the first part is
     * returned, and with an empty parts list get(0) throws IndexOutOfBoundsException.
     */
    public Part getPartForPosition(int position) {
        int numberOfPages = 0;
        for (Part part : mParts) {
            numberOfPages += part.getPages().size();
            if (numberOfPages >= position - 1) {
                return part;
            }
        }
        return mParts.get(0);
    }
}
