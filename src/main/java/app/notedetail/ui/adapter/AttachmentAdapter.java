package app.notedetail.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.note.model.Attachment;

import com.bumptech.glide.Glide;
import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import java.util.List;

/**
 * The note's attachments in the detail grid: a thumbnail for pictures and videos, an icon for
 * voice recordings and other files.
 */
public class AttachmentAdapter extends BaseAdapter {
    public final NoteDetailActivity activity;
    /**
     * Held by reference, so getCount and getItem always read the list's current contents.
     */
    public final List<Attachment> attachments;

    public AttachmentAdapter(NoteDetailActivity activity, List<Attachment> attachments) {
        this.activity = activity;
        this.attachments = attachments;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Attachment getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with attachToRoot false, because the grid adds the returned view itself.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.note_detail_attachment_item, parent, false);
        }
        ImageView picture = (ImageView) convertView.findViewById(R.id.gridview_item_picture);
        Attachment attachment = getItem(position);
        if ("audio/amr".equals(attachment.mimeType)) {
            // Clearing first cancels any Glide load still pending for a recycled view, so a late
            // thumbnail cannot overwrite the icon.
            Glide.with(activity).clear(picture);
            picture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            picture.setImageResource(R.drawable.ic_voice);
        } else if ("file/*".equals(attachment.mimeType)) {
            Glide.with(activity).clear(picture);
            picture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            picture.setImageResource(R.drawable.insert_drive_file);
        } else {
            // Glide takes a frame of a video as its thumbnail.
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // If the load fails, the file icon is shown instead of an empty cell.
            Glide.with(activity).load(attachment.parsedUri).error(R.drawable.insert_drive_file).into(picture);
        }
        return convertView;
    }
}
