package cn.norvavio.note.login.web;

/**
 * Turns on the host's loading indicator, if a host is set.
 */
class PreExecuteRunnable implements Runnable {
    final LoginTask2 task;

    PreExecuteRunnable(LoginTask2 task) {
        this.task = task;
    }

    public void run() {
        if(this.task.owner.loginCallbackHost != null) {
            this.task.owner.loginCallbackHost.setLoading(true);
        }

    }
}
