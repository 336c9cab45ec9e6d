package unnamed;

/**
 * Parameter 1 is the id of the ExtraService whose image is marked sent.
 */
public final class ExtraServiceImageSentUpdater extends h12 {
    public ExtraServiceImageSentUpdater(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "UPDATE ExtraService SET imageSent = 1 WHERE id = ?";
    }

}
