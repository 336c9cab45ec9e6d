package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.dorrania.multipassme.App;

import java.util.UUID;
import java.util.regex.Pattern;
import timber.log.Timber;

public final class ExtensionsKt {
    public static final String sanitizeFileName(String str) {
        String str2;
        // "." and ".." cannot be used as file names
        if (Intrinsics.areEqual(str, ".") || Intrinsics.areEqual(str, "..")) {
            str = null;
        }
        if (str != null) {
            str2 = Pattern.compile("[\u0000/]").matcher(str).replaceAll("_");
        } else {
            str2 = null;
        }
        return str2 == null || StringsKt.isBlank(str2) ? "<файл без имени>" : str2;
    }

    public static final ColorStateList resolveColorStateList(android.content.Context context, int i) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(i, typedValue, true);
        return x6.c(context, typedValue.resourceId);
    }

    public static final Toast makeToast(android.content.Context context, int i, int i2) {
        Toast makeText;
        Toast toast;
        if (Build.VERSION.SDK_INT == 25) {
            Toast makeText2 = Toast.makeText(context, context.getResources().getText(i), i2);
            SafeToast.setContext(makeText2.getView(), new SafeToastContext(context));
            toast = new SafeToast(context, makeText2);
        } else {
            makeText = Toast.makeText(context, i, i2);
            toast = makeText;
        }
        Toast toast2 = toast;
        return toast2;
    }

    public static final void launchUpdate(final sk0 flow, final qo0 fragmentViewLifecycleOwner, final UpdateAction updateAction) {
        LifecycleCoroutineScopeImpl lifecycleScope = LifecycleScopes.getLifecycleScope(fragmentViewLifecycleOwner);
        rf.b0(lifecycleScope, null, null, new LaunchWhenStartedCoroutine(lifecycleScope, new UpdateCoroutine(flow, updateAction, null), null), 3);
    }

    public static final <T> Object postUpdate(final FloatStoreBackedComposableState<T> floatStoreBackedComposableState, final Function1<? super T, ? extends T> transform, Continuation<? super Unit> continuation) {
        // Replaces the current value with the transformed one on the main dispatcher
        @DebugMetadata(c = "com.dorrania.multipassme.helpers.Extensions$postUpdate$2", f = "Extensions.kt", l = {}, m = "invokeSuspend")
        final class UpdateSuspendLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public final FloatStoreBackedComposableState $this_postUpdate;
            public final Function1 $transform;

            public UpdateSuspendLambda(FloatStoreBackedComposableState floatStoreBackedComposableState, Function1 function1, Continuation continuation) {
                super(2, continuation);
                this.$this_postUpdate = floatStoreBackedComposableState;
                this.$transform = function1;
            }

            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                return (Continuation<Unit>) (Continuation) new UpdateSuspendLambda(this.$this_postUpdate, this.$transform, continuation);
            }

            @Override
            public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
                return ((UpdateSuspendLambda) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                rf.w0(obj);
                FloatStoreBackedComposableState floatStoreBackedComposableState = this.$this_postUpdate;
                floatStoreBackedComposableState.setValue(this.$transform.invoke(floatStoreBackedComposableState.getValue()));
                return Unit.INSTANCE;
            }
        }
        Object withContext = rf.D0(r61.a, new UpdateSuspendLambda(floatStoreBackedComposableState, transform, null), continuation);
        if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }

    public static final String randomUuid() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    public static final boolean startActivitySafely(android.content.Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Timber.d("startActivity failed: " + e);
            AppComponent appComponent = App.appComponent;
            ProviderFactory.create(appComponent.errorReporterProvider).recordException(e);
            return false;
        }
    }
}
