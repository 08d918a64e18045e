/*
 * Defines a reusable header slot whose receiver is ColumnScope, so it can only be run as a child
 * of a Column. It draws a 70dp heart outline icon, tinted with the favourite-saved colour, in the
 * middle of a Box that fills the space the column gives it. Its content description comes from the
 * add-favourite string resource.
 */
package com.ralvirex.premiumapp3.composable.contents

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R

internal val headerContent: @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Inside the Box this align call resolves to BoxScope.align, so Center overrides the Box's
        // TopStart default and centres the icon both ways.
        Icon(
            painter = painterResource(id = R.drawable.ic_heart_outline),
            contentDescription = stringResource(id = R.string.add_favourite),
            modifier = Modifier
                .size(70.dp)
                .align(Alignment.Center)
            ,
            tint = colorResource(id = R.color.favourite_saved_icon_colour)
        )
    }
}
