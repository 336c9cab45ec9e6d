/*
 * Every test runs its DAO calls on the IO dispatcher through io, because Room refuses the test's
 * main thread, and it closes the component's database afterwards. Most tests insert rows, then
 * check which rows each query returns, its order and what update or delete calls change. LiveData
 * and the migration result are read with awaitMain, which drains the main looper until a condition
 * holds. The migration test writes a version 1 file by hand before the component opens it.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.dorrania.multipassme.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/**
 * The database as App's component creates it: schema 10 on a fresh install, each table through
 * AppDao, and the migrations from version 1.
 */
@RunWith(RobolectricTestRunner::class)
class AppDaoTest {
    /**
     * These getters read the component again on every access, so each test uses whatever database
     * the component holds at that moment.
     */
    private val component get() = App.appComponent!!
    private val dao get() = component.appDao()

    @After
    fun closeDatabase() = component.database().close()

    /** Room refuses the main thread, which is the test's. */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Coordinates and inTown YES are fixed; rows differ only in id, timestamp and altitude.
     */
    private fun position(id: Long, timestamp: Long, altitude: BigDecimal? = null) =
        Position(id, 55.75, 37.61, null, 5f, altitude, timestamp, Position.PositionViewType.YES, true)

    @Test
    fun freshDatabaseOpensAtVersion10() {
        assertEquals(10, io { component.database().openHelper.writableDatabase.version })
    }

    @Test
    fun positionsRoundTripAndOnlySentOldOnesAreDeleted() = io {
        // Id 0 lets the database assign the ids.
        dao.insertPosition(position(0, 1000, BigDecimal("120.50")))
        dao.insertPosition(position(0, 2000))
        dao.insertPosition(position(0, 3000))
        // The oldest unsent row comes first: timestamp 1000 out of 1000, 2000 and 3000.
        val oldest = dao.getUnsentPosition()!!
        assertEquals(1000L, oldest.timestamp)
        // The altitude keeps its scale through storage: "120.50" is not read back as "120.5".
        assertEquals("120.50", oldest.altitude!!.toPlainString())
        assertEquals(Position.PositionViewType.YES, oldest.inTown)
        dao.updatePosition(oldest.also { it.sent = true })
        assertEquals(2000L, dao.getUnsentPosition()!!.timestamp)
        // Both bounds are inclusive: 1000 and 2000 are returned.
        assertEquals(listOf(1000L, 2000L), dao.getPositionsBetween(1000, 2000).map { it.timestamp })
        // No row is older than 1000, so none is deleted. With 5000 only the sent row at 1000 goes,
        // and the unsent rows at 2000 and 3000 stay although they are older.
        assertEquals(0, dao.deleteOldPositions(1000))
        assertEquals(1, dao.deleteOldPositions(5000))
        assertEquals(listOf(2000L, 3000L), dao.getPositionsBetween(0, 9999).map { it.timestamp })
    }

    @Test
    fun statusChangesKeepTheirFareAsJson() = io {
        val fare = FareBreakdown(100, 1, 2, 3, 4, 5, BigDecimal("1.5"), BigDecimal.ONE, BigDecimal.ZERO,
            BigDecimal.ZERO, 6, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, 7, 8, 9, 10,
            listOf(OrderRequest(0, "Child seat", 50L, null, 1, 1, 100L, false, false, false)), 50, 200, 0, 0,
            200, 0, PayType.CASH)
        // Returns the generated row id, which the stored row must match below.
        val id = dao.insertOrderStatusChange(
            OrderStatusChange(orderId = 7, orderStatus = Order.OrderStatus.DRIVING, taxing = null,
                calcResult = fare, timestamp = 10))
        dao.insertOrderStatusChange(OrderStatusChange(orderId = 8, orderStatus = null, taxing = true, timestamp = 5))
        // Order 8's change, at timestamp 5, comes before order 7's, at 10.
        val unsent = dao.getUnsentOrderStatusChange()!!
        assertEquals(8L, unsent.orderId)
        assertEquals(true, unsent.taxing)
        val stored = dao.getOrderStatusChangesByOrder(7).single()
        assertEquals(id, stored.id)
        assertNull(stored.taxing)
        assertEquals(Order.OrderStatus.DRIVING, stored.orderStatus)
        // The fare is stored as JSON and read back whole, nested extra service included.
        assertEquals(200L, stored.calcResult!!.finalCost)
        assertEquals("Child seat", stored.calcResult!!.extraServices.single().text)
        dao.updateOrderStatusChange(stored.also { it.sent = true })
        assertEquals(8L, dao.getUnsentOrderStatusChange()!!.orderId)
        // With cutoff 11, only order 7's sent change is deleted; order 8's unsent change at 5
        // stays.
        assertEquals(1, dao.deleteOldOrderStatusChanges(11))
        assertTrue(dao.getOrderStatusChangesByOrder(7).isEmpty())
    }

