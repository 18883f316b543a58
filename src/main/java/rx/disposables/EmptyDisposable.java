package rx.disposables;

import hc.b_2;

/**
 * Provides no-op Disposable instances.
 */
public enum EmptyDisposable implements b_2 {
    /**
     * Represents a no-op Disposable instance that can be freely given out to clients.
     */
    INSTANCE,

    /**
     * Another no-op Disposable instance.
     */
    NEVER;

    /**
     * Calling b() on either constant does nothing, so both can be shared.
     */
    @Override
    public void b() {
        // deliberately no op
    }
}
