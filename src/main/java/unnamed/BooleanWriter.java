package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class BooleanWriter implements ValueEncoder
{
	/**
	 * context must be a ValueEncoderContext and value a Boolean, or the casts throw.
	 */
	@Override
	public final void encode(Object value, Object context) throws IOException
	{
		((ValueEncoderContext) context).add((Boolean) value);
	}
}
