package unnamed;

/**
 * OR REPLACE with nullif: an id of 0 goes in as NULL, and any other id replaces the row with that
 * id.
 */
public final class HitchhikeTariffInserter extends od0 {
    public HitchhikeTariffInserter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `HitchhikeTariff` (`id`,`name`,`minimalCost`,`townKmPrice`,`minutesPrice`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public final void d(o52 statement, Object entity) {
        HitchhikeTariff tariff = (HitchhikeTariff) entity;
        statement.q0(1, tariff.id);
        String name = tariff.name;
        if (name == null) {
            statement.H(2);
        } else {
            statement.x(2, name);
        }

        statement.q0(3, tariff.minimalCost);
        statement.q0(4, tariff.townKmPrice);
        statement.q0(5, tariff.minutesPrice);
    }
}
