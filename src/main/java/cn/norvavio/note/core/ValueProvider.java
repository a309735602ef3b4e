/*
 * Looks up a value by field name, typed to whatever the caller expects.
 */
package cn.norvavio.note.core;

public interface ValueProvider {
  <T> T getValue(String field);
}
