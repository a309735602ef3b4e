package cn.norvavio.note.base.recyclerview;

/**
 * 可选择adapter监听器
 */
public interface SelectionListener {

    /**
     * 选择模式发生变化时触发
     *
     * @param selectionMode
     */
    void onSelectionModeChanged(boolean selectionMode);

    /**
     * 选择的条目数变化时触发
     */
    void onSelectedCountChanged(int count);

}
