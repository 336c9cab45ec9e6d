package unnamed

/** A chat item that the backend did not take, or whose file is gone. */
class ChatSendException(message: String) : Exception(message)

/** A file to attach that is over the 5,000,000-byte limit. */
class FileTooLargeException(message: String) : Exception(message)
