/*
 * Photographs with the system camera into an app-private file and then resolves the result to a
 * MediaStore image URI. startCamera creates a timestamped JPEG path, grants write access to each
 * camera app that can handle the capture intent, launches it and records the path in
 * lastCapturePath. resolveResultUri later revokes that grant and either finds a matching recent
 * MediaStore image or inserts the file, deleting the private copy once MediaStore holds the
 * picture; clearCapture discards a pending capture.
 */
package cn.norvavio.note.edit.ui.pic.select;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.norvavio.note.core.util.FileUtils;

public class CameraCapture {
    /**
     * Path handed to the camera by startCamera; an empty string means no capture is pending.
     * resolveResultUri reads it but leaves it set, and only clearCapture resets it.
     */
    public static String lastCapturePath = "";

    /**
     * Copies the whole file in one transferTo call starting at position 0 and returns the byte
     * count it reports; both channels are closed in the finally block, even when the transfer
     * throws.
     */
    private static long copyStream(FileInputStream inputStream, FileOutputStream outputStream) throws IOException {
        FileChannel iChannel = null;
        FileChannel oChannel = null;
        try {
            iChannel = inputStream.getChannel();
            oChannel = outputStream.getChannel();
            return iChannel.transferTo(0, iChannel.size(), oChannel);
        } finally {
            if (iChannel != null)
                iChannel.close();
            if (oChannel != null)
                oChannel.close();
        }
    }

