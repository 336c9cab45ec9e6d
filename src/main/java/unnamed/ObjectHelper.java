/*
 * Offers a null-tolerant equality check and a small builder that renders an object as its simple
 * class name followed by named field values.
 */
package unnamed;

import java.util.ArrayList;
import com.google.android.gms.common.internal.Preconditions;

public final class ObjectHelper {
    public static boolean equal(Object first, Object second) {
        // Both null gives true, and only first being null gives false. Otherwise the result comes
        // from first.equals(second).
        return first == second || (first != null && first.equals(second));
    }

    public static final class ToStringBuilder {
        public final Object target;
        public final ArrayList fields;

        public ToStringBuilder(Object target) {
            // A null target is rejected here, so toString can always read its class name.
            Preconditions.checkNotNull(target);
            this.target = target;
            this.fields = new ArrayList();
        }

        public final void add(Object value, String name) {
            // Each entry is stored as already formatted text, so a later change to value does not
            // alter the output.
            this.fields.add(name + "=" + value);
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder(100);
            sb.append(this.target.getClass().getSimpleName());
            sb.append('{');
            ArrayList fields = this.fields;
            int size = fields.size();
            // Entries appear in the order add was called, separated by ", ". For example, adding 1
            // as "a" then 2 as "b" to a Foo yields "Foo{a=1, b=2}", and with no entries the result
            // is "Foo{}".
            for (int i = 0; i < size; i++) {
                sb.append((String) fields.get(i));
                if (i < size - 1) {
                    sb.append(", ");
                }
            }
            sb.append('}');
            return sb.toString();
        }
    }
}
