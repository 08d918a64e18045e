/*
 * Shows a tip-and-rate dialog whose content comes from the LiveData streams of a
 * TipAndRateDialogViewModel. TipAndRateDialogComposable wraps Content in SetUpDialog. Content
 * observes the title, UI state, loyalty detail, driver bitmap and loading colour. It shows a
 * LoadingScreen while the state is Loading and a Compose Dialog for every other state. Inside the
 * dialog the state decides which of the Tip and Rate buttons appear, and those clicks, the close
 * button and dismissal all call back into the view model. createLoyaltyView builds a platform
 * TextView for the loyalty text, which is hosted through AndroidView.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUpDialog
import com.ralvirex.premiumapp3.composable.controls.LoadingScreen
import com.ralvirex.premiumapp3.composable.controls.OutlineButton
import com.ralvirex.premiumapp3.composable.controls.shimmerBackground
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel.UiState.Loading
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel.UiState.Rate
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel.UiState.Tip
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel.UiState.TipAndRate

@Preview
@Composable
fun TipAndRateDialogComposable(
    model: TipAndRateDialogViewModel = TipAndRateDialogViewModel(
        SavedStateHandle(mapOf("USE_CASE" to PresentationController.UseCase.TipAndRate))
    )
) {
    SetUpDialog {
        Content(model)
    }
}

/**
 * Uses the same default model construction as TipAndRateDialogComposable, so Content can be
 * previewed or called on its own; a caller that passes a model gets that model's state instead.
 */
