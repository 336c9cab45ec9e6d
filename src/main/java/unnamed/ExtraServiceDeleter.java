package unnamed;

/**
 * Deletes one ExtraService row by id, ignoring every other field of the request.
 */
public final class ExtraServiceDeleter extends od0 {
    public ExtraServiceDeleter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM `ExtraService` WHERE `id` = ?";
    }

    @Override
    public final void d(o52 statement, Object entity) {
        statement.q0(1, ((OrderRequest) entity).id);
    }
}
