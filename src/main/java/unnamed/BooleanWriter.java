package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class BooleanWriter implements ValueEncoder
{
	/**
	 * value1 must be a ValueEncoderContext and value0 a Boolean, or the casts throw.
	 */
	@Override
	public final void encode(Object value0, Object value1) throws IOException
	{
		((ValueEncoderContext) value1).add((Boolean) value0);
	}
}
