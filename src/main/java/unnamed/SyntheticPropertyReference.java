/*
 * Property reference whose constructor flags set two things: bit 1 goes to the superclass and bit
 * 2 marks a synthetic Java property. For a synthetic property, compute returns the reference
 * itself, getReflected throws and toString gives a fixed text. Otherwise these calls defer to the
 * superclass. equals compares owner, name, signature and bound receiver with another such
 * reference, or defers to any other reflected property.
 */
package unnamed;

/**
 * Property reference that may refer to a synthetic Java property, for which Kotlin reflection
 * is not supported.
 */
public abstract class SyntheticPropertyReference extends CallableRef implements ReflectProperty {
    public final boolean isSynthetic;

    public SyntheticPropertyReference() {
        // The no-argument constructor always yields a non-synthetic reference.
        isSynthetic = false;
    }

    @Override
    public final ReflectProperty getReflected() {
        if (isSynthetic) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties");
        }
        return (ReflectProperty) super.getReflected();
    }

    @Override
    public final ReflectiveFunction compute() {
        if (isSynthetic) {
            return this;
        }
        return super.compute();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof SyntheticPropertyReference) {
            final SyntheticPropertyReference that = (SyntheticPropertyReference) other;
            return getOwner().equals(that.getOwner())
                    && getName().equals(that.getName())
                    && getSignature().equals(that.getSignature())
                    && Equality.areEqual(getBoundReceiver(), that.getBoundReceiver());
        } else if (other instanceof ReflectProperty) {
            // Equality with any other ReflectProperty is decided by that object against the
            // computed result, which is this reference itself when it is synthetic.
            return other.equals(compute());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is (owner * 31 + name) * 31 + signature. It leaves out the bound receiver,
        // which keeps it consistent with equals.
        return (((getOwner().hashCode() * 31)
                + getName().hashCode()) * 31)
                + getSignature().hashCode();
    }

    @Override
    public final String toString() {
        ReflectiveFunction reflected = compute();
        // When compute gives back this object, as it does for synthetic references, the fixed text
        // is used.
        if (reflected != this) {
            return reflected.toString();
        } else {
            return "property " + getName() + " (Kotlin reflection is not available)";
        }
    }

    public SyntheticPropertyReference(Object receiver, Class owner, String name, String signature, int flags)
    {
        // Flags 3 pass true to the superclass and mark the reference synthetic. Flags 2 pass false
        // and still mark it synthetic.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.isSynthetic = (flags & 2) == 2;
    }
}
