/*
 * Login provider buttons; LoginNewCnFragment looks up styling and platform names in the panel's
 * maps by these values.
 */
package cn.norvavio.note.login.web;

public enum ThirdButton {
    QQ,
    WEIXIN,
    XIAOMI,
    WEIBO,
    CHINANET,
    COREMAILEDU,
    GOOGLE,
    FACEBOOK,
    DROPBOX,
    TWITTER,
    EMAIL
}
