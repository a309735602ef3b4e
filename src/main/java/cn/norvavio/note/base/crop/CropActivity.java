package cn.norvavio.note.base.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.util.ToastUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Crop screen for a new avatar. It shows the square taken from the centre of the picture in the
 * "imageUri" extra; "done" writes that square as a JPEG to the file of the "outputUri" extra and
 * returns RESULT_OK with that uri under "croppedUri". Cancel or back returns RESULT_CANCELED.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Longest side of the saved square; larger pictures are scaled down to it.
     */
    static final int MAX_SIZE = 640;

    private Uri outputUri;
    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);
        Bundle extras = getIntent().getExtras();
        Uri imageUri = extras == null ? null : (Uri) extras.getParcelable("imageUri");
        outputUri = extras == null ? null : (Uri) extras.getParcelable("outputUri");
        croppedBitmap = imageUri == null ? null : cropCenterSquare(decode(imageUri), MAX_SIZE);
        // A missing source or target, or an unreadable picture, closes the screen at once with
        // RESULT_CANCELED.
        if (croppedBitmap == null || outputUri == null) {
            ToastUtils.showToast(R.string.crop_load_failed);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(croppedBitmap);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_done:
                // The output uri is taken as a plain file path, so only a file uri works here.
                File outFile = new File(outputUri.getPath());
                new BitmapWriter(outFile, croppedBitmap, Bitmap.CompressFormat.JPEG, 90).run();
                // BitmapWriter swallows its failures, so success is read from the file itself.
                if (outFile.length() > 0) {
                    Intent result = new Intent();
                    result.putExtra("croppedUri", outputUri);
                    setResult(Activity.RESULT_OK, result);
                } else {
                    ToastUtils.showToast(R.string.crop_save_failed);
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
                break;
            case R.id.crop_cancel:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the picture, sampled down so that its shorter side stays near twice MAX_SIZE.
     */
    private Bitmap decode(Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            // The bounds pass consumes the stream, so it is closed and opened again for the real
            // decode.
            IoUtil.closeQuietly(in);
            int shorter = Math.min(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The size doubles while halving again keeps the shorter side at 1280 or more: 4000 px
            // gets 2 (2000 px), 2000 px stays at 1.
            while (shorter / (options.inSampleSize * 2) >= MAX_SIZE * 2) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Throwable e) {
            return null;
        } finally {
            IoUtil.closeQuietly(in);
        }
    }

    /**
     * The largest centred square of the bitmap, scaled down to maxSize when it is larger; null
     * stays null.
     */
    static Bitmap cropCenterSquare(Bitmap source, int maxSize) {
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        // Example: 1200×800 gives side 800 taken from x 200, y 0, then scaled to 640×640.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        if (side > maxSize) {
            square = Bitmap.createScaledBitmap(square, maxSize, maxSize, true);
        }
        return square;
    }
}
