// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the HTML challenge screen, which receives the submitted form.
package com.talrono.judo3ds2.ui.challenge.html

internal interface HtmlChallengeView {
    fun onSubmit(query: String)
}
