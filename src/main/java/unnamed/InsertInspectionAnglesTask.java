/*
 * Writes a list of InspectionAngle rows through the repository's inserter inside one database
 * transaction, so either all rows are stored or none.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Inserts a list of inspection angles in one transaction.
 */
public final class InsertInspectionAnglesTask implements Callable<Unit> {
    public final LocalDataSourceImpl dao;
    public final List<InspectionAngle> angles;

    public InsertInspectionAnglesTask(LocalDataSourceImpl dao, List<InspectionAngle> angles) {
        this.dao = dao;
        this.angles = angles;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            dao.inspectionAngleInserter.insert(angles);
            // Reached only when the insert did not throw; endTransaction in finally then commits,
            // and otherwise rolls back.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
