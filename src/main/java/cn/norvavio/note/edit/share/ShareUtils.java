package cn.norvavio.note.edit.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.norvavio.note.base.FileUris;
import cn.norvavio.note.base.util.FeatureSwitch;
import cn.norvavio.note.res.DrawableRes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareUtils {

    /**
     * Activity class names, compared with activityInfo.name in sortTargets; their order here
     * becomes the order at the top of the sorted list.
     */
    public static final String[] imageSharePackages = {
            "com.tencent.mm.ui.tools.ShareImgUI",
            "com.tencent.mm.ui.tools.ShareToTimeLineUI",
            "com.sina.weibo.ComposerDispatchActivity",
            "com.sina.weibo.composerinde.ComposerDispatchActivity",
            "com.sina.weibo.EditActivity",
            "com.tencent.mobileqq.activity.JumpActivity",
            "com.qzonex.module.operation.ui.QZonePublishMoodActivity",
            "com.tencent.mobileqq.activity.qfileJumpActivity",
    };

    /**
     * The same kind of ordering list as imageSharePackages, used when
     * FeatureSwitch.isChineseVersion() is false.
     */
    public static final String[] textSharePackages = {
            "com.facebook.messenger.activity.ShareLauncherActivity",
            "com.facebook.messenger.intents.ShareIntentHandler",
            "com.facebook.composer.shareintent.ImplicitShareIntentHandler",
            "com.whatsapp.ContactPicker",
            "com.skype.android.app.main.SplashActivity",
            "com.twitter.android.composer.ComposerActivity",
            "kik.android.chat.activity.KikPlatformLanding",
            "jp.naver.line.android.activity.selectchat.SelectChatActivity",
            "com.google.android.apps.plus.phone.SignOnActivity",
            "com.google.android.apps.plus.phone.SignOnActivity",
            "com.google.android.libraries.social.gateway.GatewayActivity",
            "com.google.android.apps.babel.phone.ShareIntentActivity"
    };

    public static CharSequence getTargetLabel(Context context, ResolveInfo resolveInfo) {
        return resolveInfo.loadLabel(context.getPackageManager());
    }

    public static ArrayList<ResolveInfo> sortTargets(List<ResolveInfo> resolveInfoList) {
        String[] packageList;
        if (FeatureSwitch.isChineseVersion()) {
            packageList = imageSharePackages;
        } else {
            packageList = textSharePackages;
        }
        ArrayList<ResolveInfo> temp = new ArrayList<>(resolveInfoList.size());
        // Matched entries are removed from the caller's list, so the passed list is changed.
        // Example: targets [A, X, B] with preferred names [B, A] give [B, A, X].
        for (int i = 0; i < packageList.length; i++) {
            ResolveInfo found = null;
            for (ResolveInfo info : resolveInfoList) {
                // Only the first target with a given name is moved; unlisted targets keep their
                // relative order at the end.
                if (packageList[i].equals(info.activityInfo.name)) {
                    found = info;
                    break;
                }
            }
            if (found != null) {
                temp.add(found);
                resolveInfoList.remove(found);
            }
        }
        temp.addAll(resolveInfoList);
        return temp;
    }

    public static List<ResolveInfo> queryImageTargets(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, which are the
        // ones an implicit send can start.
        return context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static void shareToTarget(Context context, ResolveInfo info, File file) {
        Intent shareIntent = new Intent();
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "WPS Note");
        // If FileUris.getFileUri throws, the error is ignored and uri stays null, and that null is
        // still put as the stream extra.
        Uri uri = null;
        try {
            uri = FileUris.getFileUri(file);
        } catch (Throwable e) {
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // This grants the receiving activity read access to the stream URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setAction(Intent.ACTION_SEND);
        // The type is always image/png, whatever file is passed.
        shareIntent.setType("image/png");
        // Naming both package and class makes the intent explicit, so the chosen activity opens
        // directly without a system chooser.
        shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        if (isQqPackage(info.activityInfo.packageName)) {
            // For packages in qqPackages, the URI permission is also granted directly to that
            // package, and the sender's package name is added as the pkg_name extra.
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra("pkg_name", context.getPackageName());
        }
        context.startActivity(shareIntent);
    }

    /**
     * Package names, not activity names, checked by isQqPackage; the set is filled once in the
     * static block.
     */
    private static Set<String> qqPackages = new HashSet();

    static {
        qqPackages.add("com.tencent.androidqqmail");
        qqPackages.add("com.tencent.mobileqq");
        qqPackages.add("com.tencent.minihd.qq");
        qqPackages.add("com.tencent.qq.kddi");
        qqPackages.add("com.tencent.qqlite");
        qqPackages.add("com.tencent.mobileqqi");
        qqPackages.add("com.tencent.tim");
    }

    public static boolean isQqPackage(String pkg) {
        return pkg != null && qqPackages.contains(pkg);
    }

    public static Drawable getTargetIcon(final Context context, final ResolveInfo target) {
        Drawable icon;
        // The built-in entry has no real resolved activity behind it, so its icon comes from the
        // app's own drawable; other targets load theirs from the package manager.
        if ("cn.norvavio.note.edit.share.NoteShareActivity".equals(target.activityInfo.name)) {
            icon = context.getResources().getDrawable(DrawableRes.note_edit_share_local);
        } else {
            icon = target.loadIcon(context.getPackageManager());
        }
        return icon;
    }

    public static List<ResolveInfo> queryTextTargets(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        return context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

    }
}
