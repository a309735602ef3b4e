/*
 * Single-method contract that runs one operation from an untyped argument array.
 */
package cn.norvavio.note.noteservice.callback;

interface Command {
    void call(Object... args);
}
