package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A callable that also exposes its parameters, return type, visibility and modifiers. call takes
 * positional arguments and callBy takes them keyed in a map.
 */
public interface ReflectiveFunction<R> extends Callable2 {
    R call(final Object... p0);

    R callBy(final Map<Object, ?> p0);

    List<Object> getParameters();

    ReflectType getReturnType();

    List<Object> getTypeParameters();

    ReflectVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
