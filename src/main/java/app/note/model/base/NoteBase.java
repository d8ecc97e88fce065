/*
 * NoteBase carries a note's fields and turns a null title or content into an empty string. It
 * reads unset Boolean flags as false and decides whether two notes differ. The copy constructor
 * needs a Note and puts the attachments into a new list. equals compares the core properties, and
 * isChangedFrom adds the attachment lists, so a note can be checked against a saved copy.
 */
package app.note.model.base;

import app.note.model.Note;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A note. Fields and their table_notes columns: color = note_alarm (epoch ms text), labelId =
 * last_modification, pinned = archived, archived = trashed, date = trashed_time, checked = is_top,
 * trashTime = is_top_time, deleted = reminder_fired, locked = checklist, sortOrder = job_id,
 * label = category; transientAttachments = attachments removed from the note (deleted on save).
 */
public class NoteBase implements Serializable {

    public String title;
    public String content;


    public LabelBase label;
    public Long labelId;

    public Long id;
    public Boolean pinned;

    public Boolean checked;

    public Boolean locked;
    public Boolean deleted;

    public Boolean archived;
    public Long date;
    public Long trashTime;
    public String color;
    public int sortOrder;

    public List<? extends AttachmentBase> attachments;
    public transient List<? extends AttachmentBase> transientAttachments;

    /**
     * Instance with default values.
     */
    public NoteBase() {
        super();
        // Defaults: not checked, not archived, no date or trash time, and empty lists, title and
        // content.
        this.checked = this.archived = Boolean.FALSE;
        date = trashTime = 0L;
        sortOrder = 0;
        this.attachments = new ArrayList<>();
        this.transientAttachments = new ArrayList<>();

        this.title = "";
        this.content = "";
        this.pinned = false;
        this.locked = false;
    }

    public NoteBase(NoteBase from) {
        // These defaults are set first and then overwritten below. transientAttachments starts
        // empty and is never copied from the source.
        this.checked = this.archived = Boolean.FALSE;
        this.date = this.trashTime = 0L;
        this.sortOrder = 0;

        this.attachments = new ArrayList<>();
        this.transientAttachments = new ArrayList<>();


        this.setTitle(from.getTitle());
        this.setContent(from.getContent());

        this.id = from.id;
        this.labelId = from.labelId;

        // isPinned, isDeleted and isLocked turn null into false, so the copy holds non-null flags.
        // archived is copied as it is and may stay null.
        this.pinned = from.isPinned();
        this.archived = from.archived;

        this.setDate(from.getDate());
        this.setChecked(from.isChecked());


        this.setTrashTime(from.trashTime);
        this.color = from.color;
        this.deleted = from.isDeleted();
        // from must be a Note, or this cast throws ClassCastException.
        Note note = (Note) from;
        // getLabel turns a plain LabelBase into a LabelParcel, so the copy's label may be a
        // different object from the source's label.
        this.label = note.getLabel();
        this.sortOrder = from.sortOrder;

        this.locked = from.isLocked();

        // The new list holds the same attachment objects. Adding or removing an attachment in the
        // copy leaves the source's list alone, but editing an attachment shows in both notes.
        List<AttachmentBase> clone = new ArrayList<>();
        for (AttachmentBase attachment : note.attachments) {
            clone.add(attachment);
        }

        this.attachments = clone;
    }

    public void setContent(String value) {
        if (value == null) {
            value = "";
        }

        this.content = value;
    }

    public String getContent() {
        if (null == content) {
            return "";
        }

        return content;
    }

    /**
     * Only 1 marks the note deleted; 0, 2 or -1 all give false.
     */
    public void setDeleted(int value) {
        if (value == 1) {
            deleted = true;
        } else {
            deleted = false;
        }
    }

    public void setTitle(String value) {
        if (value == null) {
            value = "";
        }

        this.title = value;
    }


    public String getTitle() {
        return null != title ? title : "";
    }

    public long getDate() {
        // date is unboxed, so a null date throws NullPointerException. Both constructors set date.
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Boolean isPinned() {
        // A null flag reads as false.
        return pinned != null && pinned;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Boolean isLocked() {
        return locked != null && locked;
    }

    public Boolean isDeleted() {
        return deleted != null && deleted;
    }

    public void setTrashTime(long trashTime) {
        this.trashTime = trashTime;
    }

    public boolean isChecked() {
        // checked is unboxed, so it must be non-null. Both constructors set it.
        return this.checked;
    }


    /**
     * Compares ten properties. date, trashTime, deleted, sortOrder and attachments are ignored. A
     * null argument, or one that is not a NoteBase, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        NoteBase note;
        if (obj == null) {
            return false;
        }
        try {
            // A cast failure returns false instead of throwing.
            note = (NoteBase) obj;
        } catch (Exception ex) {
            return false;
        }

        // getLabel is the overriding method, so a Note compares LabelParcel labels.
        // LabelBase.equals also needs the same class on both sides.
        Object[] properties = {getTitle(), getContent(), this.id, this.labelId, this.isPinned(),
                this.archived, this.color, this.getLabel(), this.isLocked(), this.isChecked()};

        Object[] noteProperties = {
                note.getTitle(), note.getContent(), note.id,
                note.labelId, note.isPinned(), note.archived,
                note.color, note.getLabel(), note.isLocked(), note.isChecked()};

        // Example: titles "a" and "a" match at index 0, but ids 5 and 6 fail at index 2, so the
        // method returns false.
        for (int i = 0, propertiesLength = properties.length; i < propertiesLength; i++) {
            if (properties[i] == null && noteProperties[i] != null) {
                return false;
            }

            if (properties[i] != null && noteProperties[i] == null) {
                return false;
            }

            // After the two one-sided checks above, a non-null value here means both values are
            // non-null, so equals can be called safely.
            if (properties[i] != null || noteProperties[i] != null) {
                if (!properties[i].equals(noteProperties[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * other must be a Note. Attachment lists are compared element by element, in order, using
     * AttachmentBase.equals.
     */
    public boolean isChangedFrom(NoteBase other) {
        // other is cast to Note, so passing a plain NoteBase throws. ArrayList equality compares
        // the lists' sizes and then each pair of elements.
        return !this.equals(other) || !getAttachments().equals(((Note) other).attachments);
    }

    public List<? extends AttachmentBase> getAttachments() {
        return attachments;
    }

    public LabelBase getLabel() {
        return label;
    }

    public String toString() {
        // Example output: "NoteId = 7 Title = Shop Content = milk".
        String note = "NoteId = " + this.id;
        note += " Title = " + this.getTitle() + " Content = " + this.getContent();
        return note;
    }

}
