/*
 * Turns on the loading state of the task owner's page view, if one is set. onPreExecute runs this
 * on the UI thread.
 */
package cn.norvavio.note.login.web;

class PreExecuteRunnable implements Runnable {
    final OauthTokenLoginTask task;

    PreExecuteRunnable(OauthTokenLoginTask task) {
        this.task = task;
    }

    public void run() {
        if(this.task.owner.loginCallbackHost != null) {
            this.task.owner.loginCallbackHost.setLoading(true);
        }

    }
}