    @Test
    fun extraServicesMoveFromOpenToDone() = io {
        dao.insertExtraService(OrderRequest(0, "Luggage", 30L, null, 1, null, null, false, false, false))
        dao.insertExtraService(OrderRequest(0, "Photo", 40L, "/img.jpg", 2, 2, 80L, true, false, false))
        val open = dao.getUncompletedExtraServices()
        // Photo is listed first, although it was inserted after Luggage.
        assertEquals(listOf("Photo", "Luggage"), open.map { it.text })
        dao.markAllExtraServicesCompleted()
        assertTrue(dao.getUncompletedExtraServices().isEmpty())
        // After both are completed, only Photo, the service with an image path, still waits for
        // its image to be sent.
        val photo = dao.getCompletedExtraServicesNotImageSent().single()
        assertEquals(80L, photo.maxPrice)
        dao.markExtraServiceImageSent(photo.requestId)
        assertTrue(dao.getCompletedExtraServicesNotImageSent().isEmpty())
        // Deletes both completed services, whether or not their image was sent.
        assertEquals(2, dao.deleteDoneExtraServices())
        dao.insertExtraService(OrderRequest(0, "Pet", 10L, null, 3, null, null, false, false, false))
        // Pet is still open, so deleteDoneExtraServices would not remove it; it is deleted as a
        // list instead.
        dao.deleteExtraServices(dao.getUncompletedExtraServices())
        assertTrue(dao.getUncompletedExtraServices().isEmpty())
    }

    @Test
    fun hitchhikeTariffsAreObserved() {
        // The result is LiveData, observed forever so it delivers without a lifecycle; values
        // arrive on the main looper, hence awaitMain.
        val tariffs = dao.observeHitchhikeTariffs()
        var seen: List<HitchhikeTariff>? = null
        tariffs.observeForever { seen = it }
        val tariff = HitchhikeTariff(0, "Town", 100, 20, 5)
        io { dao.insertHitchhikeTariff(tariff) }
        awaitMain { seen?.size == 1 }
        val stored = seen!!.single()
        // Equal to what was inserted, apart from the generated id.
        assertEquals(tariff.copy(id = stored.id), stored)
        io { dao.deleteHitchhikeTariff(stored) }
        awaitMain { seen!!.isEmpty() }
    }

    @Test
    fun inspectionAnglesGoFromReadyToSent() = io {
        dao.insertInspectionAngles(listOf(InspectionAngle(1, "s1", "Front", null, false, false),
            InspectionAngle(2, "s1", "Back", null, false, false)))
        dao.insertInspectionAngle(InspectionAngle(3, "s0", "Old", "/old.jpg", true, false))
        // Only angle 3 lies outside session s1.
        assertEquals(listOf(3L), dao.getInspectionAnglesNotInSession("s1").map { it.id })
        dao.updateInspectionAnglePath(1, "/front.jpg")
        // Marking s1 ready adds angles 1 and 2 to angle 3, which was already ready and unsent.
        dao.markInspectionAnglesReady("s1")
        assertEquals(listOf(1L, 2L, 3L), dao.getReadyUnsentInspectionAngles().map { it.id }.sorted())
        dao.markInspectionAngleSent(3)
        val ready = dao.getReadyUnsentInspectionAngles().sortedBy { it.id }
        // Angle 2 counts as ready even though it has no file path.
        assertEquals(listOf("/front.jpg", null), ready.map { it.filepath })
    }

