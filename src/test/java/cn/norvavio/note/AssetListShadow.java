package cn.norvavio.note;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host fix: Robolectric's AssetManager.list(dir) answers with every file below dir (for example
 * "welcome/conf.xml"), where a phone answers with dir's own entries ("welcome"). This shadow gives
 * the phone's answer, so the app's folder walks (the preset notes) see what they see on a phone.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class AssetListShadow extends ShadowArscAssetManager14 {
    @Implementation(minSdk = 34)
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // Null means no such folder and is passed through unchanged.
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        Set<String> names = new LinkedHashSet<>();
        for (String name : all) {
            int slash = name.indexOf('/');
            // Worked example: "a.txt", "welcome/conf.xml", "welcome/img.png" become "a.txt",
            // "welcome". The LinkedHashSet drops repeats and keeps first-seen order.
            names.add(slash < 0 ? name : name.substring(0, slash));
        }
        return names.toArray(new String[0]);
    }
}
