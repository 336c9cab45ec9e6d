/*
 * Turns the repository's news stream into LiveData for the list and maps every emitted list to an
 * unread count for the drawer, so the count always follows the list. markRead runs readNews and
 * then confirmNews one after the other in a single IO coroutine, so confirmation starts only once
 * readNews has returned.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The news list, newest first, and the drawer's count of unread news, both from the NewsItem table.
 */
class NewsViewModel(@JvmField val repository: AppDao, @JvmField val periodicWorker: PeriodicWorker) : ViewModel() {
    @JvmField
    val news: LiveData<List<NewsMessage>> = repository.observeNewsItems().asLiveData()

    @JvmField
    val newsCount: LiveData<NewsSummary> = news.map { list -> NewsSummary(list.count { !it.read }) }

    /** Marks the item read, then confirms every read, unconfirmed item to the backend. */
    fun markRead(newsItem: NewsMessage) {
        viewModelScope.launch(Dispatchers.IO) {
            readNews(this@NewsViewModel, newsItem)
            periodicWorker.confirmNews()
        }
    }
}

/** The drawer's news count. */
class NewsSummary(@JvmField val count: Int)