    public static Uri resolveResultUri(Context context, Intent data) {
        Uri result = null;
        // Takes the intent's data URI, else its EXTRA_STREAM extra; a null intent leaves the
        // result null until the capture file is checked.
        if (data != null) {
            result = data.getData();
            if (result == null) {
                result = (Uri) data.getParcelableExtra(Intent.EXTRA_STREAM);
            }
        }
        if (lastCapturePath != null && lastCapturePath.length() != 0) {
            File mediaFile = new File(lastCapturePath.toString());
            try {
                Uri fileUri = FileProvider.getUriForFile(context, "cn.norvavio.note.fileprovider", mediaFile);
                // Withdraws the write grant made in startCamera; any failure, such as FileProvider
                // rejecting the path, is ignored so the lookup below still runs.
                context.revokeUriPermission(fileUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (Throwable t) {
            }
            // Matching runs only when no URI came back or the camera echoed the output's own file
            // URI; a returned FileProvider content URI differs from Uri.fromFile and passes
            // through unchanged.
            if (result == null || result.equals(Uri.fromFile(mediaFile))) {
                Uri uri = findMediaUri(context, mediaFile);
                if (uri == null) {
                    // No existing row matched, so the file is copied into a new one; the private
                    // copy is deleted only after a successful insert, so a failed insert keeps the
                    // photo on disk.
                    uri = insertImage(context, mediaFile);
                    if (uri != null)
                        FileUtils.deleteFile(mediaFile);
                } else {
                    ContentResolver resolver =
                            context.getContentResolver();
                    String path = queryDataPath(resolver, uri);
                    // The copy is deleted only when the matching row's path is a known, different
                    // file; a row that indexes this very file keeps it.
                    if (path != null && !mediaFile.equals(new File(path)))
                        FileUtils.deleteFile(mediaFile);
                }
                // Overrides any intent URI, so the result is null when both the match and the
                // insert fail.
                result = uri;
            }
        }
        return result;
    }

    /**
     * Scores recent images one point each for equal byte size and equal EXIF date taken, keeping
     * the first item with a strictly higher score. With a 1000-byte file taken at 5, row (1000, 4)
     * scores 1 and is kept, a later (1000, 5) scores 2 and wins, and a further (1000, 5) only
     * ties, so the earlier, more recently added row stays. Zero points everywhere returns null.
     */
    private static Uri findMediaUri(Context context, File file) {
        Uri uri = null;
        ArrayList<MediaItem> recentImages = queryRecentImages(context);
        if (recentImages != null) {
            long fileSize = file.length();
            long dateTaken = ExifUtil.getDateTaken(file.getAbsolutePath());
            MediaItem imageCandidate = null;
            int nmatch = 0;
            for (MediaItem mitem : recentImages) {
                int match = 0;
                if (mitem.size == fileSize) ++match;
                if (mitem.dateTaken == dateTaken) ++match;
                if (match > nmatch) {
                    nmatch = match;
                    imageCandidate = mitem;
                }
            }
            if (imageCandidate != null) uri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageCandidate.id);
        }
        return uri;
    }

    /**
     * Returns IMG_yyyyMMdd_HHmmss.jpg in the app's external Pictures directory, or null when that
     * directory is unavailable or cannot be created; the file itself is not created here, the
     * camera writes it.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private static final File createImageFile(Context context) {
        File mediaDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (mediaDir == null || (!mediaDir.exists() && !mediaDir.mkdirs()))
            return null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no row;
     * the cursor is closed either way.
     */
    private static String queryDataPath(ContentResolver resolver, Uri uri) {
        String result = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst())
                result = cursor.getString(cursor.getColumnIndex(
                        MediaStore.Images.Media.DATA));
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public static void clearCapture() {
        if (lastCapturePath != null && lastCapturePath.length() != 0) {
            File mediaFile = new File(lastCapturePath.toString());
            if (mediaFile.exists())
                FileUtils.deleteFile(mediaFile);
            lastCapturePath = "";
        }
    }

    /**
     * Returns quietly without a camera feature or an output file. FileProvider's content URI is
     * preferred; if it throws, a plain file URI is used instead.
     */
    public static final void startCamera(Activity activity) {
        if (!hasCamera(activity)) return;
        File mediaFile = createImageFile(activity);
        if (mediaFile == null) return;
        Uri imageUri = null;
        try {
            imageUri = FileProvider.getUriForFile(activity, "cn.norvavio.note.fileprovider", mediaFile);
        } catch (Throwable t) {
        }
        if (imageUri == null) {
            imageUri = Uri.fromFile(mediaFile);   // external storage uri
        }
        try {
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageCaptureIntent.addCategory(Intent.CATEGORY_DEFAULT);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            PackageManager pm = activity.getPackageManager();
            // Each matching app gets write access because whichever camera ends up handling the
            // intent must be able to write the output.
            List<ResolveInfo> list = pm.queryIntentActivities(imageCaptureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : list) {
                String pkgName = info.activityInfo.packageName;
                activity.grantUriPermission(pkgName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            activity.startActivityForResult(imageCaptureIntent, 2);
        } catch (Throwable t) {
            // After any failure the launch is retried without the category or the grants; a second
            // failure is ignored.
            try {
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                activity.startActivityForResult(imageCaptureIntent, 2);
            } catch (Throwable t2) {
            }
        }
        // Set even if both launches threw, so resolveResultUri or clearCapture still act on this
        // path.
        lastCapturePath = mediaFile.toString();
        // insert data after response
    }

    /**
     * Inserts a MediaStore row with the file's name, JPEG type, EXIF orientation and date taken
     * (left out when it reads as -1), then copies the bytes into that row. Any exception,
     * including the resolver stream not being a FileOutputStream, returns null.
     */
    private static Uri insertImage(Context context, File file) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DESCRIPTION, "mixi Photo");
            int orientation = ExifUtil.getOrientation(file.getAbsolutePath());
            values.put(MediaStore.Images.Media.ORIENTATION, orientation);
            long dateTaken = ExifUtil.getDateTaken(file.getAbsolutePath());
            if (dateTaken != -1) {
                values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
            }
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            FileOutputStream outputStream = (FileOutputStream) context.getContentResolver().openOutputStream(uri);
            FileInputStream inputStream = new FileInputStream(file);
            copyStream(inputStream, outputStream);
            outputStream.close();
            inputStream.close();
            return uri;
        } catch (Exception e) {
            return null;
        }


    }

    /**
     * Reads up to six rows (i runs 0 to 5), newest DATE_ADDED first, taking columns by their
     * projection position; returns null only when the query gives no cursor.
     */
    private static ArrayList<MediaItem> queryRecentImages(Context context) {
        ArrayList<MediaItem> result = null;
        Cursor cursor = MediaStore.Images.Media.query(
                context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DATE_TAKEN,
                        MediaStore.Images.ImageColumns.SIZE},
                null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        if (cursor != null) try {
            result = new ArrayList<MediaItem>();
            for (int i = 0; i <= 5 && cursor.moveToNext(); ++i) {
                MediaItem item = new MediaItem();
                item.id = cursor.getLong(0);
                item.dateTaken = cursor.getLong(1);
                item.size = cursor.getInt(2);
                result.add(item);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // Checks whether the device has a camera.
    private static final boolean hasCamera(Context context) {
        return context.getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
