/*
 * A style variant that sizes text from built-in defaults instead of the saved sizes; colours and
 * paints come unchanged from ThemeColorProvider.
 */
package cn.norvavio.note.edit.style;

import android.content.Context;

import cn.norvavio.note.edit.font.BodyTextSize;
import cn.norvavio.note.edit.font.HeadingTextSize;
import cn.norvavio.note.edit.font.LineSpacingSetting;
import cn.norvavio.note.edit.font.TitleTextSize;
import cn.norvavio.note.res.ResourceIds;

public class DefaultEditStyle extends ThemeColorProvider {

    public DefaultEditStyle(Context cxt) {
        super(cxt);
    }

    /**
     * Runs from the superclass constructor before initPaints, so the paints are built with these
     * default sizes; the remind size and paragraph spacing come from resources.
     */
    @Override
    protected void loadDimens(Context cxt) {
        contentTextSize = BodyTextSize.createDefault().getPixelSize(cxt);
        titleTextSize = TitleTextSize.createDefault().getPixelSize(cxt);
        subTitleTextSize = HeadingTextSize.createDefault().getPixelSize(cxt);
        remindTextSize = cxt.getResources().getDimensionPixelSize(ResourceIds.note_edit_content_remind_text_size);
        lineSpacing = LineSpacingSetting.createDefault().getPixelSize(cxt);
        paragraphSpacing = cxt.getResources().getDimensionPixelSize(ResourceIds.note_edit_title_line_space);
    }
}
