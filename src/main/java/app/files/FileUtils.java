/*
 * Static helpers for the app's external files directory and for content URIs. They create a
 * timestamp-named File, resolve a MIME type, check that storage is writable, copy a stream, and
 * delete a file, a directory tree or a content URI. createTimestampedFile and deleteFileOrUri both
 * check isExternalStorageAvailable first, and they give up with null or false unless the media is
 * mounted read-write. deleteFileOrUri calls itself on each child of a directory, so the contents
 * are removed before the directory itself.
 */
package app.files;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileUtils {

    /**
     * The result names a file in the external files dir but does not create it on disk. The name
     * is the date and time down to milliseconds, with the extension appended exactly as given, so
     * the caller must include any leading dot. Returns null when storage is not writable.
     */
    public static File createTimestampedFile(Context context, String extension) {
        if (!isExternalStorageAvailable()) {
            return null;
        }
        File noteFileDir = context.getExternalFilesDir(null);
        String filename;
        // Name generation runs under the class lock. Two calls in the same millisecond still
        // format the same name, because the pattern stops at milliseconds.
        synchronized (FileUtils.class) {
            Calendar calendar = Calendar.getInstance();
            String timeStampName = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS")
                    .format(calendar.getTime());
            filename =
                    timeStampName + ((extension == null) ? "" : extension);
        }
        return new File(noteFileDir, filename);
    }

    /**
     * Returns "" for a null uri. Otherwise it uses the content resolver's type, falling back to a
     * guess from the URL's extension. It can still return null when neither source knows the type.
     */
    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String mime = context.getContentResolver().getType(uri);
        if (mime == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        return mime;
    }

    /**
     * Only MEDIA_MOUNTED yields true; read-only media yields false because the result needs both
     * flags.
     */
    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        boolean readable, writable;
        switch (extStorageState) {
            case Environment.MEDIA_MOUNTED:
                // We can read and write the media
                readable = writable = true;
                break;
            case Environment.MEDIA_MOUNTED_READ_ONLY:
                // We can only read the media
                readable = true;
                writable = false;
                break;
            default:
                // Something else is wrong. It may be one of many other states, but all we need
                //  to know is we can neither read nor write
                readable = writable = false;
                break;
        }
        return readable && writable;
    }

    /**
     * Copies in 1024-byte chunks until read reports no more bytes, then closes both streams and
     * returns true. On an IOException it returns false without closing either stream, so the
     * caller still owns them then.
     */
    public static boolean copyStream(InputStream in, OutputStream out) {
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException ignored) {
            // Do nothing
        }
        return false;
    }

    /**
     * Returns false for a null uri. It also returns false when storage is not writable, after
     * posting a toast to the main looper so this may be called from any thread.
     */
    public static boolean deleteFileOrUri(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        if (!isExternalStorageAvailable()) {
            new Handler(Looper.getMainLooper()).post(new StorageUnavailableToast(context)
            );
            return false;
        }
        // A "file" URI is deleted through java.io.File. Any other URI goes to the content resolver
        // and reports true whatever the row count.
        if (uri.toString().startsWith("file")) {
            if (uri.getPath() == null) {
                return false;
            }
            File file = new File(uri.getPath());
            if (file.isFile() || file.isDirectory()) {
                // Delete the contents first if it is a directory
                if (!file.isFile()) {
                    // Children go first because File.delete fails on a non-empty directory. Their
                    // results are ignored, and only the directory's own delete decides the return
                    // value.
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            Uri fileUri = Uri.fromFile(f);
                            deleteFileOrUri(context, fileUri);
                        }
                    }
                }
                return file.delete();
            }
        } else {
            context.getContentResolver().delete(uri, null, null);
            return true;
        }
        // Reached when the path is neither an existing file nor a directory.
        return false;
    }
}
