/*
 * Carries the suspended state of SplashScreenActivity.logoutVeloce between suspension points. Each
 * resume records the delivered value in result, sets the resumed flag on label and calls
 * logoutVeloce again with itself as the continuation, passing its return value straight back to
 * the caller.
 */
package app.dialog;

import it.inps.mobile.app.home.activity.SplashScreenActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "it.inps.mobile.app.home.activity.SplashScreenActivity", f = "SplashScreenActivity.kt", l = 646, m = "logoutVeloce")
public final class LogoutVeloceContinuation extends ContinuationImpl {
    public SplashScreenActivity activityHolder;
    /**
     * Resumed value or failure, written before logoutVeloce is re-entered.
     */
    public Object result;
    public final SplashScreenActivity activity;
    public int label;

    public LogoutVeloceContinuation(SplashScreenActivity activity, Continuation<? super LogoutVeloceContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed so the suspend function restores its saved state
        this.label |= Integer.MIN_VALUE;
        return SplashScreenActivity.logoutVeloce(this.activity, null, this);
    }
}
