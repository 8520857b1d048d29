package app.networking

/** A custom interceptor loaded with the app's context, under the name app/service uses. */
typealias NetworkInterceptor = ContextAwareInterceptor
