// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the ACS signed content: the ACS ephemeral key (a JWK) and the ACS URL.
package com.talrono.judo3ds2.api.model

data class AcsContent(
    val acsEphemPubKey: Map<String, Any?> = emptyMap(),
    val acsURL: String = "",
)
