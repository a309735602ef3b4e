/*
 * Input filter that caps text at a weighted length, counting each character outside U+0000 to
 * U+00FF as two, and reports to a callback whether the cap was hit.
 */
package cn.norvavio.note.me;

import android.text.InputFilter;
import android.text.Spanned;

public class LengthLimitInputFilter implements InputFilter {

    private final int maxLength;
    private LengthLimitCallback callback;

    public LengthLimitInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    public int byteLength(String str) {
        return str.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    public void setCallback(LengthLimitCallback callback) {
        this.callback = callback;
    }

    /**
     * setCallback must be called first, because callback is used without a null check. remain is
     * maxLength minus the text that is kept. For example, with a max of 10 and dest "abcd", remain
     * is 6; a source of four CJK characters weighs 8, so the loop trims it to three (weight 6).
     * Returning null accepts the source whole, and returning "" rejects it.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int remain = this.maxLength - (byteLength(dest.toString()) - byteLength(dest.subSequence(dstart, dend).toString()));
        if (remain <= 0) {
            this.callback.onLimitChanged(true);
            return "";
        }

        int byteLen = byteLength(source.subSequence(start, end).toString());
        if (remain >= byteLen) {
            this.callback.onLimitChanged(false);
            return null;
        }

        int newEnd = end;
        while (newEnd >= start && byteLength(source.subSequence(start, newEnd).toString()) > remain) {
            --newEnd;
        }

        this.callback.onLimitChanged(true);
        if (newEnd > start) {
            return source.subSequence(start, newEnd);
        }
        return "";
    }
}
