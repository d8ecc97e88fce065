package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.note.model.base.LabelBase;

/**
 * A label (Tag).
 */
public class LabelParcel extends LabelBase implements Parcelable {


    public static final Parcelable.Creator<LabelParcel> CREATOR = new Parcelable.Creator<LabelParcel>() {
        @Override
        public LabelParcel createFromParcel(Parcel in) {
            return new LabelParcel(in);
        }

        @Override
        public LabelParcel[] newArray(int size) {
            return new LabelParcel[size];
        }
    };


    /**
     * Create default instance with automatic ID.
     */
    public LabelParcel() {
        super();
    }

    /**
     * Create instance with existing ID and optional settings (can be null).
     *
     * @param title Title
     */
    public LabelParcel(Long id, String title, String description, String color) {
        super(id, title, description, color);
    }

    /**
     * Create instance with existing ID and optional settings (can be null).
     *
     * @param title Title
     */
    public LabelParcel(Long id, String title, String description, String color, int order) {
        super(id, title, description, color, order);
    }

    /**
     * Copies through the getters, so a null title or description becomes an empty string and a
     * null colour becomes the primary colour. order is reset to 0.
     */
    public LabelParcel(LabelBase label) {
        super(label.id, label.getTitle(), label.getDescription(), label.getColorOrPrimary());
    }

    /**
     * The order must match writeToParcel: id, title, description, colour. order is not written, so
     * it is 0 after unparcelling.
     */
    public LabelParcel(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.color = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // Getters are written rather than raw fields, so nulls arrive as defaults on the reading
        // side.
        dest.writeString(getTitle());
        dest.writeString(getDescription());
        dest.writeString(getColorOrPrimary());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
