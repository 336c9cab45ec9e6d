/*
 * Suspends while the given DAO clears its company data.
 */
package unnamed

internal suspend fun clearCompanyDataCoroutine(dao: AppDao) {
    dao.clearCompanyData()
}
