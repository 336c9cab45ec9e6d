/*
 * Captures a full generic Type, either from the type argument of an anonymous subclass or from a
 * Type passed in. The type is canonicalized, its raw class derived and its hash stored once.
 * Equality compares types through TypeUtil.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeCapture<T> {
    public final int hash;
    public final Class<? super T> rawType;
    public final Type type;

    public TypeCapture() {
        // Needs a direct subclass with a type argument: new TypeCapture<List<String>>() {} yields
        // type List<String> and rawType List.
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (genericSuperclass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
            if (parameterizedType.getRawType() == TypeCapture.class) {
                Type canonical = TypeUtil.canonicalize(parameterizedType.getActualTypeArguments()[0]);
                this.type = canonical;
                this.rawType = (Class<? super T>) TypeUtil.getRawType(canonical);
                this.hash = this.type.hashCode();
                return;
            }
        } else if (genericSuperclass == TypeCapture.class) {
            // Only a raw subclass reaches this message. A deeper subclass, whose superclass is not
            // TypeCapture itself, falls through to the last throw.
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    public TypeCapture(Type type) {
        // Throws NullPointerException for a null type.
        type.getClass();
        this.type = TypeUtil.canonicalize(type);
        this.rawType = (Class<? super T>) TypeUtil.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public final boolean equals(Object obj) {
        return (obj instanceof TypeCapture) && TypeUtil.equal(this.type, ((TypeCapture) obj).type);
    }

    public final int hashCode() {
        // Cached in the constructor. Since type is final, the hash stays consistent with equals.
        return this.hash;
    }

    public final String toString() {
        return TypeUtil.typeToString(this.type);
    }
}
