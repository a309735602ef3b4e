/*
 * An empty package-private class with no fields or methods.
 */
package cn.norvavio.note.main;

class HomeTabPlaceholder {

}
