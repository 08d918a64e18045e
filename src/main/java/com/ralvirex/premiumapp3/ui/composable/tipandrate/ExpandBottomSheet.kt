/*
 * Suspends until the scaffold's bottom sheet has expanded, so it must be called from a coroutine.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
suspend fun expandBottomSheet(bottomSheetScaffoldState: BottomSheetScaffoldState) {
    val sheetState = bottomSheetScaffoldState.bottomSheetState
    sheetState.expand()
}
