/*
 * Each constant holds a view id taken from R.id, the value findViewById expects. Ids are not tied
 * to one layout, so a constant such as dialog_ok_text finds the same-named view in any dialog
 * layout that declares it.
 */
package cn.norvavio.note.base;

import cn.norvavio.note.R;

/**
 * The app's view id resources under the names its code uses (aliases of R.id).
 */
public final class RIds {
    public static final int cancel_layout = R.id.cancel_layout;
    public static final int dialog_cancel_text = R.id.dialog_cancel_text;
    public static final int dialog_description_divide = R.id.dialog_description_divide;
    public static final int dialog_description_text = R.id.dialog_description_text;
    public static final int dialog_ok_text = R.id.dialog_ok_text;
    public static final int dialog_ok_text2 = R.id.dialog_ok_text2;
    public static final int ok_layout = R.id.ok_layout;
    public static final int public_dialog_ok_openGallery = R.id.public_dialog_ok_openGallery;
    public static final int public_dialog_ok_takephoto = R.id.public_dialog_ok_takephoto;
}
