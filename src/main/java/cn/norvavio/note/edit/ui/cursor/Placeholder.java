/*
 * Package-private class with no members and no behaviour.
 */
package cn.norvavio.note.edit.ui.cursor;

class Placeholder
{
}
