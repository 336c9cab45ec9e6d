/*
 * Singleton function that maps a View to the LifecycleOwner stored in its
 * view_tree_lifecycle_owner tag. It returns null when the tag is missing or holds any other type.
 */
package unnamed;

import android.view.View;

import com.dorrania.multipassme.R;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ViewLifecycleOwnerGetter extends Lambda implements Function1 {
  public static final ViewLifecycleOwnerGetter INSTANCE = new ViewLifecycleOwnerGetter(1);

  public ViewLifecycleOwnerGetter(int arity) {
    super(arity);
  }

  @Override
  public final Object invoke(Object value) {
    View view = (View) value;
    Object tag = view.getTag(R.id.view_tree_lifecycle_owner);
    return tag instanceof LifecycleOwner ? tag : null;
  }
}
