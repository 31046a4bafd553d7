/*
 * Models one part of an issue, holding its pages and sections along with thumbnail and preview
 * image paths. fromJson builds the image paths from the public path, the publication date and the
 * part's thumbnails object, then parses pages and sections, skipping entries that fail so that one
 * bad entry does not lose the part. Parcel round trips hand the page and section lists to
 * Page.CREATOR and Section.CREATOR, and identity rests on the id alone.
 */
package se.obnetor.epaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Part implements NetworkImage, Parcelable, Serializable {

    /**
     * Read order must mirror writeToParcel: id, name, base URL, thumbnail path, preview path, then
     * pages and sections.
     */
    public static final Creator<Part> CREATOR = new Creator<Part>() {
        @Override
        public Part createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            String baseUrl = in.readString();
            String thumbnailPath = in.readString();
            String previewPath = in.readString();

            ArrayList<Page> pages = new ArrayList<>();
            in.readTypedList(pages, Page.CREATOR);

            ArrayList<Section> sections = new ArrayList<>();
            in.readTypedList(sections, Section.CREATOR);

            return new Part(id, name, baseUrl, thumbnailPath, previewPath, pages, sections);
        }

        @Override
        public Part[] newArray(int size) {
            return new Part[size];
        }
    };

    private static final String TAG = "Part";
    private static final String JSON_ID = "id";
    private static final String JSON_NAME = "name";
    private static final String JSON_PAGES = "pages";
    private static final String JSON_SECTIONS = "sections";
    private final String mId;
    private final String mName;
    private final String mBaseUrl;
    private final String mThumbnailPath;
    private final String mPreviewPath;
    /**
     * This field and mSections are not final because clear sets them to null.
     */
    private ArrayList<Page> mPages;
    private ArrayList<Section> mSections;

    public Part(String id,
                String name,
                String baseUrl,
                String thumbnailPath,
                String previewPath,
                ArrayList<Page> pages,
                ArrayList<Section> sections) {
        this.mId = id;
        this.mName = name;
        this.mBaseUrl = baseUrl;
        this.mThumbnailPath = thumbnailPath;
        this.mPreviewPath = previewPath;
        this.mPages = pages;
        this.mSections = sections;
    }

    /**
     * Empties the lists before dropping them, so any other holder of the same list objects, such
     * as a caller that kept the result of getPages, also sees them empty. Afterwards getPages and
     * getSections return null.
     */
    public void clear() {
        mPages.clear();
        mPages = null;

        mSections.clear();
        mSections = null;
    }

    /**
     * id, thumbnails.large and thumbnails.xlarge are required and throw JSONException if absent;
     * name falls back to null.
     */
    public static Part fromJson(JSONObject partJson,
                                String baseUrl,
                                String publicPath,
                                String pubDate,
                                String issueFilePath) throws JSONException {
        String id = partJson.getString(JSON_ID);
        String name = partJson.optString(JSON_NAME, null);
        // Plain concatenation with no separator added between publicPath and pubDate, e.g. "pub/"
        // + "d1" + "/thumbnails/" + "t.jpg" gives "pub/d1/thumbnails/t.jpg".
        String thumbnailPath = publicPath + pubDate + "/thumbnails/" + partJson.getJSONObject("thumbnails").getString("large");
        String previewPath = publicPath + pubDate + "/thumbnails/" + partJson.getJSONObject("thumbnails").getString("xlarge");

        // Pages are optional. A page that throws JSONException is logged and skipped, and one with
        // no size (Page.fromJson gives null) is skipped, so later pages keep their relative order
        // but shift down.
        ArrayList<Page> pages = new ArrayList<>();
        if (partJson.has(JSON_PAGES)) {
            JSONArray pagesJson = partJson.getJSONArray(JSON_PAGES);
            for (int i = 0; i < pagesJson.length(); i++) {
                try {
                    Page page = Page.fromJson(pagesJson.getJSONObject(i), baseUrl, issueFilePath);
                    if (page != null) {
                        pages.add(page);
                    }
                } catch (JSONException e) {
                    Timber.d(e, "failed to parse page");
                }

            }
        }

        // Section.fromJson never returns null, so every section that parses without JSONException
        // is added. A sections value that is not an array throws out of fromJson.
        ArrayList<Section> sections = new ArrayList<>();
        if (partJson.has(JSON_SECTIONS)) {
            JSONArray sectionsJson = partJson.getJSONArray(JSON_SECTIONS);
            for (int i = 0; i < sectionsJson.length(); i++) {
                try {
                    Section section = Section.fromJson(sectionsJson.getJSONObject(i), baseUrl, issueFilePath);
                    sections.add(section);
                } catch (JSONException e) {
                    Timber.d(e, "failed to parse section");
                }
            }
        }

        return new Part(id, name, baseUrl, thumbnailPath, previewPath, pages, sections);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract CREATOR reads back, so a new field must go into both
     * methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mBaseUrl);
        dest.writeString(mThumbnailPath);
        dest.writeString(mPreviewPath);
        dest.writeTypedList(mPages);
        dest.writeTypedList(mSections);
    }

    @Override
    public String toString() {
        return String.format("{ id: %s, thumbnail: %s }", getId(), getThumbnailPath());
    }

    /**
     * Parts compare and hash by id only, so two parts with the same id but different pages are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Part part = (Part) o;

        return mId != null ? mId.equals(part.mId) : part.mId == null;
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    @Override
    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public ArrayList<Page> getPages() {
        return mPages;
    }

    @Override
    public String getPreviewPath() {
        return mPreviewPath;
    }

    public ArrayList<Section> getSections() {
        return mSections;
    }

    @Override
    public String getThumbnailPath() {
        return mThumbnailPath;
    }
}
