/*
 * Groups callback interfaces; SizeListener receives a new width and height.
 */
package unnamed;

public interface Listeners {

    interface SizeListener {
        void onSizeChanged(int width, int height);
    }
}
