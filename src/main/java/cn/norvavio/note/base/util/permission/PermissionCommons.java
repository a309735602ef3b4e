/*
 * Shared helpers for the permission package. They build explicit intents for a vendor activity,
 * check that an intent resolves to an exported activity, and start a settings activity while
 * catching failures. They also open the app's system details page and read a system property by
 * running getprop. When no context is given, the application context from AppContext is used.
 */
package cn.norvavio.note.base.util.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

class PermissionCommons
{


    /**
     * NEW_TASK lets the intent start from a non-Activity context, such as the application context
     * used when none is passed.
     */
    static Intent createComponentIntent(String pkg, String clazz)
    {
        Intent intent = new Intent();

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(pkg);
        intent.setClassName(pkg, clazz);

        return intent;
    }

    /**
     * Returns the first line getprop prints, or null when the process cannot be started or read or
     * prints nothing.
     */
    static String getSystemProperty(String propName)
    {
        String line = null;
        BufferedReader input = null;

        try
        {
            java.lang.Process p =
                    Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String value = input.readLine();
            input.close();
            line = value;
        }
        catch (IOException ex)
        {
            AppLog.warning("base.util.permission.Commons", "Unable to read sysprop " + propName, ex);
        }
        finally
        {
            // The finally block closes the reader when readLine throws; after the close in the
            // try, a second close of a BufferedReader does nothing.
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException ex)
                {
                    AppLog.warning("base.util.permission.Commons", "Exception while closing InputStream", ex);
                }
            }
        }
        return line;
    }

    /**
     * Opens the system app-details screen for this package; the null context makes
     * startSettingsActivity use the application context, which is why NEW_TASK is set.
     */
    static void openAppDetailsSettings()
    {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", AppContext.getContext().getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSettingsActivity(null, intent);
    }

    /**
     * Any exception from startActivity, such as ActivityNotFoundException, is logged and turned
     * into false; true means startActivity returned normally.
     */
    static boolean startSettingsActivity(Context context, Intent intent)
    {
        boolean opened = false;

        try
        {
            if (context == null)
            {
                AppContext.getContext().startActivity(intent);
            }
            else
            {
                context.startActivity(intent);
            }

            opened = true;
        }
        catch (Exception e)
        {
            AppLog.warning("base.util.permission.Commons", e.getMessage());
        }

        return opened;
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept the default category; returns true on
     * the first exported match, so an intent that resolves only to non-exported activities counts
     * as unavailable.
     */
    static boolean isActivityResolvable(Intent intent)
    {
        final PackageManager packageManager = AppContext.getContext().getPackageManager();

        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);

        if (list != null && !list.isEmpty())
        {
            for (ResolveInfo resolveInfo : list)
            {
                if (resolveInfo.activityInfo != null
                        && resolveInfo.activityInfo.exported)
                {
                    return true;
                }
            }
        }

        return false;
    }

}
