package unnamed;

import java.io.IOException;

public final class BooleanWriter implements ValueWriter
{
	/**
	 * value1 must be a ValueWriterContext and value0 a Boolean, or the casts throw.
	 */
	@Override
	public final void write(Object value0, Object value1) throws IOException
	{
		((ValueWriterContext) value1).add((Boolean) value0);
	}
}
