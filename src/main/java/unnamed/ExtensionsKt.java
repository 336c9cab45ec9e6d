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
    public static final String sanitizeFileName(String name) {
        String sanitized;
        // "." and ".." cannot be used as file names
        if (Intrinsics.areEqual(name, ".") || Intrinsics.areEqual(name, "..")) {
            name = null;
        }
        if (name != null) {
            sanitized = Pattern.compile("[\u0000/]").matcher(name).replaceAll("_");
        } else {
            sanitized = null;
        }
        return sanitized == null || StringsKt.isBlank(sanitized) ? "<файл без имени>" : sanitized;
    }

    public static final ColorStateList resolveColorStateList(android.content.Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return AppCompatResources.getColorStateList(context, typedValue.resourceId);
    }

    public static final Toast makeToast(android.content.Context context, int messageRes, int duration) {
        Toast toast;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Toast platformToast = Toast.makeText(context, context.getResources().getText(messageRes), duration);
            SafeToast.setContext(platformToast.getView(), new SafeToastContext(context));
            toast = new SafeToast(context, platformToast);
        } else {
            toast = Toast.makeText(context, messageRes, duration);
        }
        return toast;
    }

    /** Collects the flow into the action while the owner is at least started. */
    public static final <T> void launchUpdate(final Flow<T> flow, final LifecycleOwner fragmentViewLifecycleOwner, final FlowCollector<T> updateAction) {
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(fragmentViewLifecycleOwner);
        LaunchWhenStartedCoroutine coroutine = new LaunchWhenStartedCoroutine(fragmentViewLifecycleOwner, (scope, continuation) -> flow.collect(updateAction, continuation));
        BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> coroutine.collectWhenStarted(continuation));
    }

    public static final <T> Object postUpdate(final MutableStateFlow<T> state, final Function1<? super T, ? extends T> transform, Continuation<? super Unit> continuation) {
        // Replaces the current value with the transformed one on the main dispatcher
        return BuildersKt.withContext(Dispatchers.getMain(), (scope, inner) -> {
            state.setValue(transform.invoke(state.getValue()));
            return Unit.INSTANCE;
        }, continuation);
    }

    public static final String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public static final boolean startActivitySafely(android.content.Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Timber.d("startActivity failed: " + e);
            ProviderFactory.create(App.appComponent.errorReporterProvider).recordException(e);
            return false;
        }
    }
}
