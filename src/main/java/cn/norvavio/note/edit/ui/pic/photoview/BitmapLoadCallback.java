/*
 * Receives the result of an asynchronous bitmap load for one PhotoViewFragment and writes it
 * straight into that fragment's package-visible fields: the loading flag, the progress bar, the
 * bitmap and the photo view. A failure is not handled here. It is handed, one second later, to a
 * NetworkErrorRunnable, which reads this callback's fragment and showError.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.graphics.Bitmap;
import android.view.View;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.edit.util.ImageCallback;

class BitmapLoadCallback implements ImageCallback<Bitmap> {
    final PhotoViewFragment fragment;
    final boolean showError;

    BitmapLoadCallback(PhotoViewFragment fragment, boolean showError) {
        this.fragment = fragment;
        this.showError = showError;
    }

    @Override
    public void onStart() {
        fragment.loading = true;
        fragment.animateBack = false;
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Bitmap result) {
        fragment.loading = false;
        fragment.progressBar.setVisibility(View.GONE);
        // A result that arrives before the photo view is ready is dropped: the spinner hides, but
        // no image is shown.
        if (result != null && fragment.photoView.isReady()) {
            fragment.bitmap = result;
            ((PhotoViewActivity) fragment.getActivity()).showSaveButton();
            fragment.photoView.setImageBitmap(fragment.bitmap);
            fragment.photoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Exception e) {
        EventCenter.getInstance().postDelayed(new NetworkErrorRunnable(this), 1000L);
    }
}
