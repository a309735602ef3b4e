/*
 * Holds one style row: the type matched against the cursor's style, the label resource shown, and
 * the command id sent on tap.
 */
package cn.norvavio.note.edit.ui.tool.format;

class FormatItem {

    FormatItem(BottomFormatPanel panel, int type, int labelRes, String styleId) {
        this.panel = panel;
        this.type = type;
        this.labelRes = labelRes;
        this.styleId = styleId;
    }

    final BottomFormatPanel panel;

    int type;
    int labelRes;
    String styleId;
}
