/*
 * Retrofit turns each annotated method into a POST to the named path, relative to its base URL,
 * with the request object serialized by the Retrofit instance's converter. Single methods emit the
 * parsed body or an error when subscribed to, and suspend methods return it or throw. Call methods
 * do nothing until they are executed or enqueued. The multipart uploads send their fields as
 * separate form parts instead of one object body.
 */
package unnamed

import com.dorrania.multipassme.data.remote.CompaniesResponse
import com.dorrania.multipassme.data.remote.RegConfirmResponse
import com.dorrania.multipassme.data.remote.RegisterResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The driver backend, at AppConfig.baseUrl: Rx for the Java callers, suspend for the Kotlin ones,
 * Call for the uploads.
 */
interface ApiService {
    @POST("login")
    fun login(@Body request: PhoneLoginRequest): Single<CompaniesResponse>

    @POST("register")
    fun register(@Body request: RegisterRequest?): Single<RegisterResponse>

    @POST("selectCompany")
    fun selectCompany(@Body request: CompanyRequest): Single<ApiResponse>

    /**
     * myOrders and activeOrders both answer with a bare list of TaxiOrder rather than an
     * ApiResponse subclass.
     */
    @POST("myOrders")
    fun getMyOrders(@Body request: BaseListPreset): Single<List<TaxiOrder>>

    @POST("startHitchhikerOrder")
    fun startHitchhikerOrder(@Body request: HitchhikerOrderRequest): Single<ApiResponse>

    @POST("expressPay")
    fun expressPay(@Body request: ExpressPayRequest): Single<ExpressPayResponse>

    @POST("statusChange")
    fun postStatusChange(@Body request: StatusChangeRequest): Single<ApiResponse>

    @Multipart
    @POST("uploadInspection")
    fun uploadInspection(@Part("deviceId") deviceId: RequestBody, @Part("id") id: RequestBody, @Part image: MultipartBody.Part): Call<ApiResponse>

    @Multipart
    @POST("uploadSignature")
    fun uploadSignature(@Part("deviceId") deviceId: RequestBody, @Part("id") id: RequestBody, @Part image: MultipartBody.Part): Call<ApiResponse>

    /**
     * Unlike the two uploads above, this one sends no id part.
     */
    @Multipart
    @POST("uploadExtraServices")
    fun uploadExtraServices(@Part("deviceId") deviceId: RequestBody, @Part image: MultipartBody.Part): Call<ApiResponse>

    /**
     * A non-2xx answer makes a suspend call throw HttpException instead of returning.
     */
    @POST("getCustomExchangerDriver")
    suspend fun getCustomExchangerDriver(@Body request: TokenRequest): ExchangerCompaniesResponse

    @POST("editCustomExchangerDriver")
    suspend fun editCustomExchangerDriver(@Body request: EditExchangerDriverRequest): ExchangerCompaniesResponse

    /**
     * The queue calls send only ApiRequest's now value, with no token in the body.
     */
    @POST("checkQueue")
    suspend fun checkQueue(@Body request: ApiRequest): QueueResponse

    @POST("enterQueue")
    suspend fun enterQueue(@Body request: ApiRequest): ApiResponse

    @POST("leaveQueue")
    suspend fun leaveQueue(@Body request: ApiRequest): ApiResponse

    /**
     * Returns the raw ResponseBody with no converter applied, so the caller reads and closes it.
     */
    @POST("confirmGoingToAirport")
    suspend fun confirmGoingToAirport(@Body request: TokenRequest): ResponseBody

    @POST("paymentQr")
    suspend fun getPaymentQr(@Body request: PaymentRequest): QrDataResponse

    @POST("history")
    suspend fun history(@Body request: OrderListPreset): HistoryResponse

    @POST("calc")
    suspend fun calc(@Body request: CalcRequest): CalcResponse

    @POST("confirmNews")
    suspend fun confirmNews(@Body request: ConfirmNewsRequest): ApiResponse

    @POST("uploadChatFile")
    suspend fun uploadChatFile(@Body body: MultipartBody): ChatFileResponse

    @POST("sendChatText")
    suspend fun sendChatText(@Body request: ChatTextRequest): ApiResponse

    @POST("firebaseToken")
    suspend fun postFirebaseToken(@Body event: FirebaseTokenRequest): ApiResponse

    /**
     * Uses the same request type as login but answers with RegConfirmResponse's token.
     */
    @POST("regConfirm")
    fun regConfirm(@Body request: PhoneLoginRequest): Single<RegConfirmResponse>

    @POST("updateSetting")
    fun updateSetting(@Body request: SettingRequest): Single<ApiResponse>

    // Orders: the available list, taking and cancelling one (OrderActionRequest: token, order, minutes)
    @POST("activeOrders")
    fun requestActiveOrders(@Body request: BaseListPreset): Single<List<TaxiOrder>>

    /**
     * takeOrder and cancelOrder share OrderActionRequest and both answer with a bare ApiResponse.
     */
    @POST("takeOrder")
    fun takeOrder(@Body request: OrderActionRequest): Single<ApiResponse>

    @POST("cancelOrder")
    fun cancelOrder(@Body request: OrderActionRequest): Single<ApiResponse>

    // Inspection camera
    @POST("requestInspection")
    fun requestInspection(@Body request: TokenRequest): Single<InspectionResponse>

    // Server settings
    @POST("settings")
    fun getSettings(@Body request: TokenRequest): Single<ServiceOptions>

    @POST("checkVersion")
    fun checkVersion(@Body request: TokenRequest): Single<ApiResponse>

    // The current order's call: the server connects the client with the driver
    @POST("connectCustomerWithDriver")
    fun connectCustomerWithDriver(@Body request: OrderActionRequest): Single<ApiResponse>

    @POST("balance")
    suspend fun balance(@Body request: TokenRequest): BalanceResponse

    @POST("withdraw")
    suspend fun withdraw(@Body request: WithdrawRequest): ApiResponse
}
