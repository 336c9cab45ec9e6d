package unnamed;

/**
 * No WHERE clause, so every row is marked completed.
 */
public final class ExtraServiceCompleteAll extends h12 {
    public ExtraServiceCompleteAll(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "UPDATE ExtraService SET completed = 1";
    }
}
