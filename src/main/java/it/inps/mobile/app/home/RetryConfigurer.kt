package it.inps.mobile.app.home

import io.ktor.client.features.HttpSend

object RetryConfigurer : (Any) -> Unit {
    override fun invoke(config: Any) {
        // The cast throws for any other config type. Any earlier send count is overwritten with 5.
        config as HttpSend

        config.maxSendCount = 5
    }
}
