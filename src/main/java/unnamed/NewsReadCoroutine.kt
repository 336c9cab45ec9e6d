package unnamed

private suspend fun readNews(viewModel: NewsViewModel, newsItem: ChatMessage) {
    // Stores a copy marked read; newsItem itself is not changed.
    viewModel.repository.updateMessages(listOf(newsItem.copy(isRead = true)))
}
