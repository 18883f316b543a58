/*
 * Runs RxJava work on the thread of a given Android Handler by posting each task as a delayed
 * message. Direct and worker schedules both wrap the task in a ScheduledRunnable, which reports
 * errors to RxJavaPlugins and can be cancelled on its own; worker messages are also tagged with
 * their worker so one dispose drops them all.
 */
package app.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;

import io.reactivex.disposables.Disposable;

import io.reactivex.plugins.RxJavaPlugins;

import rx.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;

/**
 * Posts all work to a single Handler's looper. A task runs after its requested delay on a later
 * looper pass and never inline in the caller.
 */
public final class HandlerScheduler extends Scheduler {

    public final Handler handler;

    public final boolean tracing;


    public HandlerScheduler(Handler handler) {
        this.handler = handler;
        // Tracing is fixed to false and createWorker passes it as the async flag, so no message
        // from this scheduler is marked asynchronous.
        this.tracing = false;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(handler, tracing);
    }

    @SuppressLint("NewApi")
    @Override
    public Disposable scheduleDirect(Runnable runnable, long delay, TimeUnit timeUnit) {

        if (runnable == null) throw new NullPointerException("run == null");
        if (timeUnit == null) throw new NullPointerException("unit == null");

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, runnable);
        // The runnable becomes the message callback, so the handler runs it instead of
        // handleMessage.
        Message message = Message.obtain(handler, scheduled);

        if (tracing) {
            message.setAsynchronous(true);
        }

        // The delay is converted to milliseconds using the given unit.
        handler.sendMessageDelayed(message, timeUnit.toMillis(delay));

        return scheduled;
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {

        public final Handler handler;
        public final Runnable task;
        public volatile boolean disposed;

        public ScheduledRunnable(Handler handler, Runnable task) {
            this.handler = handler;
            this.task = task;
        }

        @Override
        public void dispose() {
            // removeCallbacks drops the message only if it has not run yet; a task already running
            // finishes.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable ex) {
                // Errors go to the RxJava global handler instead of escaping into the looper's
                // dispatch.
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

    }


    public static final class HandlerWorker extends Scheduler.Worker {

        public final Handler handler;
        public final boolean async;

        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        @SuppressLint("NewApi")
        public Disposable schedule(Runnable run, long delay, TimeUnit timeUnit) {

            if (timeUnit == null) throw new NullPointerException("unit == null");

            if (disposed) {
                // A disposed worker takes no new work and hands back a no-op disposable.
                return EmptyDisposable.INSTANCE;
            }

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            // il worker come token permette di rimuovere tutti i suoi messaggi al dispose
            message.obj = this;

            if (async) {
                message.setAsynchronous(true);
            }

            // toMillis truncates, so 1500 microseconds becomes a 1 ms delay, and a negative delay
            // posts for immediate dispatch.
            handler.sendMessageDelayed(message, timeUnit.toMillis(delay));


            // disposto nel frattempo: annulla il task appena postato
            if (disposed) {
                // Needed because dispose may have cleared the worker's messages before this one
                // was sent, leaving it pending.
                handler.removeCallbacks(scheduled);
                return EmptyDisposable.INSTANCE;
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            // The flag is set before messages are removed, so a schedule racing with dispose sees
            // it on its second check and removes its own message.
            disposed = true;
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

}
