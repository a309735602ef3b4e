package cn.norvavio.note.edit.ui.pic.select;

import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the EXIF data of a picture file as the media store wants it.
 */
class ExifUtil {
    /**
     * When the picture was taken, in milliseconds since 1970 (local time of the camera), or -1
     * when the file has no date or cannot be read.
     */
    static long getDateTaken(String path) {
        try {
            // The constructor reads the file. A missing or unreadable file throws IOException,
            // which gives -1.
            ExifInterface exif = new ExifInterface(path);
            String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (TextUtils.isEmpty(dateTime)) {
                return -1;
            }
            // EXIF writes the date with colons, for example "yyyy:MM:dd". Locale.US keeps the
            // parse independent of the device language. The parser uses the device's default time
            // zone.
            Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(dateTime);
            return date == null ? -1 : date.getTime();
        } catch (IOException e) {
            return -1;
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Clockwise rotation of the picture in degrees (0, 90, 180 or 270); 0 when unknown.
     */
    static int getOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as NORMAL. Flipped and transposed orientations also fall to the
            // default and give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
