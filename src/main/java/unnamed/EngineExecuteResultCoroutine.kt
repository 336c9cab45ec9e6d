/*
 * Unwraps the boxed request, component registry and options, casting the request to FetchRequest,
 * and hands them with the other arguments to ImageEngine.fetchResult.
 */
package unnamed

internal suspend fun engineExecuteResultCoroutine(
    thisRef: ImageEngine,
    result: Box<FetchInput>,
    components: Box<ComponentRegistry>,
    fetcherFactory: FetcherFactory?,
    interceptorIndex: Any?,
    options: Box<ImageOptions>,
    eventListener: EngineListener,
): Any? {
    return ImageEngine.fetchResult(
        thisRef,
        result.value as FetchRequest,
        components.value,
        fetcherFactory,
        interceptorIndex,
        options.value,
        eventListener
    )
}
