package unnamed;

import java.util.ArrayList;
import com.google.android.gms.common.internal.Preconditions;

public final class ObjectHelper {
    /**
     * Null-safe equality. Two nulls are equal, and a null first argument never calls equals.
     */
    public static boolean equal(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static final class ToStringBuilder {
        public final Object target;
        public final ArrayList fields;

        public ToStringBuilder(Object obj) {
            Preconditions.checkNotNull(obj);
            this.target = obj;
            this.fields = new ArrayList();
        }

        /**
         * Entries keep insertion order. String concatenation renders a null value as "null".
         */
        public final void add(Object obj, String str) {
            this.fields.add(str + "=" + obj);
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder(100);
            sb.append(this.target.getClass().getSimpleName());
            sb.append('{');
            ArrayList arrayList = this.fields;
            int size = arrayList.size();
            // A separator goes only between entries. Two entries give "Foo{a=1, b=2}", and none
            // gives "Foo{}".
            for (int i = 0; i < size; i++) {
                sb.append((String) arrayList.get(i));
                if (i < size - 1) {
                    sb.append(", ");
                }
            }
            sb.append('}');
            return sb.toString();
        }
    }
}
