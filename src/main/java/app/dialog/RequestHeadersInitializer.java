/*
 * Adds headers to a Ktor request: the activity's current cookie string under Cookie and a fixed
 * INPS_PDA_ANDROID value.
 */
package app.dialog;

import io.ktor.http.HeadersBuilder;
import it.inps.mobile.app.home.activity.SplashScreenActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RequestHeadersInitializer extends Lambda implements Function1 {
    public final SplashScreenActivity activity;

    public RequestHeadersInitializer(SplashScreenActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        HeadersBuilder $this$invoke = (HeadersBuilder) p1;
        // getCookie is read on every invocation, so each request built with this lambda carries
        // the cookie as it stands at that moment.
        $this$invoke.append("Cookie", this.activity.getCookie());
        $this$invoke.append("INPS_PDA_ANDROID", "3.21");
        return Unit.INSTANCE;
    }
}
