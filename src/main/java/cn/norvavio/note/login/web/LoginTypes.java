/*
 * Names the third-party login type keys and maps each one to the string resource that labels it.
 * VerifyDialog reads the map to name the provider in its failure toast, using the same "qq" and
 * "wechat" keys that it sets as its verify type.
 */
package cn.norvavio.note.login.web;

import cn.norvavio.note.R;

import java.util.HashMap;

public class LoginTypes
{
    /**
     * Each value is the key text compared against type strings, such as the "qq" and "wechat"
     * literals in VerifyDialog and its chooser.
     */
    public static String typeQq = "qq";
    public static String typeWps = "wps";
    public static String typeXiaomi = "xiaomi";
    public static String typeSina = "sina";
    public static String typeWechat = "wechat";
    public static String typeGoogle = "google";
    public static String typeFacebook = "facebook";
    public static String typeTwitter = "twitter";
    public static String typeYahoo = "yahoo";
    public static String typeDropbox = "dropbox";
    public static String typeChinanet = "chinanet";
    public static String typeChinaMobile = "china_mobile";
    public static String typeCoremailedu = "coremailedu";
    
    /**
     * Filled once by the static block below. A type with no entry yields null from get, so callers
     * must look up listed keys only, as the qq and wechat lookups in VerifyDialog do.
     */
    public static HashMap<String, Integer> typeLabelIds = new HashMap<String, Integer>();
    
    static
    {
        typeLabelIds.put(typeQq, R.string.documentmanager_qing_setting_common_account_login_type_qq);
        typeLabelIds.put(typeWps, R.string.documentmanager_qing_setting_common_account_login_type_wps);
        typeLabelIds.put(typeXiaomi, R.string.documentmanager_qing_setting_common_account_login_type_mi);
        typeLabelIds.put(typeWechat, R.string.documentmanager_qing_setting_common_account_login_type_wechat);
        typeLabelIds.put(typeSina, R.string.documentmanager_qing_setting_common_account_login_type_sina);
        typeLabelIds.put(typeGoogle, R.string.documentmanager_qing_setting_common_account_login_type_google);
        typeLabelIds.put(typeFacebook, R.string.documentmanager_qing_setting_common_account_login_type_facebook);
        typeLabelIds.put(typeTwitter, R.string.documentmanager_qing_setting_common_account_login_type_twitter);
        typeLabelIds.put(typeYahoo, R.string.documentmanager_qing_setting_common_account_login_type_yahoo);
        typeLabelIds.put(typeDropbox, R.string.documentmanager_qing_setting_common_account_login_type_dropbox);
        
        // These three entries use a separate resource family from the entries above.
        typeLabelIds.put(typeChinanet, R.string.public_chinanet);
        typeLabelIds.put(typeChinaMobile, R.string.public_china_mobile);
        typeLabelIds.put(typeCoremailedu, R.string.public_coremailedu);
    }
}
