/*
 * Declares every read and write the app makes to its local store, grouped by kind: news, chat
 * items, positions, hitchhike tariffs, inspection angles, order status changes, and extra services
 * kept as OrderRequest, plus one call that clears the company's data. The suspend functions must
 * be called from a coroutine. The plain ones return their results directly, so the caller waits
 * for the work. The Flow and LiveData ones give a stream that the UI can watch.
 */
package unnamed

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow

/**
 * The app's one DAO over its database; LocalDataSourceImpl implements it.
 */
interface AppDao {
    suspend fun insertNewsItems(list: List<NewsMessage>)
    suspend fun clearNewsItems()
    fun getUnreadNewsItems(): List<NewsMessage>
    fun observeNewsItems(): Flow<List<NewsMessage>>

    suspend fun insertChatItem(chatItem: ChatItem)
    fun observeChatItems(): Flow<List<ChatItem>>
    suspend fun getUnsentChatItems(): List<ChatItem>
    suspend fun clearChatItems()
    suspend fun deleteChatItem(chatItem: ChatItem)

    fun insertPosition(position: Position)
    fun updatePosition(position: Position)
    /**
     * The result is nullable, so callers must handle getting no position back.
     */
    fun getUnsentPosition(): Position?
    fun getPositionsBetween(from: Long, to: Long): List<Position>
    fun deleteOldPositions(before: Long): Int

    fun insertHitchhikeTariff(hitchhikeTariff: HitchhikeTariff)
    fun deleteHitchhikeTariff(hitchhikeTariff: HitchhikeTariff)
    fun observeHitchhikeTariffs(): LiveData<List<HitchhikeTariff>>

    fun insertInspectionAngle(inspectionAngle: InspectionAngle)
    suspend fun insertInspectionAngles(list: List<InspectionAngle>)
    /**
     * The session id may be null here, but not in getInspectionAnglesNotInSession.
     */
    fun observeInspectionAngles(sessionId: String?): LiveData<List<InspectionAngle>>
    suspend fun getInspectionAnglesNotInSession(sessionId: String): List<InspectionAngle>
    suspend fun deleteInspections(list: List<InspectionAngle>)
    fun getReadyUnsentInspectionAngles(): List<InspectionAngle>
    fun markInspectionAngleSent(id: Long)
    fun markInspectionAnglesReady(sessionId: String?)
    fun updateInspectionAnglePath(id: Long, filepath: String?)

    fun insertOrderStatusChange(orderStatusChange: OrderStatusChange): Long
    fun updateOrderStatusChange(orderStatusChange: OrderStatusChange)
    fun getUnsentOrderStatusChange(): OrderStatusChange?
    fun getOrderStatusChangesByOrder(orderId: Long): List<OrderStatusChange>
    fun deleteOldOrderStatusChanges(before: Long): Int

    fun insertExtraService(extraService: OrderRequest)
    fun deleteExtraService(extraService: OrderRequest)
    suspend fun deleteExtraServices(list: List<OrderRequest>)
    fun markAllExtraServicesCompleted()
    fun markExtraServiceImageSent(id: Long)
    fun getCompletedExtraServicesNotImageSent(): List<OrderRequest>
    fun getUncompletedExtraServices(): List<OrderRequest>
    fun deleteDoneExtraServices(): Int

    fun clearCompanyData()
}
