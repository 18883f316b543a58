package it.inps.mobile.app.home

import httpretry.RetryPlugin

object RetryConfigurer : (Any) -> Unit {
    override fun invoke(config: Any) {
        // The cast throws for any other config type. Any earlier mode is overwritten with 5.
        config as RetryPlugin.Config

        config.mode = 5
    }
}
