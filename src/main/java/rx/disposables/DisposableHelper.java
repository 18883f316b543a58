package rx.disposables;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Enum-based implementation of Disposable that allows resetting to a common disposed instance.
 */
public enum DisposableHelper implements Disposable {
    /**
     * The singleton instance representing a terminal, disposed state, don't leak it.
     */
    DISPOSED;

    /**
     * Disposes the Disposable in the field if not already disposed.
     * @param field the target field, not null but can contain a null Disposable
     */
    public static void dispose(AtomicReference field) {
        // A plain read first skips the atomic write when the field is already DISPOSED.
        Disposable current = (Disposable) field.get();
        Disposable d = DISPOSED;
        if (current != d) {
            // Only the caller that swaps out a live value calls b() on it, so racing calls run it
            // at most once.
            current = (Disposable) field.getAndSet(d);
            if (current != d && current != null) {
                current.dispose();
            }
        }
    }

    /**
     * Atomically replaces the Disposable in the field with a new Disposable but don't dispose the old one.
     * @param field the target field, not null but can contain a null Disposable
     * @param next the new Disposable instance or null
     * @return true if the operation was successful
     */
    public static boolean replace(AtomicReference<Disposable> field, Disposable next) {
        // compareAndSet fails only if another thread changed the field in between, so the loop
        // retries.
        for (;;) {
            Disposable current = field.get();
            if (current == DISPOSED) {
                // DISPOSED is terminal: next is not stored but gets b() right away.
                if (next != null) {
                    next.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, next)) {
                return true;
            }
        }
    }

    /**
     * Atomically swaps in the given Disposable only if the current Disposable
     * in the field is null, otherwise disposes the given Disposable and reports
     * an error if the current Disposable is not the common {@link #DISPOSED} instance.
     * @param field the target field, not null but can contain a null Disposable
     * @param next the new Disposable instance, not null
     * @return true if the operation was successful
     */
    public static boolean setOnce(AtomicReference<Disposable> field, Disposable next) {
        if (next == null) {
            throw new NullPointerException("d is null");
        }

        // Succeeds only on a null field; any occupant, DISPOSED included, rejects next.
        if (!field.compareAndSet(null, next)) {
            next.dispose();
            // Losing to DISPOSED is a normal race and stays silent; any other occupant is
            // reported.
            if (field.get() != DISPOSED) {
                io.reactivex.plugins.RxJavaPlugins.onError(new io.reactivex.exceptions.ProtocolViolationException("Disposable already set!"));
            }
            return false;
        }
        return true;
    }

    /**
     * No-op implementation of the Disposable method.
     */
    @Override
    public void dispose() {
        // deliberately no op
    }

    @Override
    public boolean isDisposed() {
        return true;
    }
}
