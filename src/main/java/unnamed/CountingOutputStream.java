/*
 * Output stream that discards every byte and only counts how many were written.
 */
package unnamed;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {

	public long bytesWritten;

	@Override
	public void write(int i) {
		bytesWritten++;
	}

	@Override
	public void write(byte[] b) {
		bytesWritten += b.length;
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public void write(byte[] b, int off, int len) {
		// Rejects ranges outside b, as the OutputStream contract requires; the below-zero test
		// catches off + len overflowing int.
		if (((off < 0) || (off > b.length) || (len < 0) ||
				((off + len) > b.length) || ((off + len) < 0))) {
			throw new IndexOutOfBoundsException();
		}

		bytesWritten += len;
	}
}
