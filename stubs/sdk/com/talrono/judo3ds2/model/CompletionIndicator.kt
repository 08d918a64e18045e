// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// whether the ACS has finished the challenge.
package com.talrono.judo3ds2.model

enum class CompletionIndicator(val value: String) {
    COMPLETE("Y"), INCOMPLETE("N")
}
