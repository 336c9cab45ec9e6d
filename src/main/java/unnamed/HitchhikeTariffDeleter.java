package unnamed;

/**
 * Deletes one HitchhikeTariff row by id, ignoring every other field.
 */
public final class HitchhikeTariffDeleter extends od0 {
    public HitchhikeTariffDeleter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM `HitchhikeTariff` WHERE `id` = ?";
    }

    @Override
    public final void d(o52 statement, Object entity) {
        statement.q0(1, ((HitchhikeTariff) entity).id);
    }
}
