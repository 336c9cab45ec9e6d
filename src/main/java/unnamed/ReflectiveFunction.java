/*
 * Java view of a reflected Kotlin callable: call it with positional or mapped arguments and
 * inspect its parameters, return type, visibility and modifiers.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KType;
import kotlin.reflect.KVisibility;

public interface ReflectiveFunction<R> extends KAnnotatedElement {
    R call(final Object... p0);

    R callBy(final Map<Object, ?> p0);

    List<Object> getParameters();

    KType getReturnType();

    List<Object> getTypeParameters();

    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
