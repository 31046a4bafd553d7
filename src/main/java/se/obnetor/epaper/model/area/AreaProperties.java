/*
 * Wraps a flat map of string keys to string values that says what an area points to, such as the
 * article id or link URL read by the click handler. Gson fills the map from the area's JSON
 * object. The map crosses a Parcel as a JSON string and is parsed back with the same map type.
 */
package se.obnetor.epaper.model.area;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaProperties implements Parcelable, Serializable {

    /**
     * Gson needs this captured generic type to build a HashMap of String to String, because a
     * plain Map.class would lose the key and value types.
     */
    private static final Type PROPERTY_TYPE = new TypeToken<HashMap<String, String>>() {
    }.getType();
    private final Map<String, String> properties;

    public AreaProperties(final Map<String, String> properties) {
        this.properties = properties;
    }

    public static AreaProperties fromJson(JSONObject jsonObject) throws JSONException {
        Map<String, String> properties = new Gson().fromJson(jsonObject.toString(), PROPERTY_TYPE);
        return new AreaProperties(properties);
    }

    public static final Creator<AreaProperties> CREATOR = new Creator<AreaProperties>() {
        @Override
        public AreaProperties createFromParcel(final Parcel source) {
            String input = source.readString();
            Map<String, String> properties = new Gson().fromJson(input, PROPERTY_TYPE);
            return new AreaProperties(properties);
        }

        @Override
        public AreaProperties[] newArray(final int size) {
            return new AreaProperties[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null for any key the JSON did not contain. getArticleId behaves the same way when
     * articleId is missing.
     */
    public String getProperty(String property) {
        return properties.get(property);
    }

    public String getArticleId() {
        return properties.get("articleId");
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(new Gson().toJson(properties));
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
