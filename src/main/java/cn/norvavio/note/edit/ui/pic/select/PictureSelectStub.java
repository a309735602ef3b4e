/*
 * Declares an empty package-private class with no members.
 */
package cn.norvavio.note.edit.ui.pic.select;

class PictureSelectStub { }
