package unnamed;

import java.util.List;

/**
 * The local database's access object; here only what ReportSender's senders use (issue 3 brings
 * the rest).
 */
public interface AppDao {
    OrderStatusChange getUnsentOrderStatusChange();

    void updateOrderStatusChange(OrderStatusChange orderStatusChange);

    List<InspectionAngle> getReadyUnsentInspectionAngles();

    void markInspectionAngleSent(long id);
}
