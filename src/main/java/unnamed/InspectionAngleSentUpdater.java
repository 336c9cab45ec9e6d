package unnamed;

/**
 * Parameter 1 is the id of the angle to mark sent.
 */
public final class InspectionAngleSentUpdater extends h12 {
    public InspectionAngleSentUpdater(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "UPDATE InspectionAngle SET sent = 1 WHERE id = ?";
    }
}
