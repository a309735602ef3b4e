package cn.norvavio.note.edit.input;

import android.text.NoCopySpan;

/**
 * NoCopySpan标记
 */
class NoCopyMarkerSpan implements NoCopySpan {

}
