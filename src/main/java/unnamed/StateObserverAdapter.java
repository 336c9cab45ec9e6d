package unnamed;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class StateObserverAdapter implements Observer, FunctionAdapter {
  public final Function1 function;

  public StateObserverAdapter(VnukovoStateHandler handler) {
    this.function = handler;
  }

  @Override
  public final void onChanged(Object value) {
    this.function.invoke(value);
  }

  @Override
  public final Function<?> getFunctionDelegate() {
    return this.function;
  }

  @Override
  public final boolean equals(Object obj) {
    // Equal to any object that is both an Observer and a FunctionAdapter wrapping an equal
    // function. This is why hashCode uses only the function.
    return (obj instanceof Observer) && (obj instanceof FunctionAdapter) && Intrinsics.areEqual(this.function, ((FunctionAdapter) obj).getFunctionDelegate());
  }

  @Override
  public final int hashCode() {
    return this.function.hashCode();
  }
}
