/*
 * Underline span that draws its text in a fixed color and turns the underline off.
 */
package cn.norvavio.note;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class LinkUnderlineSpan extends UnderlineSpan
{
    LinkUnderlineSpan(StartActivity paramStartActivity)
    {
    }

    public void updateDrawState(TextPaint paramTextPaint)
    {
        // A packed ARGB color int; setUnderlineText(false) below overrides the underline
        // UnderlineSpan would otherwise draw.
        paramTextPaint.setColor(-11031821);
        paramTextPaint.setUnderlineText(false);
    }
}
