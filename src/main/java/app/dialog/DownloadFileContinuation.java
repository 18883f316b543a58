/*
 * Carries the suspended state of SplashScreenActivity.downloadFile between suspension points: when
 * resumed it saves the delivered value, marks itself as resumed and calls downloadFile again with
 * itself, so execution continues from the step saved in label.
 */
package app.dialog;

import it.inps.mobile.app.home.activity.SplashScreenActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "it.inps.mobile.app.home.activity.SplashScreenActivity", f = "SplashScreenActivity.kt", l = {646, 647}, m = "downloadFile")
public final class DownloadFileContinuation extends ContinuationImpl {
    public SplashScreenActivity activityHolder;
    // Value or failure delivered to invokeSuspend, saved before downloadFile is re-entered.
    public Object result;
    public final SplashScreenActivity activity;
    // Step to resume at; the sign bit set in invokeSuspend makes this negative after each resume.
    public int label;

    public DownloadFileContinuation(SplashScreenActivity activity, Continuation<? super DownloadFileContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed so the suspend function restores its saved state
        this.label |= Integer.MIN_VALUE;
        return SplashScreenActivity.downloadFile(this.activity, null, null, this);
    }
}
