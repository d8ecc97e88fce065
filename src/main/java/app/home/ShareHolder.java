/*
 * Saves a bitmap into the device's image media store and opens a share chooser for the resulting
 * content URI. Callers reach one shared instance through the nested holder class, because the
 * constructor is private.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class ShareHolder {

    private ShareHolder() {
    }

    /**
     * Stores the image in the media store and offers it to the share targets.
     */
    public void share(Activity activity, Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "share_" + System.currentTimeMillis(), null);
        // insertImage returns null when the image could not be stored, so the share is skipped
        // without any feedback.
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static class InstanceHolder {
        public static final ShareHolder INSTANCE = new ShareHolder();
    }

}
