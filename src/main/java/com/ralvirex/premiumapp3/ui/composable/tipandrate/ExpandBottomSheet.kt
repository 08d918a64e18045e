package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.material3.BottomSheetScaffoldState

/**
 * Suspends until the expand animation ends, so call it from a coroutine scope.
 */
suspend fun expandBottomSheet(bottomSheetScaffoldState: BottomSheetScaffoldState) {
    val sheetState = bottomSheetScaffoldState.bottomSheetState
    sheetState.expand()
}
