/*
 * Handles push messages and new push tokens with collaborators that onCreate takes from the
 * application component. A message's data map gives a body, a type, a page value and three JSON
 * payloads, each parsed on its own so one bad payload only leaves that value null. The type must
 * name a MessageType before everything goes to the notification handler. A new token is saved to
 * settings, then uploaded in a background coroutine.
 */
package com.dorrania.multipassme.services

import com.dorrania.multipassme.App
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppConfig
import unnamed.AppSettings
import unnamed.ChatDialog
import unnamed.DateFormatter
import timber.log.Timber
import unnamed.MessageType
import unnamed.NewsItem
import unnamed.OrderNotificationHandler
import unnamed.PeriodicWorker
import unnamed.ProviderFactory
import unnamed.sendFirebaseToken
import unnamed.TaxiOrder
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseService : FirebaseMessagingService() {
    /**
     * Set in onCreate; reading any of these four before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var errorReporter : FirebaseCrashlytics
    lateinit var messageHandler : OrderNotificationHandler
    lateinit var pushTokenUploader : PeriodicWorker
    lateinit var settings : AppSettings

    /**
     * Called when message is received.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.i("onMessageReceived, sent time: %s, data: %s", DateFormatter.formatFullDate(remoteMessage.sentTime), remoteMessage.data)
        remoteMessage.data.apply{
            // A missing key yields null, so body, type and ritmLkPage may all be null.
            val body = getOrDefault("body", null)
            val type = getOrDefault("type", null)
            val ritmLkPage = getOrDefault("ritmLkPage", null)
            var order : TaxiOrder? = null
            var newsItem: NewsItem? = null
            var chatItem: ChatDialog? = null
            try {
                order = AppConfig.json.fromJson<TaxiOrder>(getOrDefault("order", null), TaxiOrder::class.java)
            } catch (e: Exception) {
                Timber.w("can't parse order: %s", e.toString())
            }
            try {
                newsItem = AppConfig.json.fromJson(getOrDefault("newsItem", null), NewsItem::class.java)
            } catch (e: Exception) {
                Timber.w("can't parse newsItem: %s", e.toString())
            }
            try {
                chatItem = AppConfig.json.fromJson<ChatDialog>(getOrDefault("dialog", null), ChatDialog::class.java)
            } catch (e: Throwable) {
                Timber.w("can't parse chatItem: %s", e.toString())
            }
            // type!! throws on a missing type and valueOf throws on an unknown name; both reach
            // onFailure, so type "FOO" is logged and recorded with nothing processed. onSuccess
            // runs outside runCatching, so exceptions from processMessage propagate.
            runCatching {
                MessageType.valueOf(type!!)
            }.onSuccess {
                messageHandler.processMessage(
                    it,
                    body,
                    remoteMessage.sentTime,
                    ritmLkPage,
                    order,
                    newsItem,
                    chatItem
                )
            }.onFailure{
                Timber.w("unknown message type: " + type)
                errorReporter.recordException(it)
            }
        }
    }

    /**
     * Called when a new push token is issued.
     */
    override fun onNewToken(token: String) {
        Timber.i("onNewToken: %s", token)
        settings.pushToken = token
        // GlobalScope ties the upload to no lifecycle, so it can outlive the service; it runs on
        // Dispatchers.Default.
        GlobalScope.launch {
            pushTokenUploader.sendFirebaseToken()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // App.onCreate sets appComponent before any service is created, so !! fails only if that
        // did not happen.
        App.appComponent!!.apply {
            errorReporter = ProviderFactory.create(this.errorReporterProvider)
            messageHandler = this.messageHandlerProvider.get()
            pushTokenUploader = this.periodicWorkerProvider.get()
            settings = this.settingsProvider.get()
        }
    }
}
