/*
 * Handles one push message per processMessage call, in a fixed order: save the airport offer,
 * convert the order, publish kind and order on stateSubject, post a notification when there is a
 * title, bring StartActivity forward for some kinds, send urgent orders to the suggestion screen
 * or queue a sound, signal list refreshes and queue and screen events, and finally save news and
 * chat items in the background. Screens take part by subscribing to stateSubject and orderUpdates;
 * the kind sets in the companion decide which steps each kind triggers.
 */
package unnamed

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.dorrania.multipassme.R
import com.dorrania.multipassme.ui.start.StartActivity
import com.dorrania.multipassme.ui.suggest.OrderSuggestActivity

import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject

import java.util.EnumSet
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber

import unnamed.MessageType.*

class OrderNotificationHandler(
        private val appDao: AppDao,
        private val fareCalculator: FareCalculator,
        private val context: Context,
        private val eventBus: Router,
        private val ordersProcessor: OrdersProcessor,
        private val appSettings: AppSettings,
        private val soundPlayer: SoundPlayer,
) {
    // Database writes from processMessage run on this IO scope, so processMessage returns before
    // they finish.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Serialized so that onNext calls from different threads are delivered one at a time.
    @JvmField
    val stateSubject = PublishSubject.create<StatePair>().toSerialized()
    // Late subscribers get only the suggestions emitted in the last 5 seconds. Older ones are
    // dropped, so a stale urgent order is never replayed.
    @JvmField
    val orderUpdates = ReplaySubject.createWithTime<Event<Order>>(5, TimeUnit.SECONDS, Schedulers.newThread())
    // Chooses how urgent orders are delivered: through orderUpdates to the suggestion screen while
    // it is in the foreground, otherwise by starting OrderSuggestActivity.
    @JvmField
    var suggestForeground = false

    // A kind may sit in several sets and then triggers every matching step; example:
    // ORDER_CANCELLED brings StartActivity forward and also refreshes the orders list.
    companion object {
        /**
         * Kinds that start StartActivity with NEW_TASK after any notification has been posted.
         */
        val foregroundKinds = EnumSet.of(
                YOUR_NEW_ORDER,
                NEW_ORDER_REMINDER,
                ACCEPT_BOOKED_ORDER,
                ORDER_UPDATED,
                ORDER_CANCELLED,
                ORDER_TIMEOUT,
                ORDER_COMPLETED,
                SHOW_VNUKOVO,
                ENTER_PARKING,
        )
        /**
         * Kinds that push true to MyOrdersViewModel.events; NEXT_ORDER_IN_CHAIN refreshes the list
         * without bringing the app forward.
         */
        private val refreshOrdersKinds = EnumSet.of(
                YOUR_NEW_ORDER,
                NEXT_ORDER_IN_CHAIN,
                ORDER_UPDATED,
                ORDER_CANCELLED,
                ORDER_TIMEOUT,
                ORDER_COMPLETED,
        )
        /**
         * Kinds that emit on eventBus.queueEvents; MISSED_PARKING, HIDE_VNUKOVO and
         * VNUKOVO_QUEUE_UPDATE do only that and open no screen.
         */
        private val vnukovoKinds: EnumSet<MessageType> = EnumSet.of(
                SHOW_VNUKOVO,
                HIDE_VNUKOVO,
                VNUKOVO_QUEUE_UPDATE,
                MISSED_PARKING,
        )
        /**
         * Kinds that open screen_vnukovo through eventBus.screenSubject.
         */
        private val vnukovoScreenKinds: EnumSet<MessageType> = EnumSet.of(
                SHOW_VNUKOVO,
                ENTER_PARKING,
        )
    }

    // Synchronous up to the database writes: every step before them runs on the caller's thread,
    // in the order written. remindIn is read only for OFFER_TO_GO_AIRPORT, while newsItem and
    // chatDialog are saved whatever the kind, so any message may carry them.
    fun processMessage(
            kind: MessageType,
            title: String?,
            remindIn: Long,
            message: String?,
            taxiOrder: TaxiOrder?,
            newsItem: NewsItem?,
            chatDialog: ChatDialog?,
    ) {
        // Both values are overwritten on every OFFER_TO_GO_AIRPORT, including with a null title.
        if (kind == OFFER_TO_GO_AIRPORT) {
            appSettings.airportOfferText = title
            appSettings.airportOfferRemindIn = remindIn
        }
        // Only NEW_URGENT_ORDER maps to AVAILABLE. A null taxiOrder gives a null order.
        val order = taxiOrder?.toOrder(
                when (kind) {
                    NEW_URGENT_ORDER -> Order.Mode.AVAILABLE
                    else -> Order.Mode.MY_BOOKED
                },
        )
        // Emitted for every kind before any notification, even when order is null.
        stateSubject.onNext(StatePair(kind, order))
        // Any kind not listed in MessageType.otherChannelKinds() lands on ORDERS and shares its
        // single notification id.
        val channelKind = if (kind in MessageType.otherChannelKinds()) {
            NotificationChannelType.OTHER
        } else {
            NotificationChannelType.ORDERS
        }
        // A notification is shown only when there is a title. The message rides along as an extra
        // for StartActivity.
        if (title != null) {
            Timber.e("showNotification: '%s'", title)
            val startIntent = Intent(context, StartActivity::class.java).putExtra("com.dorrania.multipassme.RITM_LK_PAGE", message)
            // Android 12 and later require an explicit mutability flag. With request code 0 and
            // the same target, FLAG_UPDATE_CURRENT replaces the extra of the existing
            // PendingIntent.
            val contentIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            val notificationManager = NotificationManagerCompat.from(context)
            // Channels exist only on Android 8 and later. Each one is created once and reused
            // afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                var channel = notificationManager.getNotificationChannel(channelKind.channelId)
                if (channel == null) {
                    channel = NotificationChannels.create(channelKind.channelId, channelKind.channelName)
                    notificationManager.createNotificationChannel(channel)
                }
            }
            // Below Android 8 the compat builder ignores the channel id, so the same builder works
            // on every version.
            val builder = NotificationCompat.Builder(context, channelKind.channelId)
            builder.setSmallIcon(R.drawable.ic_notif)
            builder.setColor(ContextCompat.getColor(context, R.color.white))
            builder.setContentTitle(title)
            // On Android 6 and earlier the message title is replaced by the app name.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                builder.setContentTitle(context.getString(R.string.app_name))
            }
            // A tap opens StartActivity with the message extra, and setAutoCancel removes the
            // notification at the same time.
            builder.setContentIntent(contentIntent)
            builder.setAutoCancel(true)
            // The defaults and MAX priority take effect only below Android 8; from 8 on the
            // channel's high importance decides.
            builder.setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
            builder.setStyle(NotificationCompat.BigTextStyle())
            // Without the permission on Android 13 and later, a toast is shown and notify is
            // skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Timber.tag("MessageHandler").e("Missing POST_NOTIFICATIONS permission")
                // The toast is posted to the main looper because processMessage may run on a
                // thread without a Looper, where a Toast cannot be shown.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, context.getString(R.string.message_handler_missing_post_notification_permission), Toast.LENGTH_LONG).show()
                }
            } else {
                try {
                    // The id is fixed per channel kind, so each new notification replaces the
                    // previous one on that channel.
                    val notifyId = channelKind.notificationId
                    notificationManager.notify(notifyId, builder.build())
                } catch (e: SecurityException) {
                    Timber.tag("MessageHandler").e("Error in showNotification: $e")
                }
            }
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (kind in foregroundKinds) {
            val intent = Intent(context, StartActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ExtensionsKt.startActivitySafely(context, intent)
        }
        when (kind) {
            NEW_URGENT_ORDER -> {
                // The urgent order is dropped, and no sound is queued, while there is a current
                // order. The foreground path queues no sound either.
                if (order != null && fareCalculator.getCurrentOrder() == null) {
                    // Recorded before delivery, so the id is known whichever path the order takes
                    // next.
                    ordersProcessor.addKnownOrderId(order.id)
                    if (suggestForeground) {
                        // the suggestion screen is in the foreground: deliver through the replay subject
                        orderUpdates.onNext(Event(order))
                    } else {
                        Timber.e("showSuggestionActivity")
                        // NO_HISTORY keeps the suggestion screen off the back stack once the user
                        // leaves it.
                        val intent = Intent(context, OrderSuggestActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                .putExtra("order", AppConfig.json.toJson(order))
                        ExtensionsKt.startActivitySafely(context, intent)
                        soundPlayer.enqueue(kind)
                    }
                }
            }
            else -> soundPlayer.enqueue(kind)
        }
        if (kind in refreshOrdersKinds) {
            // A static subject on MyOrdersViewModel, reached without any view model instance; the
            // value true carries no data.
            MyOrdersViewModel.events.onNext(true)
        }
        if (kind in vnukovoKinds) {
            // Unit carries no data: subscribers learn only that one of vnukovoKinds arrived.
            eventBus.queueEvents.tryEmit(Unit)
        }
        // SHOW_VNUKOVO both posts queueEvents and opens the screen. ENTER_PARKING only opens
        // the screen.
        if (kind in vnukovoScreenKinds) {
            // The screen id is wrapped in an Event, whose handled flag lets one consumer act on it
            // once.
            eventBus.screenSubject.onNext(Event(R.id.screen_vnukovo))
        }
        newsItem?.let { item ->
            val model = item.toModel()
            // The conversion runs on the caller's thread and only the insert goes to the IO scope;
            // because of the SupervisorJob, a failed insert does not cancel the scope for later
            // ones.
            scope.launch { appDao.insertNewsItems(listOf(model)) }
        }
        chatDialog?.let { source ->
            val chatItem = source.toChatItem()
            // The news insert and the chat insert are separate coroutines, so either may finish
            // first.
            scope.launch { appDao.insertChatItem(chatItem) }
        }
    }
}
