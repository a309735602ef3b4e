/*
 * Empty subclass of the framework android.app.Fragment that adds no members or behaviour.
 */
package cn.norvavio.note.animation;

import android.app.Fragment;

public class BaseFragment extends Fragment
{
}
