/*
 * Saves a copy of the news item with read set to true through the repository.
 */
package unnamed

internal suspend fun readNews(viewModel: NewsViewModel, newsItem: NewsMessage) {
    viewModel.repository.insertNewsItems(listOf(newsItem.copy(read = true)))
}
