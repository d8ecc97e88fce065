package app.note.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.note.model.base.AttachmentBase;

import java.util.Calendar;

/**
 * Keeps a parsed Uri in parsedUri and its string form in the inherited uri field. setUri keeps the two
 * in step.
 */
public class Attachment extends AttachmentBase implements Parcelable {

    public Uri parsedUri;

    /**
     * The id last given to a new attachment.
     */
    public static long lastNewId;

    public Attachment(Uri uri, String mimeType) {
        // A new attachment takes the current time in millis as its id, or the next value when
        // another attachment took that one (its row would replace the other's). The path set
        // here is replaced at once by setUri with the full Uri string.
        super(newId(), uri != null ? uri.getPath() : null, null, 0, mimeType);
        setUri(uri);
    }

    public static synchronized long newId() {
        lastNewId = Math.max(Calendar.getInstance().getTimeInMillis(), lastNewId + 1);
        return lastNewId;
    }

    public Attachment(long id, Uri uri, String name, long size, String mimeType, long date) {
        super(id, uri != null ? uri.getPath() : null, name, size, mimeType);
        setUri(uri);
        this.date = date;
    }

    public void setUri(Uri uri) {
        this.parsedUri = uri;
        // A null Uri is stored as an empty string, not null.
        this.uri = uri != null ? uri.toString() : "";
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };


    /**
     * Reads id, Uri string and mime type in the order writeToParcel writes them. Name, size and
     * date are not carried across.
     */
    public Attachment(Parcel in) {
        id = in.readLong();
        setUri(Uri.parse(in.readString()));
        mimeType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(uri);
        dest.writeString(mimeType);
    }
}
