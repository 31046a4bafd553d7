/*
 * Models one page of an issue: it is built from a page JSON object, holds the page's identity,
 * file path base, size and list of areas, and is passed between components through Parcel or Java
 * serialization. fromJson takes the page size either from explicit fields or from the first tile
 * size, and returns null when neither exists, so callers must drop null pages. The PDF and image
 * paths are formed by appending fixed suffixes to the one stored path base.
 */
package se.obnetor.epaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.obnetor.epaper.model.area.Area;

import timber.log.Timber;

public class Page implements NetworkImage, Parcelable, Serializable {

    /**
     * Reads fields in exactly the order writeToParcel writes them: five strings, the area list,
     * then width and height. Changing either side alone corrupts every field read after the
     * change.
     */
    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            String id = in.readString();
            String baseUrl = in.readString();
            String section = in.readString();
            String page = in.readString();
            String pageFilePath = in.readString();
            ArrayList<Area> areas = new ArrayList<>();
            in.readTypedList(areas, Area.CREATOR);

            float pageWidth = in.readFloat();
            float pageHeight = in.readFloat();

            return new Page(id, baseUrl, section, page, pageFilePath, areas,
                    pageWidth, pageHeight);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
    /**
     * Shared instance with empty strings, pagina "0", no areas and zero size. Since equals
     * compares only id and section, any page with an empty id and section equals it.
     */
    public static final Page SELECT_PART_PAGE = new Page("", "", "", "0", "", new ArrayList<Area>(), 0f, 0f);

    private static final String TAG = "Page";
    private static final String JSON_ID = "id";
    private static final String JSON_SECTION = "section";
    private static final String JSON_PAGINA = "pagina";
    private static final String JSON_FILE_BASE_PATH = "fileBasePath";
    private static final String JSON_PAGE_WIDTH = "pageWidth";
    private static final String JSON_PAGE_HEIGHT = "pageHeight";
    private static final String JSON_AREAS = "areas";
    private static final String JSON_AREA_TYPE_ARTICLE = "article";
    private final String mId;
    private final String mBaseUrl;
    private final String mSection;
    private final String mPagina;
    private final String mPageFilePath;
    private final List<Area> mAreas;
    private final float mPageWidth;
    private final float mPageHeight;

    /**
     * Stores the area list by reference, so later changes to the caller's list show through
     * getAreas.
     */
    public Page(String id, String baseUrl, String section, String pagina,
                String pageFilePath, List<Area> areas, float pageWidth, float pageHeight) {
        mId = id;
        mBaseUrl = baseUrl;
        mSection = section;
        mPagina = pagina;
        mPageFilePath = pageFilePath;
        mAreas = areas;
        mPageWidth = pageWidth;
        mPageHeight = pageHeight;
    }

    /**
     * Reads id, section, pagina and fileBasePath as required strings; a missing one throws
     * JSONException to the caller. fileBasePath is prefixed with issueFilePath, e.g. "issue/" +
     * "p1" gives "issue/p1".
     */
    public static Page fromJson(JSONObject pageJson, String baseUrl, String issueFilePath) throws JSONException {
        String id = pageJson.getString(JSON_ID);
        String section = pageJson.getString(JSON_SECTION);
        String pagina = pageJson.getString(JSON_PAGINA);
        String pagePath = issueFilePath + pageJson.getString(JSON_FILE_BASE_PATH);
        Double pageWidth = doubleOrNull(pageJson, Page.JSON_PAGE_WIDTH);
        Double pageHeight = doubleOrNull(pageJson, Page.JSON_PAGE_HEIGHT);
        // Fall back to the first tile size when the page size is not given
        if (pageWidth == null || pageHeight == null) {
            try {
                pageWidth = pageJson.getJSONArray("tileSizes").getJSONObject(0).getDouble("width");
                pageHeight = pageJson.getJSONArray("tileSizes").getJSONObject(0).getDouble("height");
            } catch (Exception e) {
                return null;
            }
        }

        // An areas value that is present but not an array throws out of fromJson. Single areas
        // that fail to parse are logged and skipped, and the rest keep their order.
        ArrayList<Area> areas = new ArrayList<>(0);
        if (pageJson.has(Page.JSON_AREAS)) {
            final JSONArray areasJson = pageJson.getJSONArray(Page.JSON_AREAS);
            for(int i = 0; i < areasJson.length(); i++) {
                try {
                    areas.add(Area.fromJson(areasJson.getJSONObject(i)));
                } catch (JSONException e) {
                    Timber.d(e, "failed to parse area");
                }
            }
        }
        // Both sizes are non-null here, because either doubleOrNull found them or the fallback set
        // them; narrowing to float may lose precision.
        return new Page(id, baseUrl, section, pagina, pagePath, areas, pageWidth.floatValue(), pageHeight.floatValue());
    }

    /**
     * Returns null both when the key is absent and when its value cannot be read as a number, so
     * callers cannot tell the two cases apart.
     */
    private static Double doubleOrNull(JSONObject jsonObject, String name) {
        if (jsonObject.has(name)) {
            try {
                return jsonObject.getDouble(name);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Path base plus suffix, e.g. "issue/p1" gives "issue/p1.pdf". getThumbnailPath and
     * getPreviewPath follow the same pattern with their own suffixes.
     */
    public String getPdfPath() {
        return mPageFilePath + ".pdf";
    }

    @Override
    public String getThumbnailPath() {
        return mPageFilePath + "_thumb512m.pdf.jpg";
    }

    @Override
    public String getPreviewPath() {
        return mPageFilePath + "_large_tile1_0.pdf.jpg";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mId);
        parcel.writeString(mBaseUrl);
        parcel.writeString(mSection);
        parcel.writeString(mPagina);
        parcel.writeString(mPageFilePath);
        parcel.writeTypedList(mAreas);
        parcel.writeFloat(mPageWidth);
        parcel.writeFloat(mPageHeight);
    }

    /**
     * Two pages are equal when id and section match, with null matching null. Base URL, path, size
     * and areas are ignored, and hashCode uses the same two fields so the two methods stay
     * consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Page page = (Page) o;

        if (mId != null ? !mId.equals(page.mId) : page.mId != null) return false;
        return mSection != null ? mSection.equals(page.mSection) : page.mSection == null;

    }

    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mSection != null ? mSection.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Page{" +
                "mId='" + mId + '\'' +
                ", mBaseUrl='" + mBaseUrl + '\'' +
                ", mSection='" + mSection + '\'' +
                ", mPagina='" + mPagina + '\'' +
                ", mPageFilePath='" + mPageFilePath + '\'' +
                ", mAreas=" + mAreas +
                ", mPageWidth=" + mPageWidth +
                ", mPageHeight=" + mPageHeight +
                '}';
    }

    public List<Area> getAreas() {
        return mAreas;
    }

    @Override
    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getId() {
        return mId;
    }

    public float getPageHeight() {
        return mPageHeight;
    }

    public float getPageWidth() {
        return mPageWidth;
    }

    public String getPagina() {
        return mPagina;
    }

    public String getSection() {
        return mSection;
    }

}
