/*
 * Carries the suspended state of SplashScreenActivity.isFoldableOpened: on resume it saves the
 * delivered value, flags itself as resumed and re-enters isFoldableOpened with itself, returning
 * whatever that call returns, whether a further suspension or the final result.
 */
package app.dialog;

import it.inps.mobile.app.home.activity.SplashScreenActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "it.inps.mobile.app.home.activity.SplashScreenActivity", f = "SplashScreenActivity.kt", l = 519, m = "isFoldableOpened")
public final class FoldableOpenedContinuation extends ContinuationImpl {
    public SplashScreenActivity activityHolder;
    public Object result;
    public final SplashScreenActivity activity;
    /**
     * Resume step for isFoldableOpened; it is negative after invokeSuspend because of the sign bit
     * set there.
     */
    public int label;

    public FoldableOpenedContinuation(SplashScreenActivity activity, Continuation<? super FoldableOpenedContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed so the suspend function restores its saved state
        this.label |= Integer.MIN_VALUE;
        return SplashScreenActivity.isFoldableOpened(this.activity, this);
    }
}
