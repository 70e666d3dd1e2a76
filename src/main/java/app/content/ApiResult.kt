package app.content

import P4.KgoResponse
import app.api.ApiResponseBase

/** An API result about a general response ([ApiResponse] carries one). */
abstract class ApiResult : ApiResponseBase<KgoResponse>()
