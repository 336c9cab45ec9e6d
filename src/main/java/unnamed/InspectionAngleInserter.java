package unnamed;

/**
 * No nullif here, so the id is inserted as given, even 0. OR REPLACE overwrites a row whose key
 * conflicts.
 */
public final class InspectionAngleInserter extends od0 {
    public InspectionAngleInserter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `InspectionAngle` (`id`,`sessionId`,`name`,`filepath`,`ready`,`sent`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void d(o52 statement, Object entity) {
        InspectionAngle angle = (InspectionAngle) entity;
        statement.q0(1, angle.id);
        String sessionId = angle.sessionId;
        if (sessionId == null) {
            statement.H(2);
        } else {
            statement.x(2, sessionId);
        }

        String name = angle.name;
        if (name == null) {
            statement.H(3);
        } else {
            statement.x(3, name);
        }

        String filepath = angle.filepath;
        if (filepath == null) {
            statement.H(4);
        } else {
            statement.x(4, filepath);
        }

        // Flags go in as 1L or 0L; getReadyUnsentInspectionAngles selects on ready = 1 and sent =
        // 0.
        statement.q0(5, angle.ready ? 1L : 0L);
        statement.q0(6, angle.sent ? 1L : 0L);
    }
}
