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
     * Updates the stored theme for this theme id and user.
     */
    boolean updateTheme(String themeId, String userId);

    /**
     * Looks a theme up by its id alone, without a user id.
     */
    ThemeInfo getTheme(String themeId);

    /**
     * 查询特定主题
     *
     * @param themeId themeId
     * @param userId  userId
     * @return 返回查询到的对象ThemeInfo
     */
    ThemeInfo getTheme(String themeId, String userId);

    /**
     * 删除主题
     */

    boolean deleteTheme(String themeId, String userId);

}
