package unnamed;

public final class StateObserverAdapter implements ActionConsumer, FunctionAdapter {
  public final Function1 function;

  public StateObserverAdapter(VnukovoStateHandler vnukovoStateHandler) {
    this.function = vnukovoStateHandler;
  }

  @Override
  public final void onChanged(Object obj) {
    this.function.invoke(obj);
  }

  @Override
  public final FunctionDelegate<?> getFunctionDelegate() {
    return this.function;
  }

  @Override
  public final boolean equals(Object obj) {
    // Equal to any object that is both an ActionConsumer and a FunctionAdapter wrapping an equal
    // function. This is why hashCode uses only the function.
    return (obj instanceof ActionConsumer) && (obj instanceof FunctionAdapter) && Equality.equal(this.function, ((FunctionAdapter) obj).getFunctionDelegate());
  }

  @Override
  public final int hashCode() {
    return this.function.hashCode();
  }
}
