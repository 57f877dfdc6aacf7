/*
 * Stand-in for Paper's BukkitTask: a scheduled task; one that runs once counts as cancelled after it
 * has run.
 */
package org.bukkit.scheduler;

public final class BukkitTask {
    private final Runnable task;
    private final long period;
    private long wait;
    private boolean cancelled;

    BukkitTask(Runnable task, long delay, long period) {
        this.task = task;
        this.wait = delay;
        this.period = period;
    }

    void tick() {
        if (cancelled || --wait > 0) return;

        wait = period;
        cancelled = period <= 0;
        task.run();
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
