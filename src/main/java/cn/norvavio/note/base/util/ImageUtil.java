/*
 * Image helpers for attachments: they build pick and get-content intents, resolve the returned Uri
 * to a local file path, read image size with EXIF rotation applied, and shrink images to target
 * bounds. getPathFromUri copies content-provider data into a cache file through copyUriToCache.
 * compressImage decodes, optionally rescales, and writes through saveBitmap, which runs
 * saveBitmapToFile either inline or in an ImageSaveTask. When decoding or encoding fails, both
 * paths fall back to copying the source file unchanged to the destination.
 */
package cn.norvavio.note.base.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil
{

	/**
	 * Returns 0 both when the tag is absent and when the file cannot be read, so callers cannot
	 * tell the two apart.
	 */
	public static int readExifOrientation(String fileName)
	{
		try
		{
			final ExifInterface exif = new ExifInterface(fileName);
			return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
		} catch (final IOException e)
		{
			return 0;
		}
	}

    public static Intent createPickImageIntent()
    {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

	/**
	 * 压缩照片
	 * 
	 * @param srcPath 源文件路径
	 * @param dstPath 目标文件路径
	 * @param targetBounds 目标照片的宽高
	 * @param async 是否异步保存bitmap
	 * @param hiQuality 是否缩放到目标宽高
	 * @param keepGif 是否保存为png
	 * @return 返回被处理之后的文件，失败时返回null。
	 */
    public static File compressImage(String srcPath, String dstPath, final Rect targetBounds, boolean async, boolean hiQuality, boolean keepGif, boolean sampleSizeExact)
    {
        // Returns null for an empty or missing source. Otherwise it returns the destination file,
        // both on success and after a fallback copy. With async true the file is written later on
        // a background task, so it may not exist yet when returned. hiQuality stretches the image
        // to exactly the target width and height without keeping the aspect ratio.
        if (srcPath == null || srcPath.length() == 0)
            return null;
        final File srcFile = new File(srcPath);
        if (!srcFile.exists())
            return null;
        final File tmpFile = new File(dstPath);
        try
        {
            Bitmap orig = BitmapDecoder.decodeBitmap(srcPath, targetBounds.width(),
                targetBounds.height(), Bitmap.Config.ARGB_8888, sampleSizeExact);
            if (hiQuality)
                orig = Bitmap.createScaledBitmap(orig, targetBounds.width(), targetBounds.height(),
                        false);
            saveBitmap(orig, srcPath, tmpFile, async, keepGif);
            return tmpFile;
        }catch(Throwable ex){
            ex.printStackTrace();
            try
            {
                FileUtil.copyFile(srcFile, tmpFile);
                return tmpFile;
            }catch(Exception e){
                e.printStackTrace();
                return null;
            }
        }
    }

	public static Intent createGetImageIntent()
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		return intent;
	}

	public static String getPathFromIntent(Context context, Intent data)
    {
        if (data == null)
            return null;
        Uri uri = data.getData();
        return getPathFromUri(context, uri);
    }

	public static String getPathFromUri(Context context, Uri uri)
	{
		if (uri == null)
			return null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		// A file: Uri already carries a local path, so no query or copy is needed.
		if ("file".equalsIgnoreCase(uri.getScheme())){
			return uri.getPath();
		}
		final Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);

		if (cursor != null)
		{
			final String dataPath;
			try
			{
				cursor.moveToFirst();
				dataPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			}
			finally
			{
				cursor.close();
			}
			// Content is copied to the cache even when the DATA column is null. In that case the
			// copy is named attachment.jpg.
			final String newPath = copyUriToCache(context, uri, dataPath);

			return newPath;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Streams the Uri's content into a temp file, then renames it inside the same directory to the
	 * source file's name, replacing any earlier file of that name. Returns that path, or null if
	 * anything before the rename throws.
	 */
	private static String copyUriToCache(Context context, Uri uri, String fileName)
	{
		File tempFile = null;
		OutputStream output = null;
		InputStream input = null;
		String path = null;
		try
		{
			tempFile = FileUtil.getTempFile(context);
			input = context.getContentResolver().openInputStream(uri);
			output = new FileOutputStream(tempFile);
			FileUtil.copyStream(input, output);

			String tempName = getFileNameOrDefault(fileName);
			File renameTo = new File(tempFile.getParentFile(), tempName);
			if (renameTo.exists())
			{
				renameTo.delete();
			}
			tempFile.renameTo(renameTo);
			path = renameTo.getAbsolutePath();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// After a successful rename the temp path no longer exists, so this delete only
			// removes leftovers from a failed copy or rename.
			if (tempFile != null)
			{
				tempFile.delete();
			}
			if (input != null)
			{
				try
				{
					input.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (output != null)
			{
				try
				{
					output.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return path;
	}

    private static void saveBitmap(final Bitmap bm, final String srcPath, final File dstPath, final boolean async, final boolean png)
    {
        if(async)
        {
            ImageSaveTask task = new ImageSaveTask(bm, srcPath, dstPath,png);
            task.execute();
        }else{
            saveBitmapToFile(bm, srcPath, dstPath, png);
        }
    }

    static void saveBitmapToFile(final Bitmap bm, final String srcPath, final File dstPath, final boolean png)
    {
        FileOutputStream fo = null;
        try
        {
            fo = new FileOutputStream(dstPath);
            // Quality 100 is the maximum for JPEG. PNG is lossless and ignores the value.
            bm.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fo);
        }catch(Exception e){
            // If the stream cannot be opened or encoding throws, the untouched source file is
            // copied in place of the encoded bitmap.
            try
            {
                FileUtil.copyFile(new File(srcPath), dstPath);
            }catch (Exception e1) {
                e1.printStackTrace();
            }
        }finally{
            try
            {
                if(fo != null)
                    fo.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * For example, "/a/b/photo.png" gives "photo.png", while a null or empty name gives
     * "attachment.jpg".
     */
    private static String getFileNameOrDefault(String fileName)
    {
        String name = null;
        if (!TextUtils.isEmpty(fileName))
        {
            name = new File(fileName).getName();
        }
        if (TextUtils.isEmpty(name))
        {
            return "attachment.jpg";
        }
        return name;
    }

    public static Rect getImageBounds(String imagePath)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled in, and no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int orientation = readExifOrientation(imagePath);
        switch (orientation)
        {
            // These four EXIF orientations turn the image by 90 degrees. A stored 4000x3000 image
            // is therefore reported as 3000 wide and 4000 high.
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_ROTATE_270:
                return new Rect(0, 0, options.outHeight, options.outWidth);
            default:
                return new Rect(0, 0, options.outWidth, options.outHeight);
        }
    }
}
