package unnamed;

/**
 * Deletes one InspectionAngle row by its numeric id, ignoring every other field.
 */
public final class InspectionAngleDeleter extends od0 {
    public InspectionAngleDeleter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM `InspectionAngle` WHERE `id` = ?";
    }

    @Override
    public final void d(o52 statement, Object entity) {
        statement.q0(1, ((InspectionAngle) entity).id);
    }
}
