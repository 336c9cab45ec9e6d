package unnamed;

/**
 * nullif sends an id of 0 as NULL, and OR ABORT fails the statement on a conflict.
 */
public final class ExtraServiceInserter extends od0 {
    public ExtraServiceInserter(ou1 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "INSERT OR ABORT INTO `ExtraService` (`id`,`image`,`groupId`,`maxCount`,`maxPrice`,`reqFile`,`completed`,`imageSent`,`text`,`price`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(o52 statement, Object entity) {
        OrderRequest extraService = (OrderRequest) entity;
        statement.q0(1, extraService.id);
        if (extraService.getImage() == null) {
            statement.H(2);
        } else {
            statement.x(2, extraService.getImage());
        }

        // groupId is always bound, while maxCount, maxPrice and price keep their nulls. Column
        // order here differs from the OrderRequest constructor order.
        statement.q0(3, extraService.getGroupId());
        if (extraService.getMaxCount() == null) {
            statement.H(4);
        } else {
            statement.q0(4, extraService.getMaxCount().intValue());
        }

        if (extraService.getMaxPrice() == null) {
            statement.H(5);
        } else {
            statement.q0(5, extraService.getMaxPrice());
        }

        // reqFile, completed and imageSent go in as 1L or 0L.
        statement.q0(6, extraService.getReqFile() ? 1L : 0L);
        statement.q0(7, extraService.completed ? 1L : 0L);
        statement.q0(8, extraService.imageSent ? 1L : 0L);
        if (extraService.getText() == null) {
            statement.H(9);
        } else {
            statement.x(9, extraService.getText());
        }

        if (extraService.getPrice() == null) {
            statement.H(10);
        } else {
            statement.q0(10, extraService.getPrice());
        }

    }
}
