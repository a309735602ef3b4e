/*
 * Tells the listener whether LengthLimitInputFilter is currently cutting or rejecting input.
 */
package cn.norvavio.note.me;

interface LengthLimitCallback {
    void onLimitChanged(boolean limited);
}
