/*
 * Merges two request option sets so the unique set overrides the base, with the selector option
 * blended field by field. The class also acts as an instance factory that hands the container to
 * the messaging registrar, and carries small string-building helpers.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import java.util.Objects;

public final class OptionsMerger
    implements InstanceFactory
{
    public OptionsMerger()
    {
    }

    @Override
    public Object create(DependencyContainer container)
    {
        return FirebaseMessagingRegistrar.a(container);
    }

    public static OptionsSnapshot mergeOptions(RequestPriority unique, RequestPriority base)
    {
        // Two null inputs give the shared EMPTY snapshot instead of a new object.
        if((unique == null) && (base == null))
            return OptionsSnapshot.EMPTY;
        MutableOptions merged;
        // Starting from base keeps options that only base has, and each option from unique then
        // overwrites or inserts on top.
        if(base != null)
            merged = MutableOptions.copyOf(base);
        else
            merged = MutableOptions.create();
        if(unique != null)
        {
            for(RequestPriority.Option option : unique.listOptions())
                mergeOption(merged, base, unique, option);
        }
        return OptionsSnapshot.copyOf(merged);
    }

    public static StringBuilder newBuilder(String first, String second)
    {
        return (new StringBuilder()).append(first).append(second);
    }

    /**
     * For example, ("id", 5) gives "id5".
     */
    public static String concatWithInt(String text, int number)
    {
        return (new StringBuilder(text)).append(number).toString();
    }

    public static String concatWithLong(String text, long number)
    {
        return (new StringBuilder(text)).append(number).toString();
    }

    /**
     * Writes one option from unique into merged under unique's priority; only the selector option
     * may take values from base.
     */
    public static void mergeOption(MutableOptions merged, RequestPriority base, RequestPriority unique, RequestPriority.Option option)
    {
        if(Objects.equals(option, OutputConfig.SELECTOR_OPTION))
        {
            SelectorValue uniqueValue = unique.retrieveOrDefault(option, null);
            SelectorValue baseValue = base == null ? null : base.retrieveOrDefault(option, null);
            // The priority comes from unique even when the inserted value ends up being base's.
            RequestPriority.Priority priority = unique.priorityOf(option);
            if(uniqueValue != null)
            {
                // both set: fields missing from the unique value are taken from the base value
                if(baseValue != null)
                {
                    AspectSetting aspect = uniqueValue.aspect == null ? baseValue.aspect : uniqueValue.aspect;
                    StrategySetting strategy = uniqueValue.strategy == null ? baseValue.strategy : uniqueValue.strategy;
                    FilterSetting filter = uniqueValue.filter == null ? baseValue.filter : uniqueValue.filter;
                    // A mode of 0 counts as unset: unique mode 0 with base mode 3 gives 3, while
                    // unique mode 2 keeps 2.
                    int mode = uniqueValue.mode == 0 ? baseValue.mode : uniqueValue.mode;
                    uniqueValue = new SelectorValue(aspect, strategy, filter, mode);
                }
            } else
            {
                // With no unique value, the base value is inserted, which is null when base is
                // null or lacks the option.
                uniqueValue = baseValue;
            }
            merged.insertOption(option, priority, uniqueValue);
        } else
        {
            // Every other option takes unique's value unchanged, with no look at base.
            merged.insertOption(option, unique.priorityOf(option), unique.retrieve(option));
        }
    }

    public static void fail(Object obj, int i, int j, int k)
    {
        throw null;
    }
}
