/*
 * Plain Kotlin classes whose constructor properties make up the request and response bodies;
 * nullable properties may be absent, non-null ones must be supplied. Response types extend
 * ApiResponse and so carry resultCode and errorMessageRes beside their own fields.
 */
package unnamed

/** The backend's request and response bodies; a resultCode of 0 is success. */
open class ApiResponse(val resultCode: Int = 0, val errorMessageRes: Int? = null)

/**
 * Open, so other request types can extend it and inherit token.
 */
open class BaseListPreset(val token: String?)

open class BaseEvent(val token: String?)

class PhoneLoginRequest(val phone: String, val code: String?)

class RegisterRequest(val companyId: Long?, val phone: String)

class CompanyRequest(val token: String?, val companyId: Long)

class TokenRequest(val token: String?)

class ApiRequest(val now: Long)

/**
 * Every field is nullable except orderId and timestamp, which are plain Long values.
 */
class StatusChangeRequest(
    val deviceId: String?, val orderId: Long, val status: Order.OrderStatus?, val taxing: Boolean?,
    val calcResult: FareBreakdown?, val timestamp: Long, val comment: String?, val heartWorker: Boolean?
)

class HitchhikerOrderRequest(val login: String?, val route: String, val lat: Double, val lon: Double)

class ExpressPayRequest(val userId: String?, val orderId: Long, val bonusBalance: FareBreakdown?)

class CalcRequest(val token: String?, val calcId: Long)

class EditExchangerDriverRequest(val token: String?, val companies: List<ExchangerCompany>?)

class ConfirmNewsRequest(val uuid: String?, val newsId: Long)

class ChatTextRequest(val uuid: String?, val item: ChatItemPayload)

class ChatItemPayload(
    val id: String, val type: Int, val content: String?, val timestamp: Long, val fileName: String?,
    val mediaType: String?, val width: Int?, val height: Int?
)

enum class QueueState { QUEUE_NOT_AVAILABLE, QUEUE_AVAILABLE, IN_QUEUE }

/**
 * isParking and isReady are non-nullable Booleans, unlike the other queue fields.
 */
class QueueResponse(
    val state: QueueState?, val currentNumber: Int?, val myNumber: Int?, val isParking: Boolean,
    val parkingNumber: Int?, val isReady: Boolean, val estimatedNumber: Int?, val message: String?,
    val expiryMillis: Long?
) : ApiResponse()

/**
 * companies is non-null here, unlike in CompaniesResponse.
 */
class ExchangerCompaniesResponse(val companies: List<ExchangerCompany>) : ApiResponse()

class QrDataResponse(val qrData: String?) : ApiResponse()

/** Express pay's answer: the payment token that the pay screen shows as a QR code. */
class ExpressPayResponse(val token: String?) : ApiResponse()

class HistoryResponse(val items: List<TaxiOrder>?) : ApiResponse()

class CalcResponse(val result: FareBreakdown?) : ApiResponse()

/**
 * fileUrl is private, so no getter is generated; fileUrl() is the only way to read it.
 */
class ChatFileResponse(private val fileUrl: String?) : ApiResponse() {
    fun fileUrl() = fileUrl
}

/** A driver setting or flag (group) switched on the main screen. */
class SettingRequest(val token: String?, val group: String, val name: String, val value: Boolean)
