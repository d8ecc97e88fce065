/*
 * Holds an attachment's id, uri text, MIME type, name, size and date, and compares two attachments
 * field by field using null-safe checks.
 */
package app.note.model.base;

import java.util.Calendar;

public class AttachmentBase {

    public Long id;
    public String uri;
    public String mimeType;
    public String name;
    public long size;
    public long date;

    public AttachmentBase(Long id, String path, String name, long size, String mimeType) {
        this.id = id;
        this.uri = path;
        this.name = name;
        this.size = size;
        this.mimeType = mimeType;
    }

    public AttachmentBase() {
        // The id is the current time in millis, and the other fields stay null or zero.
        id = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Two nulls count as equal, and a null against a value is unequal; otherwise the first value's
     * equals decides.
     */
    public final boolean valuesEqual(Object o1, Object o2) {
        if (o1 == null && o2 == null) {
            return true;
        } else if (o1 == null || o2 == null) {
            return false;
        }

        return o1.equals(o2);
    }

    @Override
    public boolean equals(Object o) {
        // Any subclass passes this check, so an Attachment equals a plain AttachmentBase that has
        // the same six values.
        if (!(o instanceof AttachmentBase)) {
            return false;
        }

        AttachmentBase attachment = (AttachmentBase) o;
        if (!valuesEqual(id, attachment.id)) {
            return false;
        }

        if (!valuesEqual(name, attachment.name)) {
            return false;
        }

        if (!valuesEqual(uri, attachment.uri)) {
            return false;
        }

        if (!valuesEqual(mimeType, attachment.mimeType)) {
            return false;
        }

        // size and date are boxed to Long here, so they compare by value.
        if (!valuesEqual(size, attachment.size)) {
            return false;
        }

        if (!valuesEqual(date, attachment.date)) {
            return false;
        }

        return true;
    }
}
