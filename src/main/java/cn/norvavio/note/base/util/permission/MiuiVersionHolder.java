/*
 * Caches a version system property, read once when the class is first used.
 */
package cn.norvavio.note.base.util.permission;

final class MiuiVersionHolder
{
    static final String miuiVersionName = PermissionCommons.getSystemProperty("ro.miui.ui.version.name");
}
