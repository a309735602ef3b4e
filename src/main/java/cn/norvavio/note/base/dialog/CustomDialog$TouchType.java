/*
 * Chooses whether touching outside the dialog cancels it.
 */
package cn.norvavio.note.base.dialog;

public enum CustomDialog$TouchType {
    modal,
    modeless_dismiss/*点击空白处消灭框框*/,
}
