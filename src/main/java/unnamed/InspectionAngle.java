package unnamed;

/**
 * A photo of one side of the car taken for an inspection; the row of the InspectionAngle table
 * (issue 3 makes it the Room entity).
 */
public final class InspectionAngle {
    public final long id;
    public final String sessionId;
    public final String name;
    public final String filepath;
    public final boolean ready;
    public final boolean sent;

    public InspectionAngle(long id, String sessionId, String name, String filepath, boolean ready,
                           boolean sent) {
        this.id = id;
        this.sessionId = sessionId;
        this.name = name;
        this.filepath = filepath;
        this.ready = ready;
        this.sent = sent;
    }
}
