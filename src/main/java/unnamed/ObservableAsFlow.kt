/*
 * Adapts an RxJava ObservableSource into a Kotlin Flow. Each collect opens a new channelFlow and
 * subscribes a FlowEmitObserver, which forwards items, completion and errors into the channel. The
 * flow then waits in awaitClose until the channel closes or collection is cancelled, and
 * DisposeOnCancel disposes the subscription through the AtomicReference both of them share.
 */
package unnamed

import io.reactivex.Observer
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.channelFlow
import java.util.concurrent.atomic.AtomicReference

class ObservableAsFlow<T : Any>(private val source: ObservableSource<T>) : kotlinx.coroutines.flow.Flow<T> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<T>) {
        channelFlow<T> {
            // Written by the observer in onSubscribe and swapped by the close handler; whichever
            // of them comes second disposes the subscription.
            val disposableRef = AtomicReference<Disposable>()
            source.subscribe(FlowEmitObserver(this, disposableRef))
            awaitClose(DisposeOnCancel(disposableRef))
        }.collect(collector)
    }

    private class FlowEmitObserver<T : Any>(
        private val producer: ProducerScope<T>,
        private val ref: AtomicReference<Disposable>,
    ) : Observer<T> {
        override fun onComplete() {
            producer.close()
        }
        override fun onError(throwable: Throwable) {
            producer.close(throwable)
        }
        override fun onSubscribe(disposable: Disposable) {
            // If the close handler already stored its disposed marker, compareAndSet fails and the
            // new subscription is disposed at once; ref is never set back to null, so the loop
            // ends by its second pass.
            while (true) {
                if (ref.compareAndSet(null, disposable)) break
                if (ref.get() != null) {
                    disposable.dispose()
                    break
                }
            }
        }
        override fun onNext(value: T) {
            try {
                // trySendBlocking blocks the Rx thread while the channel buffer is full, and on a
                // closed channel it returns a failure result instead of throwing.
                producer.trySendBlocking(value)
            } catch (e: InterruptedException) {
                // interrupted while waiting to send; the value is dropped
            }
        }
    }

    private class DisposeOnCancel(private val ref: AtomicReference<Disposable>) : () -> Unit {
        override fun invoke() {
            // Storing the disposed marker before disposing means a later onSubscribe finds ref
            // non-null and disposes its own subscription.
            ref.getAndSet(Disposables.disposed())?.dispose()
        }
    }
}
