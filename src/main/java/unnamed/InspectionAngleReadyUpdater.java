package unnamed;

/**
 * Marks every angle of one session ready; parameter 1 is the sessionId.
 */
public final class InspectionAngleReadyUpdater extends h12 {
    public InspectionAngleReadyUpdater(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "UPDATE InspectionAngle SET ready = 1 WHERE sessionId = ?";
    }
}
