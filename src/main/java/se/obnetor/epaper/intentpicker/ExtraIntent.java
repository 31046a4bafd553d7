/*
 * Parcelable holder for an intent to launch, plus the label and drawable resource id shown for it
 * as an extra entry in the picker. It travels in the picker's launch bundle.
 */
package se.obnetor.epaper.intentpicker;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ExtraIntent implements Parcelable {

    final Intent intent;
    final String name;
    /**
     * Drawable resource id, resolved with ContextCompat.getDrawable when the entry is shown.
     */
    final int icon;

    public ExtraIntent(Intent intent, String name, int icon) {
        this.intent = intent;
        this.name = name;
        this.icon = icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: intent, name, icon.
        dest.writeParcelable(this.intent, flags);
        dest.writeString(this.name);
        dest.writeInt(this.icon);
    }

    protected ExtraIntent(Parcel in) {
        // Intent's class loader is passed so the nested Parcelable can be recreated.
        this.intent = in.readParcelable(Intent.class.getClassLoader());
        this.name = in.readString();
        this.icon = in.readInt();
    }

    public static final Parcelable.Creator<ExtraIntent> CREATOR = new Parcelable.Creator<ExtraIntent>() {
        @Override
        public ExtraIntent createFromParcel(Parcel source) {
            return new ExtraIntent(source);
        }

        @Override
        public ExtraIntent[] newArray(int size) {
            return new ExtraIntent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
