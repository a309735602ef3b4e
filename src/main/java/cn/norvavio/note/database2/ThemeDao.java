package cn.norvavio.note.database2;

import cn.norvavio.note.model.ThemeInfo;

import java.util.List;

/**
 * Interface for reading and writing the user's themes.
 */
public interface ThemeDao {

    /**
     * 查询所有主题
     *
     * @param userId 用户id
     * @return 主题列表
     */

    List<ThemeInfo> listThemes(String userId);

    /**
     * 保存主题
     *
     * @return true成功，false失败
     */
    boolean saveTheme(ThemeInfo themeInfo);

    /**
     * True when the user has a stored theme with this id.
     */
    boolean hasTheme(String userId, String themeId);

    /**
     * Returns the user's active theme, or null when none is active.
     */
    ThemeInfo getActiveTheme(String userId);

    /**
     * 启用特定主题（其余主题取消启用）
     *
     * @param themeId themeId
     * @param userId  userId
     * @return 返回启用的对象ThemeInfo，没有该主题时为null
     */
    ThemeInfo activateTheme(String userId, String themeId);

    /**
     * 取消主题
     */

    boolean deactivateTheme(String userId, String themeId);

}