@Composable
fun Content(
    model: TipAndRateDialogViewModel = TipAndRateDialogViewModel(
        SavedStateHandle(mapOf("USE_CASE" to PresentationController.UseCase.TipAndRate))
    )
) {
    val standardMargin = dimensionResource(R.dimen.standard_margin)
    val largeMargin = dimensionResource(R.dimen.large_margin)
    // The initial values hold until each LiveData emits, so the title starts as an empty string.
    val title by model.titleText.observeAsState(initial = "")
    // Starting as Loading means the loading screen is what appears first, before the view model
    // publishes a real state.
    val uiState by model.uiState.observeAsState(initial = TipAndRateDialogViewModel.UiState.Loading)
    // Read from the current state on every recomposition, so the description text follows each
    // state change without its own observer.
    val description = uiState.description
    val loyaltyDetail by model.loyaltyDetail.observeAsState(initial = null)
    val driverBitmap by model.driverBitmap.observeAsState(initial = null)
    // Keyed on driverBitmap, so the ImageBitmap conversion reruns only when a new bitmap object
    // arrives; a null bitmap gives a null image, which selects the shimmer placeholder below.
    val imageBitmap by remember(driverBitmap) { derivedStateOf { driverBitmap?.asImageBitmap() } }
    // Has no initial value, so loadingColour is null until the LiveData emits, and it is passed to
    // LoadingScreen unchanged.
    val loadingColour by model.primaryColourLiveData.observeAsState()

    // This block and the next use opposite conditions, so exactly one is targeted as visible;
    // during a state change one fades out while the other fades in.
    AnimatedVisibility(uiState == Loading, enter = fadeIn(), exit = fadeOut()) {
        LoadingScreen(loadingColour)
    }

    AnimatedVisibility(uiState != Loading, enter = fadeIn(), exit = fadeOut()) {
        // Dismissal by back press or an outside tap goes to the same model.onDismiss as the close
        // button, so there is one exit path. The window lookup below reaches the dialog window
        // through its view parent and sets the dim amount to zero, leaving the screen behind
        // undarkened.
        Dialog(
            onDismissRequest = { model.onDismiss() },
            properties = DialogProperties(),
        ) {
            // Setup the view.
            (LocalView.current.parent as DialogWindowProvider).window.setDimAmount(0.0f)

            // The horizontal padding of zero lets the card span the dialog width, while the 24dp
            // vertical padding spaces it from the window edges.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = 24.dp, horizontal = 0.dp),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(R.color.impact_background)
                )
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(
                            top = 20.dp,
                            bottom = dimensionResource(R.dimen.larger_margin),
                            start = largeMargin,
                            end = largeMargin
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A transparent container and zero content padding leave only the icon
                    // visible. The 20dp x offset pushes the button into the column's end padding,
                    // so the icon sits closer to the card edge than the other content does.
                    Button(
                        shape = MaterialTheme.shapes.small,
                        onClick = { model.onDismiss() },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent
                        ),
                        modifier = Modifier
                            .align(Alignment.End)
                            .wrapContentSize()
                            .offset(x = 20.dp),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                            contentDescription = stringResource(R.string.header_tip_and_rate_close_icon),
                            tint = Color.White,
                        )
                    }

                    // The whole loyalty block, including the icon, spacers and divider, is
                    // composed only when loyaltyDetail is non-null; it appears once the view model
                    // emits a loyalty value.
                    loyaltyDetail?.let { loyalty ->
                        // Show the loyalty card.  Show an image along with a textual description.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_gift),
                            contentDescription = null,
                            tint = Color(loyalty.colour),
                            modifier = Modifier.size(40.dp)
                        )

                        Spacer(modifier = Modifier.height(standardMargin))

                        // The factory runs when the AndroidView first enters composition and
                        // captures the loyalty value at that moment; without an update block, the
                        // TextView is not rewritten on later recompositions.
                        AndroidView(
                            factory = { context -> createLoyaltyView(loyalty, context) }
                        )

                        Spacer(modifier = Modifier.height(largeMargin))

                        HorizontalDivider(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth(),
                            color = colorResource(R.color.dialog_divider)
                        )

                        Spacer(modifier = Modifier.height(largeMargin))
                    }

                    // The image and the placeholder are both 100dp square with 8dp rounded
                    // corners, so the layout keeps the same size when the bitmap arrives.
                    Box(
                        modifier = Modifier.wrapContentSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Display a shimmer image effect if there is no driver image to show.
                        imageBitmap?.let {
                            // FillBounds stretches the bitmap to exactly 100 by 100dp whatever its
                            // aspect ratio; for example, a 200 by 100 pixel bitmap is squeezed
                            // horizontally rather than cropped.
                            Image(
                                bitmap = it,
                                contentDescription = stringResource(R.string.driver_image_description),
                                contentScale = ContentScale.FillBounds,
                                modifier = Modifier
                                    .height(100.dp)
                                    .width(100.dp)
                                    .clip(RoundedCornerShape(8.dp)),
                            )
                        } ?: run {
                            // Placeholder shown while imageBitmap is null, using the shared
                            // shimmerBackground modifier with the same rounded shape as the real
                            // image.
                            Box(
                                modifier = Modifier
                                    .size(100.dp)
                                    .shimmerBackground(RoundedCornerShape(8.dp))
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(largeMargin))

                    // Shows an empty string until titleText emits, so the text occupies no visible
                    // content while the title is still loading.
                    Text(
                        text = title,
                        style = MaterialTheme.typography.labelMedium,
                        color = colorResource(R.color.light_text),
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center,
                    )

                    Spacer(modifier = Modifier.height(4.dp))

                    // The explicit 18sp line height spaces wrapped lines of the description evenly
                    // under the centred layout.
                    Text(
                        text = description,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            lineHeight = 18.sp
                        ),
                        textAlign = TextAlign.Center,
                        color = colorResource(R.color.light_text),
                        fontSize = 14.sp
                    )

                    Spacer(modifier = Modifier.height(largeMargin))

                    // Button choice by state: TipAndRate shows Tip, a 24dp gap and Rate; Tip shows
                    // only Tip; Rate shows only Rate. Loading shows neither, which can be seen
                    // while the dialog fades out after a return to Loading.
                    if (uiState == TipAndRate || uiState == Tip) {
                        OutlineButton(
                            text = stringResource(R.string.tip),
                            modifier = Modifier.fillMaxWidth(),
                        ) { model.onTipClicked() }
                    }

                    // The gap is added only when both buttons are present, so a lone button has no
                    // stray space under it.
                    if (uiState == TipAndRate) {
                        Spacer(
                            modifier = Modifier.height(24.dp)
                        )
                    }

                    if (uiState == TipAndRate || uiState == Rate) {
                        OutlineButton(
                            text = stringResource(R.string.rate),
                            modifier = Modifier.fillMaxWidth(),
                        ) { model.onRateClicked() }
                    }
                }
            }
        }
    }
}

/**
 * Builds the loyalty description as a classic TextView so it can use the app's font resource and
 * platform text settings inside AndroidView.
 */
private fun createLoyaltyView(loyalty: TipAndRateDialogViewModel.UILoyalty, context: Context) =
    TextView(context).apply {
        text = loyalty.text
        // ContextCompat.getColor resolves the colour through the given context, keeping it in step
        // with the light_text colour used by the Compose texts.
        setTextColor(ContextCompat.getColor(context, R.color.light_text))
        // TextView.textSize is set in scaled pixels, so 14f matches the 14.sp description text
        // above.
        textSize = 14f
        gravity = Gravity.CENTER
        // Loads the ralvirex font resource from the context so the loyalty text uses the app's own
        // typeface.
        typeface = ResourcesCompat.getFont(context, R.font.ralvirex)
    }
