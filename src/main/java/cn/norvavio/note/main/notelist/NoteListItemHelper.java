/*
 * Static helpers for drawing note list rows: digit drawables for a note's update date, the text
 * width available to a row, and how many title characters fit on one line. Widths and the title
 * paint are computed on first use and cached in static fields, so they reflect the screen and
 * resources seen on the first call.
 */
package cn.norvavio.note.main.notelist;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.ImageView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NoteListItemHelper {
    public static int getDigitImageRes(int digit) {
        int resId;
        // Values 1 to 9 map to their own digit drawable. Zero and anything else, including
        // negatives or 10, fall through to the zero drawable.
        switch (digit) {
            case 1:
                resId = R.drawable.public_number_1;
                break;
            case 2:
                resId = R.drawable.public_number_2;
                break;
            case 3:
                resId = R.drawable.public_number_3;
                break;
            case 4:
                resId = R.drawable.public_number_4;
                break;
            case 5:
                resId = R.drawable.public_number_5;
                break;
            case 6:
                resId = R.drawable.public_number_6;
                break;
            case 7:
                resId = R.drawable.public_number_7;
                break;
            case 8:
                resId = R.drawable.public_number_8;
                break;
            case 9:
                resId = R.drawable.public_number_9;
                break;
            case 0:
            default:
                resId = R.drawable.public_number_0;
                break;
        }

        return resId;
    }

    //获取在测量的宽度中能放入多少个字
    public static int countFittingChars(Context context, String content, int maxWidth) {
        // Lays the whole text out at maxWidth with the title paint, normal alignment, spacing
        // multiplier 1, no extra spacing and no font padding.
        StaticLayout staticLayout = new StaticLayout(
                content,
                getTitlePaint(context),
                maxWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1,
                0,
                false);

        // getLineEnd(0) is the character offset where the first line stops, so it is the number of
        // characters that fit on one line. A string shorter than the width yields its full length.
        return staticLayout.getLineEnd(0);
    }

    public static int getTextWidth(Context context, boolean hasThumbnail) {
        int width;

        if (hasThumbnail) {
            // A cached width of 0 or less is recomputed; otherwise the stored value is reused.
            // Example: screen 1080, right margin 40, date size 120, thumbnail 160 and its left
            // margin 20 give 1080-40-120-180=740.
            if (NoteListItemHelper.thumbnailTextWidth <= 0) {
                NoteListItemHelper.thumbnailTextWidth = ScreenUtil.getScreenWidth(context)
                        - context.getResources().getDimensionPixelOffset(R.dimen.note_list_item_margin_right)
                        - context.getResources().getDimensionPixelOffset(R.dimen.note_list_item_date_size)
                        - (context.getResources().getDimensionPixelOffset(R.dimen.note_list_item_thumbnail_size)
                            + context.getResources().getDimensionPixelSize(R.dimen.note_list_item_thumbnail_margin_left));
            }

            width = NoteListItemHelper.thumbnailTextWidth;

        } else {
            if (NoteListItemHelper.plainTextWidth <= 0) {
                // Same sum without the thumbnail terms. With the numbers above it gives
                // 1080-40-120=920.
                NoteListItemHelper.plainTextWidth = ScreenUtil.getScreenWidth(context)
                        - context.getResources().getDimensionPixelOffset(R.dimen.note_list_item_margin_right)
                        - context.getResources().getDimensionPixelOffset(R.dimen.note_list_item_date_size);
            }

            width = NoteListItemHelper.plainTextWidth;
        }

        return width;
    }

    private static TextPaint getTitlePaint(Context context) {
        if (NoteListItemHelper.titlePaint == null) {
            NoteListItemHelper.titlePaint = new TextPaint();
            NoteListItemHelper.titlePaint = new TextPaint(1);

            // Density and text size come from the context passed on the first call and are not
            // refreshed later.
            NoteListItemHelper.titlePaint.density = context.getResources().getDisplayMetrics().density;
            NoteListItemHelper.titlePaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.note_list_item_title_size));
        }

        return NoteListItemHelper.titlePaint;
    }

    private static int plainTextWidth;
    private static int thumbnailTextWidth;
    private static TextPaint titlePaint;

    public static void setDateImages(ImageView dateImage, ImageView dateTensImage, ImageView monthImage, ImageView monthTensImage, long updateDate) {
        GregorianCalendar calendar = new GregorianCalendar();
        // A new GregorianCalendar uses the default time zone. Calendar.MONTH is zero-based, hence
        // the +1.
        calendar.setTimeInMillis(updateDate);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        // The first pair of views takes the month digits, with ones in dateImage and tens in
        // dateTensImage; values below 10 get a zero tens digit. Example: November 25 shows month
        // 11 as 1 and 1, and day 25 as 5 in monthImage and 2 in monthTensImage.
        if (month < 10) {
            dateImage.setImageDrawable(ITheme.getColoredDrawable(NoteListItemHelper.getDigitImageRes(month), ITheme.TxtColor.one));
            dateTensImage.setImageDrawable(ITheme.getColoredDrawable(NoteListItemHelper.getDigitImageRes(0), ITheme.TxtColor.one));

        } else {
            dateImage.setImageDrawable(ITheme.getColoredDrawable(NoteListItemHelper.getDigitImageRes(month % 10), ITheme.TxtColor.one));
            dateTensImage.setImageDrawable(ITheme.getColoredDrawable(NoteListItemHelper.getDigitImageRes(month / 10), ITheme.TxtColor.one));
        }

        if (day < 10) {
            monthImage.setImageDrawable(ITheme.getColoredDrawable(NoteListItemHelper.getDigitImageRes(day), ITheme.TxtColor.one));
            monthTensImage.setImageDrawable(ITheme.getColoredDrawable(NoteListItemHelper.getDigitImageRes(0), ITheme.TxtColor.one));

        } else {
            monthImage.setImageDrawable(ITheme.getColoredDrawable(NoteListItemHelper.getDigitImageRes(day % 10), ITheme.TxtColor.one));
            monthTensImage.setImageDrawable(ITheme.getColoredDrawable(NoteListItemHelper.getDigitImageRes(day / 10), ITheme.TxtColor.one));
        }
    }
}
