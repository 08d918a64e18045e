// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the answer to one post to the ACS.
package com.talrono.judo3ds2.api

sealed class ApiCallback {
    data class OnResponse(val body: String?) : ApiCallback()
    data class OnFailure(val exception: Exception) : ApiCallback()
}
