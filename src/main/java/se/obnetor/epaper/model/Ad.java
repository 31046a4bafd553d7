/*
 * Holds one ad image as a base URL plus small, medium and large relative paths read from an ad
 * JSON object, and carries it between Android components as a Parcelable. fromJson builds the
 * paths, the constructor stores them unchanged, and the getters hand them to code that works with
 * any SmallMediumLargeImage. Any of the paths may be null when its size was absent.
 */
package se.obnetor.epaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad image in three sizes. The base URL is the issue's, and each size path already carries the
 * issue file path prefix.
 */
public class Ad implements Parcelable, Serializable, SmallMediumLargeImage {
    /**
     * Keys of the ad JSON: files holds small, medium and large objects, each with a path.
     */
    private static final String JSON_FILES = "files";
    private static final String JSON_SMALL = "small";
    private static final String JSON_MEDIUM = "medium";
    private static final String JSON_LARGE = "large";
    private static final String JSON_PATH = "path";
    /**
     * None of the four values changes after construction, and any of them may be null.
     */
    private final String mBaseUrl;
    private final String mSmallPath;
    private final String mMediumPath;
    private final String mLargePath;


    public Ad(final String baseUrl, final String smallPath, final String mediumPath, final String largePath) {
        mBaseUrl = baseUrl;
        mSmallPath = smallPath;
        mMediumPath = mediumPath;
        mLargePath = largePath;
    }

    /**
     * A missing "files" entry, size or "path" leaves that size null. A size entry that is not an
     * object throws JSONException. Example: issueFilePath "p/" and path "a.jpg" give "p/a.jpg".
     */
    public static Ad fromJson(final JSONObject jsonObject, final String baseUrl, final String issueFilePath) throws JSONException {
        String smallPath = null;
        String mediumPath = null;
        String largePath = null;
        // Without a files object the result still carries the base URL, with all three paths null.
        if (jsonObject.has(JSON_FILES)) {
            JSONObject filesJsonObject = jsonObject.getJSONObject(JSON_FILES);

            if (filesJsonObject.has(JSON_SMALL) && filesJsonObject.getJSONObject(JSON_SMALL).has(JSON_PATH)) {
                smallPath = issueFilePath + filesJsonObject.getJSONObject(JSON_SMALL).getString(JSON_PATH);
            }

            if (filesJsonObject.has(JSON_MEDIUM) && filesJsonObject.getJSONObject(JSON_MEDIUM).has(JSON_PATH)) {
                mediumPath = issueFilePath + filesJsonObject.getJSONObject(JSON_MEDIUM).getString(JSON_PATH);
            }

            if (filesJsonObject.has(JSON_LARGE) && filesJsonObject.getJSONObject(JSON_LARGE).has(JSON_PATH)) {
                largePath = issueFilePath + filesJsonObject.getJSONObject(JSON_LARGE).getString(JSON_PATH);
            }
        }

        return new Ad(baseUrl, smallPath, mediumPath, largePath);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the read order in CREATOR. writeString accepts null, so
        // absent sizes come back as null after the round trip.
        dest.writeString(mBaseUrl);
        dest.writeString(mSmallPath);
        dest.writeString(mMediumPath);
        dest.writeString(mLargePath);
    }

    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
        public Ad createFromParcel(final Parcel source) {
            String baseUrl = source.readString();
            String smallPath = source.readString();
            String mediumPath = source.readString();
            String largePath = source.readString();

            return new Ad(baseUrl, smallPath, mediumPath, largePath);
        }

        // Required by Parcelable.Creator for arrays; the elements start as null.
        public Ad[] newArray(final int size) {
            return new Ad[size];
        }
    };

    /**
     * Each getter returns its stored value as is and never joins the base URL to a path.
     */
    @Override
    public String getBaseUrl() {
        return mBaseUrl;
    }

    @Override
    public String getLargePath() {
        return mLargePath;
    }

    @Override
    public String getMediumPath() {
        return mMediumPath;
    }

    @Override
    public String getSmallPath() {
        return mSmallPath;
    }
}
