/*
 * Base for RxJava observers that keep their upstream Disposable in an atomic reference, so the
 * observer can itself be disposed. onSubscribe stores the upstream only if no value is held yet. A
 * second subscription is disposed at once and, unless the observer was already disposed, reported
 * to RxJavaPlugins.onError as an AppStateException.
 */
package reactive;

import io.reactivex.disposables.Disposable;

import app.exceptions.AppStateException;

import rx.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observer;

public abstract class AbstractObserver<T> implements Observer<T>, Disposable {
    public final AtomicReference<Disposable> disposable = new AtomicReference<>();

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this.disposable);
    }

    @Override
    public final boolean isDisposed() {
        // Reports true only once the reference holds the DisposableHelper.DISPOSED marker.
        return this.disposable.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        Class<?> cls = getClass();
        if (disposable == null) {
            throw new NullPointerException("next is null");
        }
        // Stores the upstream once; fails only if another value is already present
        boolean set;
        // The loop repeats only when compareAndSet failed but the value then reads as null. Any
        // non-null value, including DISPOSED, ends the loop with set false.
        while (true) {
            if (this.disposable.compareAndSet(null, disposable)) {
                set = true;
                break;
            }
            if (this.disposable.get() != null) {
                set = false;
                break;
            }
        }
        if (!set) {
            // The new upstream is disposed before the check, so a subscription that arrives after
            // dispose() is cancelled without a report, while a real duplicate is both cancelled
            // and reported.
            disposable.dispose();
            if (this.disposable.get() != DisposableHelper.DISPOSED) {
                String name = cls.getName();
                StringBuilder sb = new StringBuilder();
                sb.append("It is not allowed to subscribe with a(n) ");
                sb.append(name);
                sb.append(" multiple times. Please create a fresh instance of ");
                sb.append(name);
                sb.append(" and subscribe that to the target source instead.");
                RxJavaPlugins.onError(new AppStateException(sb.toString(), 0));
            }
        }
    }
}
