package cn.norvavio.note.base;

/**
 * A single-method callback that receives a boolean each time something is toggled.
 */
public interface ToggleListener {
    void onToggle(boolean value);
}
