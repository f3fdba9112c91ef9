/*
 * Lets a Callback run on a thread: setTask must be called before the thread starts, because run
 * calls the stored task directly.
 */
package unnamed;

/**
 * Runs its task on the thread it is given to.
 */
final class TaskRunner implements Runnable {
    private Callback task;

    final void setTask(Callback task) {
        this.task = task;
    }

    public final void run() {
        this.task.run();
    }
}
