/*
 * Holds one clickable region of a page: where it sits, a map of string properties and a type
 * string that selects what a click does. It is built either from JSON, by handing the position and
 * property objects to their own parsers, or from a Parcel. It writes itself back to a Parcel in
 * the same field order. All fields are final and set only by the constructor.
 */
package se.obnetor.epaper.model.area;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Area implements Parcelable, Serializable {

    private static final String JSON_POSITION = "position";
    private static final String JSON_PROPERTY = "property";

    private static final String JSON_TYPE = "type";

    private final Position position;
    private final AreaProperties properties;
    private final String type;

    public Area(Position position, AreaProperties properties, String type) {
        this.position = position;
        this.properties = properties;
        this.type = type;
    }

    /**
     * Expects the keys "position", "property" (singular) and "type". Any missing key or wrong
     * value type makes getJSONObject or getString throw JSONException, so no partial Area is ever
     * returned.
     */
    public static Area fromJson(JSONObject jsonObject) throws JSONException {
        Position position = Position.fromJson(jsonObject.getJSONObject(JSON_POSITION));
        AreaProperties properties = AreaProperties.fromJson(jsonObject.getJSONObject(JSON_PROPERTY));
        String type = jsonObject.getString(JSON_TYPE);
        return new Area(position, properties, type);
    }

    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(final Parcel source) {
            // Reads back in the order writeToParcel wrote: position, properties, then type.
            // Changing only one of the two orders would mis-read the parcel.
            Position position = source.readParcelable(Position.class.getClassLoader());
            AreaProperties properties = source.readParcelable(AreaProperties.class.getClassLoader());
            String type = source.readString();
            return new Area(position, properties, type);
        }

        @Override
        public Area[] newArray(final int size) {
            return new Area[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.position, 0);
        dest.writeParcelable(this.properties, 0);
        dest.writeString(this.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public Position getPosition() {
        return position;
    }

    public AreaProperties getProperties() {
        return properties;
    }

    public String getType() {
        return type;
    }
}
