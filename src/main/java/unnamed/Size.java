/*
 * An immutable width and height pair of SizeDimension values with value equality; DEFAULT has both
 * dimensions Unspecified and is built once in the static block.
 */
package unnamed;

public final class Size
{
	public final SizeDimension width;
	public final SizeDimension height;
	/**
	 * Both dimensions are unspecified.
	 */
	public static final Size DEFAULT;

	static
	{
		Size size = new Size(SizeDimension.Unspecified.INSTANCE, SizeDimension.Unspecified.INSTANCE);
		DEFAULT = size;
	}

	public Size(SizeDimension width, SizeDimension height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * Equality compares both dimensions, as hashCode does, so equal sizes also hash equally.
	 */
	@Override
	public final boolean equals(Object other)
	{
		if (this == other) return true;
		if (!(other instanceof Size)) return false;
		
		var size = (Size) other;
		if (!Equality.areEqual(this.width, size.width)) return false;
		if (!Equality.areEqual(this.height, size.height)) return false;

		return true;
	}

	@Override
	public final int hashCode()
	{
		// The hash is 31 times the width's hash plus the height's, so swapping width and height
		// usually changes it; both dimensions must be non-null here.
		int result = width.hashCode();
		result = 31 * result + height.hashCode();
		return result;
	}

	@Override
	public final String toString()
	{
		return "Size(width=" + this.width + ", height=" + this.height + ")";
	}
}
