/*
 * Wraps a Retrofit Call as an Observable that, for each subscriber, clones the call, runs it
 * synchronously and emits the single Response before completing. CallDisposable ties disposal to
 * cancelling that clone, and every emit step checks its disposed flag so a disposed observer gets
 * no further events. Errors thrown after onComplete, or by onError itself, go to RxJavaPlugins
 * instead of the observer.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Call;
import retrofit2.Response;

public final class ResponseObservable<T> extends Observable<Response<T>> {
    public final Call<T> call;

    public ResponseObservable(Call<T> call) {
        this.call = call;
    }

    @Override
    public void subscribeActual(Observer<? super Response<T>> observer) {
        // A Retrofit Call can be executed only once, so each subscription runs its own clone.
        Call<T> call = this.call.clone();
        CallDisposable callDisposable = new CallDisposable(call);
        observer.onSubscribe(callDisposable);
        if (!callDisposable.disposed) {
            boolean terminated = false;
            try {
                Response<T> response = call.execute();
                if (!callDisposable.disposed) {
                    observer.onNext(response);
                }

                if (!callDisposable.disposed) {
                    terminated = true;
                    observer.onComplete();
                }
            } catch (Throwable error) {
                Exceptions.throwIfFatal(error);
                // Once onComplete has been called the observer must receive no more events, so the
                // error goes to the global handler instead.
                if (terminated) {
                    RxJavaPlugins.onError(error);
                } else if (!callDisposable.disposed) {
                    try {
                        observer.onError(error);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(new Throwable[]{error, inner}));
                    }
                }
            }

        }
    }

    public static final class CallDisposable implements Disposable {
        public final Call<?> call;
        public volatile boolean disposed;

        public CallDisposable(Call<?> call) {
            this.call = call;
        }

        public void dispose() {
            this.disposed = true;
            this.call.cancel();
        }

        public boolean isDisposed() {
            return this.disposed;
        }
    }
}
