package rx.disposables;

import io.reactivex.disposables.Disposable;

/**
 * An evaluator which returns true or false for the inspected Disposable instance.
 */
public interface DisposableFilter {
    /**
     * Evaluates the given Disposable instance and returns true or false.
     * @param disposable the Disposable instance to evaluate
     * @return true or false, depending on the implementation's criteria
     */
    boolean test(Disposable disposable);
}
