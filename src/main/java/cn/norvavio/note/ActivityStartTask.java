/*
 * Wraps one call to the held StartActivity's applyStatusBarColor in a Runnable, making that call
 * each time run is invoked.
 */
package cn.norvavio.note;

class ActivityStartTask
        implements Runnable
{
    final StartActivity activity;

    ActivityStartTask(StartActivity paramStartActivity)
    {
        this.activity = paramStartActivity;
    }

    public void run()
    {
        this.activity.applyStatusBarColor();
    }
}
