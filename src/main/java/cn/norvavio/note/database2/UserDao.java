/*
 * Reads, stores and clears the token of the locally stored user.
 */
package cn.norvavio.note.database2;

import cn.norvavio.note.model.UserInfo;

public interface UserDao {

    public UserInfo getUser();

    public boolean saveUser(UserInfo userInfo);

    public boolean clearToken(String userId);
}
