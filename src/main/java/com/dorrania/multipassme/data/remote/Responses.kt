/*
 * Response bodies for the phone login and registration calls; each adds its own nullable fields to
 * ApiResponse's result fields.
 */
package com.dorrania.multipassme.data.remote

import com.dorrania.multipassme.data.Company
import java.util.Date
import unnamed.ApiResponse

class CompaniesResponse(val companies: List<Company>?) : ApiResponse()

class RegisterResponse(val uuid: String?, val blockExpiryTime: Date?) : ApiResponse()

/** The answer to a registration confirmed with its code: the session's token. */
class RegConfirmResponse(val token: String?) : ApiResponse()
