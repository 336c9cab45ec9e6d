package unnamed;

/**
 * Keeps uncompleted services without an image, and any service whose image is not yet sent.
 */
public final class DoneExtraServiceDeleter extends h12 {
    public DoneExtraServiceDeleter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM ExtraService WHERE (image IS NULL AND completed = 1) OR (image IS NOT NULL AND imageSent = 1)";
    }
}
