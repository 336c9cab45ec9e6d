/*
 * Deletes many extra-service rows through one deleter call, wrapped in a single database
 * transaction and returned as Unit through Callable.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes a list of extra services by id in one transaction.
 */
public final class DeleteExtraServicesTask implements Callable<Unit> {
    public final LocalDataSourceImpl dao;
    public final List<OrderRequest> extraServices;

    public DeleteExtraServicesTask(LocalDataSourceImpl dao, List<OrderRequest> extraServices) {
        this.dao = dao;
        this.extraServices = extraServices;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            dao.extraServiceDeleter.handleMultiple(extraServices);
            // All rows commit together. If handleMultiple throws partway, nothing was marked
            // successful and endTransaction rolls every delete back.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
