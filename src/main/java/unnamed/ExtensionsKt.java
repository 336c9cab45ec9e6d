package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dorrania.multipassme.App;

import java.util.UUID;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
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
        return AppCompatResources.getColorStateList(context, typedValue.resourceId);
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

    /** Collects the flow into the action while the owner is at least started. */
    public static final <T> void launchUpdate(final Flow<T> flow, final LifecycleOwner fragmentViewLifecycleOwner, final FlowCollector<T> updateAction) {
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(fragmentViewLifecycleOwner);
        LaunchWhenStartedCoroutine coroutine = new LaunchWhenStartedCoroutine(fragmentViewLifecycleOwner, (scope, continuation) -> flow.collect(updateAction, continuation));
        BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> coroutine.collectWhenStarted(continuation));
    }

    public static final <T> Object postUpdate(final MutableStateFlow<T> floatStoreBackedComposableState, final Function1<? super T, ? extends T> transform, Continuation<? super Unit> continuation) {
        // Replaces the current value with the transformed one on the main dispatcher
        return BuildersKt.withContext(Dispatchers.getMain(), (scope, inner) -> {
            floatStoreBackedComposableState.setValue(transform.invoke(floatStoreBackedComposableState.getValue()));
            return Unit.INSTANCE;
        }, continuation);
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
