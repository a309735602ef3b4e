package cn.norvavio.note.base.dialog;

/**
 * SoftKeyboardLayout 配置变化时的回调
 */
public interface ConfigChangeListener {

    /**
     * 监听配置变化
     */
    void onConfigChanged();
}
