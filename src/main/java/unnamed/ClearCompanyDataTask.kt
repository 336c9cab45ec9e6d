/*
 * Removes the chat items, then the news items, in one coroutine; if clearing chat throws, the news
 * call is never reached and the news stays.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * What clearCompanyData launches: the company's chat and news are removed, so none of them shows
 * under another company.
 */
class ClearCompanyDataTask(private val dao: LocalDataSourceImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dao.clearChatItems()
        dao.clearNewsItems()
    }
}
