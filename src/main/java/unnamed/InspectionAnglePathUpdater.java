package unnamed;

/**
 * Parameter 1 is the new path and parameter 2 is the row id.
 */
public final class InspectionAnglePathUpdater extends h12 {
    public InspectionAnglePathUpdater(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "UPDATE InspectionAngle SET filepath = ? WHERE id = ?";
    }
}
