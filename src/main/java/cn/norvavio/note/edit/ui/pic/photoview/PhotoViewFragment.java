/*
 * Shows one picture of a note as a zoomable PhotoView page inside PhotoViewActivity, with entry
 * and exit animations that connect it to the picture's place in the editor. onCreate reads the
 * arguments set by newInstance. onCreateView then finds the views, registers the fragment with the
 * activity as a PageListener, and tries a synchronous decode before it falls back to ImageLoader.
 * The animation helpers in this package share state through package-private fields: the views,
 * bitmap, loading, the margins, and targetX/targetY, which the zoom-in writes and the zoom-out
 * reads back.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.Md5Util;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.base.util.permission.PermissionUtils;
import cn.norvavio.note.core.ImageParagraph;
import cn.norvavio.note.edit.blocks.LayoutMetrics;
import cn.norvavio.note.edit.util.ImageLoader;

import java.io.File;

public class PhotoViewFragment extends Fragment implements PageListener, PhotoTapListener, ViewTapListener {
    private View rootView;
    PhotoView photoView;
    /**
     * Starts at 0,0 and takes the paragraph's stored width and height; it sizes both decodes and
     * the zoom placeholder.
     */
    private Rect imageRect;
    FrameLayout container;
    ImageView background;
    Bitmap bitmap;
    FrameLayout progressBar;
    private String picPath;
    /**
     * The note's data directory; the picture path in picInfo is resolved against it.
     */
    private String noteFoldPath;
    private String picFilePath;
    private String noteId;
    private int index;
    private final int zoomDuration = 200;
    /**
     * Milliseconds, used by both fadeIn and fadeOut.
     */
    private final int fadeDuration = 320;
    /**
     * The picture's window position in the editor; the zoom-in starts from it and the zoom-out
     * returns to it.
     */
    int marginLeft;
    int marginTop;
    /**
     * Must be set before the view is created. Only then does onCreateView play the entry animation
     * and start an async load; animateIn() clears it so the animation plays once.
     */
    private boolean animateIn = false;
    /**
     * On exit, a true value plus a bitmap makes the page zoom back to the editor instead of
     * fading. BitmapLoadCallback.onStart clears it, and animateOut resets it after use.
     */
    boolean animateBack = false;
    /**
     * True from BitmapLoadCallback.onStart until success or the delayed error; the animation
     * listeners read it to bring the spinner back.
     */
    boolean loading;
    /**
     * The top-left where the zoom-in placeholder ended; zoomOut places its placeholder here.
     */
    float targetX, targetY;

    private ImageParagraph picInfo;

    /**
     * The note id is the last path segment of noteFoldPath, for example "notes/abc" gives "abc".
     */
    public static PhotoViewFragment newInstance(String noteFoldPath, String picPath, int index, int marginLeft, int marginTop) {
        Bundle args = new Bundle();
        args.putString("mPicPath", picPath);
        args.putString("mNoteFoldPath", noteFoldPath);
        args.putInt("marginLeft", marginLeft);
        args.putInt("marginTop", marginTop);
        args.putInt("mIndex", index);
        args.putString("noteId", getFileName(noteFoldPath));
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after rootView is inflated and after onCreate has read the arguments, because it
     * parses picPath and resolves it against noteFoldPath.
     */
    private void initViews() {
        photoView = (PhotoView) rootView.findViewById(R.id.photo_view_fragment_photoview);
        container = (FrameLayout) rootView.findViewById(R.id.photo_view_fragment_layout);
        background = (ImageView) rootView.findViewById(R.id.photo_view_fragment_background);
        progressBar = (FrameLayout) rootView.findViewById(R.id.photo_view_fragment_progressbar);
        photoView.setOnPhotoTapListener(this);
        photoView.setOnViewTapListener(this);

        ((PhotoViewActivity) getActivity()).addListener((PageListener) this);
        picInfo = ImageParagraph.parse(picPath);
        picFilePath = new File(noteFoldPath, picInfo.getPath()).getAbsolutePath();
        imageRect = new Rect(0, 0, picInfo.getWidth(), picInfo.getHeight());
    }

    /**
     * Returns the text after the last slash, or the whole string when it has none; a trailing
     * slash gives an empty string.
     */
    private static String getFileName(String filePath) {
        int pos = filePath.lastIndexOf("/");
        if (pos >= 0)
            filePath = filePath.substring(pos + 1);
        return filePath;
    }

    /**
     * Decodes synchronously only when no bitmap is cached, and returns true when one is shown. On
     * failure the photo view gets a black background, and the caller decides whether to load
     * asynchronously.
     */
    private boolean tryShowBitmap() {
        if (bitmap == null)
            bitmap = ImageLoader.loadBitmap(picFilePath, imageRect);
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
            return true;
        } else {
            photoView.setBackgroundColor(Color.BLACK);
            return false;
        }
    }

    /**
     * Requests a load only while bitmap is null. The callback stores the result and shows it.
     */
    private void loadBitmap(boolean showError) {
        if (bitmap == null) {
            ImageLoader.getInstance().requestImage(picFilePath, imageRect, noteId)
                    .addCallback(new BitmapLoadCallback(this, showError));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.note_edit_photo_view_fragment, null);
        initViews();
        // Only the page opened with the entry animation starts an async load here; other pages
        // load in onPageSelected.
        if (!tryShowBitmap()) {
            if (animateIn) {
                loadBitmap(true);
            }
        }
        // The synchronous decode above decides whether animateIn zooms or fades.
        if (animateIn) {
            animateIn();
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picPath = getArguments().getString("mPicPath", "");
        noteFoldPath = getArguments().getString("mNoteFoldPath", "");
        marginLeft = getArguments().getInt("marginLeft");
        marginTop = getArguments().getInt("marginTop");
        index = getArguments().getInt("mIndex");
        noteId = getArguments().getString("noteId", "");
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // A tap on the photo closes the viewer through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        Statistics.recordEvent("note_edit_view_picture_black");
    }

    public void setAnimateIn(boolean animateIn) {
        this.animateIn = animateIn;
    }

    public void setAnimateBack(boolean animateBack) {
        this.animateBack = animateBack;
    }

    /**
     * The flag is cleared first so the animation is not replayed. Zooming needs a bitmap to draw
     * the placeholder; without one the page fades.
     */
    private void animateIn() {
        animateIn = false;
        if (bitmap == null) {
            fadeIn();
        } else {
            zoomIn();
        }
    }

    private void fadeIn() {
        AnimatorSet set = new AnimatorSet();
        // Alpha is set to zero before the set starts so the first frame is not drawn fully opaque.
        photoView.setAlpha(0);
        Animator fadeInBg = ObjectAnimator.ofFloat(background, View.ALPHA, 0, 1);
        Animator fadeIn = ObjectAnimator.ofFloat(photoView, View.ALPHA, 0, 1);
        set.play(fadeInBg).with(fadeIn);
        set.setDuration(fadeDuration);
        set.addListener(new FadeInListener(this));
        set.start();
    }

    /**
     * Hides the real photo view and draws the bitmap in a temporary ImageView at the editor's
     * position, sized as the editor shows it. The width is the screen width minus the content
     * margin on both sides, the height follows the aspect ratio, and a smaller image is never
     * enlarged. Example: a 1080 screen with a 40 margin gives 1000, so a 2000x1000 image becomes
     * 1000x500, while an 800x600 image stays 800x600.
     */
    private void zoomIn() {
        photoView.setVisibility(View.INVISIBLE);
        ((PhotoViewActivity) getActivity()).hideNumLayout();
        ((PhotoViewActivity) getActivity()).hideSaveButton();
        ImageView image = new ImageView(getContext());
        float width = ScreenUtil.getScreenWidth(getContext()) - LayoutMetrics.getContentLeft() * 2;
        float height = imageRect.height() * width / imageRect.width();
        if (imageRect.width() <= width) {
            width = imageRect.width();
            height = imageRect.height();
        }
        image.setImageBitmap(bitmap);
        image.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
        image.setX(marginLeft);
        image.setY(marginTop);
        // The new view has not been laid out, so getWidth and getHeight are 0 here and the centers
        // equal the margins.
        float centerX = marginLeft + image.getWidth() / 2f;
        float centerY = marginTop + image.getHeight() / 2f;
        container.addView(image);
        image.setVisibility(View.VISIBLE);
        // Posting waits for layout, so ZoomInRunnable measures real sizes for both views.
        photoView.post(new ZoomInRunnable(this, image, centerX, centerY));
    }

    /**
     * The number layout and save button are hidden before either exit animation.
     */
    private void animateOut() {
        ((PhotoViewActivity) getActivity()).hideNumLayout();
        ((PhotoViewActivity) getActivity()).hideSaveButton();
        if (animateBack && bitmap != null) {
            zoomOut();
        } else {
            fadeOut();
        }
        animateBack = false;
    }

    private void fadeOut() {
        AnimatorSet set = new AnimatorSet();
        Animator fadeOutImage = ObjectAnimator.ofFloat(photoView, View.ALPHA, 1, 0);
        // With a single value, the scale runs from its current value down to 85%.
        Animator shrinkX = ObjectAnimator.ofFloat(photoView, View.SCALE_X, 0.85f);
        Animator shrinkY = ObjectAnimator.ofFloat(photoView, View.SCALE_Y, 0.85f);
        Animator fadeOutBg = ObjectAnimator.ofFloat(background, View.ALPHA, 1, 0);
        set.play(fadeOutImage).with(shrinkX).with(shrinkY).with(fadeOutBg);
        set.setDuration(fadeDuration);
        set.addListener(new FadeOutListener(this));
        set.start();
    }

    /**
     * Builds the same-sized placeholder as zoomIn at the spot where the zoom-in left it. It stays
     * invisible until ZoomOutListener shows it. If no zoom-in ran, targetX and targetY are still
     * 0.
     */
    private void zoomOut() {
        ImageView image = new ImageView(getContext());
        float width = ScreenUtil.getScreenWidth(getContext()) - LayoutMetrics.getContentLeft() * 2;
        float height = imageRect.height() * width / imageRect.width();
        if (imageRect.width() <= width) {
            width = imageRect.width();
            height = imageRect.height();
        }
        image.setImageBitmap(bitmap);
        image.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
        image.setX(targetX);
        image.setY(targetY);
        image.setVisibility(View.INVISIBLE);
        container.addView(image);
        // Posting waits for layout so ZoomOutRunnable reads measured sizes.
        photoView.post(new ZoomOutRunnable(this, image));
    }

    /**
     * The current page plays its exit animation; every other page hides its container so only the
     * current one is seen while that runs.
     */
    @Override
    public void onPageChanged(int position) {
        if (position != index) {
            container.setVisibility(View.GONE);
        } else {
            animateOut();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The save button follows whether a bitmap exists. A missing bitmap is decoded
        // synchronously first, and an async load with error toasts starts if that fails.
        if (position == index) {
            ((PhotoViewActivity) getActivity()).showNumLayout();
            if (bitmap != null) {
                ((PhotoViewActivity) getActivity()).showSaveButton();
            } else {
                ((PhotoViewActivity) getActivity()).hideSaveButton();
            }
            if (bitmap == null && !tryShowBitmap()) {
                loadBitmap(true);
            }
        }
    }

    /**
     * With no bitmap there is nothing to zoom, so a tap on an empty page closes the viewer with
     * the fade.
     */
    @Override
    public void onTapWithoutImage(View view, float x, float y) {
        if (bitmap == null) {
            fadeOut();
        }
    }

    /**
     * Only the page at position saves. The file name is the picture's MD5 plus ".jpg", so the same
     * picture always gets the same name. When the permission check returns false, nothing is saved
     * here.
     */
    @Override
    public void savePicture(int position) {
        if (position == index) {
            if (PermissionUtils.checkAndRequestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, true)) {
                File picFile = new File(noteFoldPath, picInfo.getPath());
                String md5 = Md5Util.md5OfFile(picFile);
                String fileName = md5 + ".jpg";
                Statistics.recordEvent("note_edit_view_picture_saved");
                ImageSaver.save(getContext(), picFile, fileName);
            }
        }
    }

    /**
     * Removes the tap listeners and the page listener added in initViews, so the activity stops
     * calling a fragment whose view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        photoView.setOnPhotoTapListener(null);
        photoView.setOnViewTapListener(null);
        ((PhotoViewActivity) getActivity()).removeListener(this);
    }
}