    @Test
    fun newsAndChatRoundTripAndCompanyDataIsCleared() {
        io {
            dao.insertNewsItems(listOf(NewsMessage(1, "A", "a", null, 10, false, false),
                NewsMessage(2, "B", "b", "src", 20, true, false), NewsMessage(3, "C", "c", null, 30, true, true)))
            // Only item 2 is returned: item 1 has both flags clear, and item 3 has both set.
            assertEquals(listOf(2L), dao.getUnreadNewsItems().map { it.id })
            // Newest first by the fifth field: 30, 20, 10.
            assertEquals(listOf(3L, 2L, 1L), dao.observeNewsItems().first().map { it.id })
            dao.insertChatItem(ChatItem("x", 4, "hello", 20, null, null, null, null, false, false))
            dao.insertChatItem(ChatItem("y", 6, "file://a", 10, "a.jpg", "image/jpeg", 3, 4, false, false))
            // Same id "x" as the first chat item, so the row is replaced rather than added, and it
            // is now marked sent.
            dao.insertChatItem(ChatItem("x", 4, "hello again", 30, null, null, null, null, true, false))
            assertEquals(listOf("y"), dao.getUnsentChatItems().map { it.id })
            // Newest first by the fourth field: 30, then 10.
            assertEquals(listOf("hello again", "file://a"), dao.observeChatItems().first().map { it.content })
            dao.deleteChatItem(dao.getUnsentChatItems().single())
            assertEquals(listOf("x"), dao.observeChatItems().first().map { it.id })
            dao.clearCompanyData()
        }
        // Polls with the looper drained until both chat and news read empty, failing after five
        // seconds.
        awaitMain { io { dao.observeChatItems().first().isEmpty() && dao.observeNewsItems().first().isEmpty() } }
    }

    @Test
    fun version1DatabaseMigratesTo10() {
        // The same file name the component's database opens, written before that database is first
        // touched.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("database")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `Position` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `inaccuracy` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `inTown` INTEGER NOT NULL, `sent` INTEGER NOT NULL)")
            db.execSQL("CREATE INDEX `index_Position_timestamp` ON `Position` (`timestamp`)")
            db.execSQL("CREATE INDEX `index_Position_sent` ON `Position` (`sent`)")
            db.execSQL("CREATE TABLE `OrderStatusChange` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` INTEGER NOT NULL, `orderStatus` TEXT, `comment` TEXT, `calcResult` TEXT, `timestamp` INTEGER NOT NULL, `sent` INTEGER NOT NULL)")
            db.execSQL("CREATE INDEX `index_OrderStatusChange_orderId` ON `OrderStatusChange` (`orderId`)")
            db.execSQL("CREATE INDEX `index_OrderStatusChange_timestamp` ON `OrderStatusChange` (`timestamp`)")
            db.execSQL("CREATE INDEX `index_OrderStatusChange_sent` ON `OrderStatusChange` (`sent`)")
            // Room's bookkeeping table with one row, so the file reads as a Room database at
            // version 1.
            db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            db.execSQL("INSERT INTO room_master_table VALUES(42, 'version1')")
            db.execSQL("INSERT INTO Position (latitude, longitude, inaccuracy, timestamp, inTown, sent) VALUES (55.7, 37.6, 3, 100, 0, 0)")
            // Version 1 makes the first open run every migration up to 10.
            db.version = 1
        }
        io {
            assertEquals(10, component.database().openHelper.writableDatabase.version)
            val old = dao.getUnsentPosition()!!
            // The old integer 0 reads as NO; taxing, which version 1 lacked, reads true, and
            // direction reads null.
            assertEquals(Position.PositionViewType.NO, old.inTown)
            assertTrue(old.taxing)
            assertNull(old.direction)
            // The chat table, which version 1 lacked, exists and works after the migration.
            dao.insertChatItem(ChatItem("c", 4, "after migration", 1, null, null, null, null, false, false))
            assertEquals(1, dao.getUnsentChatItems().size)
        }
    }

    /** Runs the main looper until the condition holds, as LiveData delivers on the main thread. */
    private fun awaitMain(condition: () -> Boolean) {
        // Five-second deadline; the looper is drained before every recheck.
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
