/*
 * Lazy sequence whose first element comes from start and each later element from step applied to
 * the previous one, ending at the first null. Each iterator begins again from start, so both
 * functions run again for every iteration.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class TransformingSequence<T> implements Sequence<T> {
	public final Function0<T> start;
	public final Function1<T, T> step;
	
	@SuppressWarnings("unchecked")
	public TransformingSequence(Function0 start, Function1 step) {
		this.start = (Function0<T>) start;
		this.step = (Function1<T, T>) step;
	}
	
	@Override
	public final Iterator<T> iterator() {
		final class SequenceIterator implements Iterator<T>, KMappedMarker {
			
			// -2: not started, -1: value consumed, 0: finished, 1: value ready
			private int state = -2;
			private T nextValue;
			
			private void computeNext() {
				T next;
				if (state == -2) next = start.invoke();
				else next = step.invoke(nextValue);
				nextValue = next;
				// Example: if start gives 1 and step returns x + 1 while below 3 and null
				// otherwise, the sequence yields 1, 2, 3 and then stops.
				state = nextValue == null ? 0 : 1;
			}
			
			@Override
			public boolean hasNext() {
				if (state < 0) computeNext();
				// hasNext computes at most one value ahead, and repeated calls reuse it until next
				// consumes it.
				return state == 1;
			}
			
			@Override
			public T next() {
				if (state < 0) computeNext();
				// Once null has been produced the state stays 0, so step is not called again.
				if (state == 0) throw new NoSuchElementException();
				T result = nextValue;
				state = -1;
				return result;
			}
			
			@Override
			public void remove() {
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
			}
		}
		return new SequenceIterator();
	}
}
