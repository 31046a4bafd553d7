/*
 * Stores where an area sits on its page as five floats, read from JSON or from a Parcel. The
 * constructor normalises a negative height, so height is never negative and top is the smaller
 * vertical edge. Width, left and area are kept as given. writeToParcel and the Parcel creator must
 * list the fields in the same order.
 */
package se.obnetor.epaper.model.area;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Position implements Parcelable, Serializable {

    private static final String JSON_AREA = "area";
    private static final String JSON_HEIGHT = "height";
    private static final String JSON_LEFT = "left";
    private static final String JSON_TOP = "top";
    private static final String JSON_WIDTH = "width";

    private final float mArea;
    private final float mHeight;
    private final float mLeft;
    private final float mTop;
    private final float mWidth;

    /**
     * A negative height means the box extends upward from top. Example: top 0.5 with height -0.2
     * gives top 0.3 and height 0.2, while a positive height leaves top unchanged. Values read back
     * from a parcel are already normalised, so passing them through again changes nothing.
     */
    public Position(final float area, final float height, final float left, final float top, final float width) {
        mArea = area;
        mHeight = Math.abs(height);
        mLeft = left;
        mTop = top + Math.min(height, 0);
        mWidth = width;
    }

    public static Position fromJson(JSONObject object) throws JSONException {
        // Every key is required. getDouble throws JSONException when a key is missing or its value
        // cannot be read as a number, and each double is narrowed to float.
        float area = (float) object.getDouble(JSON_AREA);
        float height = (float) object.getDouble(JSON_HEIGHT);
        float left = (float) object.getDouble(JSON_LEFT);
        float top = (float) object.getDouble(JSON_TOP);
        float width = (float) object.getDouble(JSON_WIDTH);
        return new Position(area, height, left, top, width);
    }

    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(final Parcel source) {
            float area = source.readFloat();
            float height = source.readFloat();
            float left = source.readFloat();
            float top = source.readFloat();
            float width = source.readFloat();
            return new Position(area, height, left, top, width);
        }

        @Override
        public Position[] newArray(final int size) {
            return new Position[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeFloat(mArea);
        dest.writeFloat(mHeight);
        dest.writeFloat(mLeft);
        dest.writeFloat(mTop);
        dest.writeFloat(mWidth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getArea() {
        return mArea;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getLeft() {
        return mLeft;
    }

    public float getTop() {
        return mTop;
    }

    public float getWidth() {
        return mWidth;
    }
}
