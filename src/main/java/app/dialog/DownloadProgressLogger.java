/*
 * Logs download progress for SplashScreenActivity under the activity's log tag. Each call with a
 * received and a total byte count writes a debug line, and adds an info line once the two counts
 * are equal. invoke builds a fresh instance per call, copies the counts into it and runs its body
 * at once, so no state carries over between calls.
 */
package app.dialog;

import android.util.Log;
import it.inps.mobile.app.home.activity.SplashScreenActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "it.inps.mobile.app.home.activity.SplashScreenActivity$downloadFile$2$1", f = "SplashScreenActivity.kt", l = {}, m = "invokeSuspend")
public final class DownloadProgressLogger extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public long receivedBytes;
    public long totalBytes;
    public final SplashScreenActivity activity;

    public DownloadProgressLogger(SplashScreenActivity activity, Continuation<? super DownloadProgressLogger> continuation) {
        super(3, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object received, Object total, Object continuation) {
        // Both counts arrive as Object, so a value that is not a Number fails here with a
        // ClassCastException.
        long receivedValue = ((Number) received).longValue();
        long totalValue = ((Number) total).longValue();
        DownloadProgressLogger logger = new DownloadProgressLogger(this.activity, (Continuation) continuation);
        logger.receivedBytes = receivedValue;
        logger.totalBytes = totalValue;
        return logger.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        long received = this.receivedBytes;
        long total = this.totalBytes;
        Log.d(this.activity.logTag, "Received " + received + " bytes from " + total);
        // Completion needs exact equality: with a total of 2048, receiving 1024 logs only the
        // debug line, while receiving 2048 also adds the info line.
        if (received == total) {
            Log.i(this.activity.logTag, "Download file complete");
        }
        return Unit.INSTANCE;
    }
}
