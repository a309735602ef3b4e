/*
 * Keeps the signed-in user's profile fields in persistent storage. saveUserProfile writes the name
 * and avatar URL, splits the login mode into a type and an email-or-phone part, publishes the type
 * under a shared key and records a statistics event. The getters read the same keys with
 * empty-string defaults, and clearUserProfile removes them. getThirdButton maps a provider string
 * to a button, and loadAvatar shows an avatar as a circle through Glide.
 */
package cn.norvavio.note.login.web;

import android.app.Activity;
import android.widget.ImageView;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentStorage;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.R;
import cn.norvavio.yunkit.model.account.UserProfile;

import com.bumptech.glide.Glide;

public class UserLoginHelper {
    private static PersistentStorage prefs;

    static {
        prefs = PersistentsMgr.getInstance();
    }

    public static ThirdButton getThirdButton(String type) {
        ThirdButton target = null;
        // Unknown types give null. Known types also give null when LoginManager.isSupported() is
        // false.
        switch(type) {
            case "qq":
                target = filterButton(true, ThirdButton.QQ);
                break;
            case "sina":
                target = filterButton(true, ThirdButton.WEIBO);
                break;
            case "wechat":
                target = filterButton(true, ThirdButton.WEIXIN);
                break;
            case "xiaomi":
                target = filterButton(true, ThirdButton.XIAOMI);
                break;
            default:
                target = null;
        }

        return target;
    }

    /**
     * With the flag true, the item is kept only when LoginManager.isSupported() is true. With it
     * false, the item is kept only when isSupported() is false.
     */
    private static ThirdButton filterButton(boolean notalow, ThirdButton item) {
        ThirdButton target = item;
        if(notalow && !LoginManager.isSupported()) {
            target = null;
        } else if(!notalow && LoginManager.isSupported()) {
            target = null;
        }

        return target;
    }

    public static String getUserName() {
        return prefs.getString("user_name", "");
    }

    public static void saveUserProfile(UserProfile userProfile) {
        if(userProfile != null) {
            try {
                prefs.putString("user_name", userProfile.nickname);
                prefs.putString("user_avatar_url", userProfile.pic);
                // Example: "x:y" gives type "x" and second part "y". A mode with no colon leaves
                // the second part empty.
                String[] loginInfo = userProfile.loginmode.split(":");
                String loginType = loginInfo[0];
                prefs.putString("user_login_type", loginType);
                String emailOrPhone = "";
                if(loginInfo.length > 1) {
                    emailOrPhone = loginInfo[1];
                }

                prefs.putString("user_login_email_or_phone", emailOrPhone);
                PersistentsMgr.getInstance().putPublicString(PersistentPublicKeys.LOGIN_TYPE, loginType);
                if("wechat".equals(loginType)) {
                    Statistics.recordEvent("note_login_by_wechat");
                } else if("wps".equals(loginType) || "phone".equals(loginType)) {
                    Statistics.recordEvent("note_login_by_wps");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void loadAvatar(String url, ImageView target, Activity context) {
        // The placeholder shows until the bitmap loads. CircularAvatarTarget then draws it as a
        // circle on the same image view.
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(R.drawable.public_unlogin_avatar_big).into(new CircularAvatarTarget(target, context, target));
    }

    public static String getLoginType() {
        return prefs.getString("user_login_type", "");
    }

    public static String getAvatarUrl() {
        return prefs.getString("user_avatar_url", "");
    }

    public static String getEmailOrPhone() {
        return prefs.getString("user_login_email_or_phone", "");
    }

    public static void clearUserProfile() {
        try {
            prefs.remove("user_avatar_url");
            prefs.remove("user_login_email_or_phone");
            prefs.remove("user_name");
            prefs.remove("user_login_type");
        } catch (Exception e) {
            e.getStackTrace();
        }

    }
}
