package cn.norvavio.note.noteservice.callback;

/**
 * Binds the service when it is not connected, then runs the Command given as the last argument.
 */
class RemoteCallGuarded extends CommandTask {
    final NoteServiceClient service2;

    RemoteCallGuarded(NoteServiceClient service, Object... args) {
        super(service, args);
        this.service2 = service;
    }

    @Override
    public void call(Object... args) {
        // This check runs on every call.
        if (!this.service2.isServiceConnected()) {
            this.service2.bindService();
        }
        // The last argument is the command to run with all arguments
        ((Command) args[args.length - 1]).call(args);
    }
}
