/*
 * Note is the parcelable form of NoteBase. The Parcel constructor reads fifteen values in the same
 * order that writeToParcel writes them, and CREATOR uses that constructor to rebuild a note. Ids
 * travel as text so that a null id or labelId can pass through. getLabel always hands the label
 * out as a LabelParcel, and getAttachments gives the list typed as Attachment.
 */
package app.note.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.note.model.base.LabelBase;
import app.note.model.base.NoteBase;

import java.util.List;

/**
 * A note.
 */
public class Note extends NoteBase implements Parcelable {

    public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    public Note() {
        super();
    }

    public Note(Note from) {
        super(from);
    }

    public Note(Parcel parcel) {
        super();

        Long noteId = null;
        Long labelId = null;
        // A null id is written as the text "null", so parseLong throws and noteId stays null; the
        // text "42" gives 42.
        try {
            noteId = Long.parseLong(parcel.readString());
        } catch (NumberFormatException ignored) {
        }

        this.id = noteId;

        // labelId is decoded the same way, so "null" comes back as a null labelId.
        try {
            labelId = Long.parseLong(parcel.readString());
        } catch (NumberFormatException ignored) {
        }

        this.labelId = labelId;

        setTitle(parcel.readString());
        setContent(parcel.readString());
        // Booleans travel as ints, and only 1 reads back as true.
        this.pinned = parcel.readInt() == 1;
        this.archived = parcel.readInt() == 1;
        setDate(parcel.readLong());
        this.checked = parcel.readInt() == 1;
        setTrashTime(parcel.readLong());
        this.color = parcel.readString();

        // This int comes from isDeleted(). setDeleted turns 1 into deleted and any other value into
        // not deleted.
        setDeleted(parcel.readInt());
        // The label may be null, since writeParcelable accepts a null value.
        this.label = parcel.readParcelable(LabelParcel.class.getClassLoader());
        this.locked = parcel.readInt() == 1;
        // readList appends into the empty list that super() created, so attachments must already
        // be non-null at this point.
        parcel.readList(this.attachments, Attachment.class.getClassLoader());
        this.sortOrder = parcel.readInt();
    }

    public void setLabel(LabelParcel label) {
        if (label != null) {
            // Copies the label only when its class is the base label class.
            if (LabelParcel.class.equals(LabelBase.class)) {
                setLabel(new LabelParcel(label));
            }
        }
        // The given label is stored as passed, and null clears it.
        this.label = label;
    }


    public void setCategory(LabelParcel category) {
        setLabel(category);
    }

    /**
     * Whether the note is a checklist (the checklist column, kept in locked).
     */
    public boolean isChecklist() {
        return isLocked();
    }

    @Override
    public List<Attachment> getAttachments() {
        // The cast is unchecked, so an element that is not an Attachment only fails later, where
        // it is used.
        return (List<Attachment>) attachments;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order and the Parcel constructor's order the same; a change on one side alone
        // misreads every later value.
        dest.writeString(String.valueOf(id));
        dest.writeString(String.valueOf(labelId));
        dest.writeString(getTitle());
        dest.writeString(getContent());
        dest.writeInt(isPinned() ? 1 : 0);
        // archived is unboxed here, so it must be non-null when the note is written.
        dest.writeInt(archived ? 1 : 0);
        dest.writeLong(getDate());
        dest.writeInt(isChecked() ? 1 : 0);
        dest.writeLong(trashTime);
        dest.writeString(color);
        dest.writeInt(isDeleted() ? 1 : 0);
        dest.writeParcelable(getLabel(), 0);
        dest.writeInt(isLocked() ? 1 : 0);
        dest.writeList(attachments);
        dest.writeInt(sortOrder);
    }

    @Override
    public LabelParcel getLabel() {
        try {
            // A plain LabelBase fails this cast and is copied into a new LabelParcel on every
            // call. Changes made to that copy do not reach the note's own label.
            return (LabelParcel) label;
        } catch (ClassCastException e) {
            // Wraps a base label into a parcelable one.
            return new LabelParcel(label);
        }
    }
}
