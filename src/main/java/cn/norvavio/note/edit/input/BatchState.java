/*
 * Holds the batch depth that InputSession copies into the IME options; it starts at 1.
 */
package cn.norvavio.note.edit.input;

public class BatchState {
    int batchDepth = 1;

}
