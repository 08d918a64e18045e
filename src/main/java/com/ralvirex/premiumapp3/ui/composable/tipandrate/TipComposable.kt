/*
 * Builds the tip screen: a bottom-sheet scaffold whose main content lists preset tip cards, and
 * whose sheet holds a custom-amount field with a send button. All state comes from a TipViewModel
 * through LiveData observed as Compose state. User actions such as card taps, keystrokes, Done and
 * cancel go straight back to the model, which posts new values and so drives recomposition. The
 * sheet is expanded or hidden only by an effect keyed on openCustomTip, and the send button is a
 * View-based LoadingButton hosted through AndroidView.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.CardWithoutTonalElevation
import com.ralvirex.premiumapp3.composable.theming.AppColours
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch

/**
 * Root tip screen. It reads every model LiveData here, passing plain values to the sheet and some
 * State objects to the main content. The default argument builds a model from an empty
 * SavedStateHandle, so the function has no required parameters and the Preview can call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview
fun Content(
	model: TipViewModel = TipViewModel(SavedStateHandle())
) {
    // Only the top inset of the system bars is used, and it is handed to the main content as its
    // padding.
    val padding = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
    
    val tipMargin = dimensionResource(id = R.dimen.standard_margin)

    // driverName, passengerName and hasRated stay as State objects rather than delegated values,
    // so the content lambda receives the State itself and reads it later.
    val driverName = model.driverName.observeAsState("")
    val passengerName = model.passengerName.observeAsState("")
    val tripAmount by model.tripAmount.observeAsState("")
    // tip, selectableTips and openCustomTip have no initial value, so they stay null until the
    // model posts one.
    val tip by model.tip.observeAsState()
    val maxTipFormatted by model.maxTipFormatted.observeAsState("")
    val selectableTips by model.selectableTip.observeAsState()
    val hasRated = model.hasRated.observeAsState(false)
    // NotReady is the button state until tipBookingState emits for the first time.
    val loadingButtonState by model.tipBookingState.observeAsState(LoadingButton.State.NotReady)
    val openCustomTip by model.openCustomTip.observeAsState()

    // skipHiddenState = false allows the sheet to be fully hidden, and with a zero peek height a
    // hidden sheet leaves nothing on screen.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(skipHiddenState = false)
    )
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // The effect restarts each time openCustomTip changes, and the new run cancels any expand or
    // hide still animating. Only true expands the sheet; false and null both hide it.
    LaunchedEffect(openCustomTip) {
        if (openCustomTip == true) {
            scaffoldState.bottomSheetState.expand()
        } else {
            scaffoldState.bottomSheetState.hide()
        }
    }
    // The sheet has a transparent container, a rectangle shape and no drag handle, so
    // DisplayCustomTip draws all of its own visuals, including the dimmed area.
    BottomSheetScaffold(
        sheetContent = {
            DisplayCustomTip(
                tripAmount,
                model,
                tip,
                maxTipFormatted,
                loadingButtonState,
                keyboardController,
            )
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp,
        sheetContainerColor = Color.Transparent,
        sheetShape = RectangleShape,
        sheetDragHandle = null,
        containerColor = colorResource(id = R.color.background)
    ) {
        // A custom card expands the sheet directly, without waiting for openCustomTip.
        // onTipSelected still calls the model right after.
        TipComposableContentLambda(tipMargin, padding, model, scope, scaffoldState, hasRated, passengerName, driverName,
            rememberUpdatedState(selectableTips ?: emptyList()), rememberUpdatedState(loadingButtonState), rememberUpdatedState(tip))(it)
    }

    // Transparent overlay that swallows touches while the tip is being sent
    if (loadingButtonState == LoadingButton.State.Active || loadingButtonState == LoadingButton.State.Success) {
        // clickable with indication = null makes the Box consume taps without a ripple. The Box is
        // emitted after the scaffold, so it lies on top of it and blocks touches to everything
        // below.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,

                    ) {
                    emptyContentAction()
                }
        )
    }
}

/**
 * No-op handler for the overlay. The overlay blocks touches because it is clickable; this body
 * does nothing.
 */
private fun emptyContentAction() {

}

/**
 * Lays out the preset tips in a wrapping row with 16dp between items, and a null list draws an
 * empty row. openSheet goes to every card, but only custom cards call it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun TipToSelect(
	tipMargin: Dp,
	selectableTips: List<TipViewModel.SelectableTips>?,
	viewModel: TipViewModel,
	openSheet: () -> Unit = {},
) {
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = tipMargin),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        selectableTips?.forEach { tip ->
            TipCard(tip, viewModel, openSheet)
        }
    }
}

/**
 * One tappable tip card whose text and card colours switch on isSelected. A card with a tipValue
 * shows its percentage label and amount. A card without one shows only the rating_other label.
 * Every card gets a minimum size of 70 by 80 dp.
 */
@Composable
private fun TipCard(
	tips: TipViewModel.SelectableTips,
	model: TipViewModel,
	onClick: () -> Unit = {},
) {
	Column(
		modifier = Modifier
			.wrapContentWidth()
			.wrapContentHeight(),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		val tipCardTextColor = if (tips.isSelected) colorResource(id = R.color.tip_text_selected) else colorResource(id = R.color.action_button_background)
		val tipCardShape = RoundedCornerShape(10)
		val cardColor = colorResource(id = if (tips.isSelected) R.color.text_header else R.color.card_background)
		CardWithoutTonalElevation(
			modifier = Modifier
				.wrapContentHeight()
				.wrapContentWidth()
				.padding(vertical = 8.dp)
				.defaultMinSize(minWidth = 70.dp, minHeight = 80.dp),
			shape = tipCardShape,
			color = cardColor,
			shadowElevation = 12.dp,
			onClick = { onTipSelected(tips, onClick, model) },
		) {
			// Inside run, percentage resolves against tipValue. When tipValue is null the elvis
			// falls back to the rating_other string.
			Text(
				text = tips.tipValue?.run { stringResource(id = R.string.tip_amount, percentage) }
					?: stringResource(id = R.string.rating_other),
				modifier = Modifier.wrapContentHeight(),
				fontWeight = FontWeight.Bold,
				style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold, color = tipCardTextColor, textAlign = TextAlign.Center),
				textAlign = TextAlign.Center,
			)
			// The spacer and amount line appear only for cards that carry a tipValue.
			if (tips.tipValue != null) {
				Spacer(modifier = Modifier.height(10.dp))
				Text(
					text = tips.tipValue.amount,
					modifier = Modifier.wrapContentHeight(),
					fontWeight = FontWeight.Normal,
					style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold, color = tipCardTextColor, textAlign = TextAlign.Center),
					textAlign = TextAlign.Center,
				)
			}
		}
	}
}

/**
 * For a custom card, the sheet callback runs first and the model is notified second. A preset card
 * only notifies the model.
 */
private fun onTipSelected(
	tips: TipViewModel.SelectableTips,
	onClick: () -> Unit,
	model: TipViewModel
) {
	if (tips.isCustom) onClick()
	model.onTipClicked(tips)
}

/**
 * Sheet body: a weighted dimmed area fills the space above a panel that holds the prompt, the trip
 * amount, the amount field, an optional maximum, the send button and a cancel button. The dimmed
 * area and the cancel button share onCustomTipCancelled.
 */
@Composable
internal fun DisplayCustomTip(
	tripAmount: String,
	model: TipViewModel,
	tip: TipViewModel.UITip?,
	maxTipFormatted: String,
	loadingButtonState: LoadingButton.State,
	keyboardController: SoftwareKeyboardController?,
) {
	Column {
		// Dimmed area above the sheet; tapping it cancels the custom tip
		Box(
			modifier = Modifier
				.weight(1f)
				.background(AppColours.backgroundDimmer)
				.fillMaxWidth()
				.clickable {
					onCustomTipCancelled(keyboardController, model)
				}
		)
		Column(
			modifier = Modifier
				.background(colorResource(id = R.color.card_background))
				.padding(dimensionResource(id = R.dimen.large_margin))
				.wrapContentHeight(),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			// clickable(enabled = false) never fires, so the empty handlers on these texts are
			// never called.
			Text(
				stringResource(R.string.enter_amount),
				style = MaterialTheme.typography.bodyMedium,
				textAlign = TextAlign.Center,
				modifier = Modifier.clickable(enabled = false) { emptyTipEntryAction() }
			)
			Spacer(modifier = Modifier.height(8.dp))
			Text(
				stringResource(R.string.trip_ammount, tripAmount),
				style = MaterialTheme.typography.bodySmall.copy(color = colorResource(id = R.color.text_header)),
				fontWeight = FontWeight.Bold,
				textAlign = TextAlign.Center,
				modifier = Modifier.clickable(enabled = false) { emptyDisplayCustomTipAction() }
			)

			TextEntry(Modifier, model, keyboardController)

			// The maximum line and its spacer are skipped while maxTipFormatted is empty, which is
			// also its initial value.
			if (maxTipFormatted.isNotEmpty()) {
				Text(
					stringResource(R.string.max_tip_amount, maxTipFormatted),
					style = MaterialTheme.typography.bodySmall.copy(color = colorResource(id = R.color.text_header)),
					fontWeight = FontWeight.Bold,
					textAlign = TextAlign.Center,
					modifier = Modifier.clickable(enabled = false) { emptyTipCardTitleAction() }
				)
				Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.large_margin)))
			}

			// An invalid tip is treated like no tip, so the button falls back to the plain tip
			// label. For example, a valid tip whose value is "5" formats tip_button with "5".
			val actualTip = if (tip == null || tip.isInvalid()) null else tip
			val buttonText = actualTip?.let { stringResource(R.string.tip_button, it.value) }
				?: stringResource(R.string.tip)
			LoadingButtonCompose(
				state = loadingButtonState,
				text = buttonText,
				modifier = Modifier
					.fillMaxWidth()
					.height(60.dp),
				onClick = { model.onDoneClicked() }
			)

			Spacer(modifier = Modifier.height(8.dp))

			// Calls the same cancel path as tapping the dimmed area.
			Button(
				onClick = { onCustomTipCancelled(keyboardController, model) },
				modifier = Modifier
					.height(60.dp),
				colors = ButtonColors(
					containerColor = AppColours.transient,
					contentColor = AppColours.transient,
					disabledContainerColor = AppColours.transient,
					disabledContentColor = AppColours.transient
				),
				contentPadding = PaddingValues(24.dp, 12.dp),
			) {
				Text(text = "")
			}
		}
	}
}

private fun emptyDisplayCustomTipAction() {

}

/**
 * Wraps the View-based LoadingButton. The click listener is set in both createLoadingButton and
 * update, so after each recomposition it calls the latest onClick rather than the one captured at
 * creation.
 */
@Composable
fun LoadingButtonCompose(
	state: LoadingButton.State,
	text: String?,
	modifier: Modifier,
	onClick: () -> Unit = {},
) {
	// The factory runs once per view. State, text and the click listener are refreshed through
	// update on later recompositions.
	AndroidView(
		factory = { context ->
			createLoadingButton(state, onClick, context)
		},
		modifier = modifier,
		update = { loadingButton ->
			updateLoadingButton(state, text, loadingButton)
			loadingButton.setOnClickListener {
				onClick.invoke()
			}
		}
	)
}

/**
 * Amount field driven by the model. Each keystroke goes to onCustomTipSet, and the field shows
 * whatever tip the model posts back. On every recomposition the selection is rebuilt at the end of
 * the text. tipError controls both the error flag and the supporting text.
 */
@Composable
private fun TextEntry(
	modifier: Modifier,
	model: TipViewModel,
	keyboardController: SoftwareKeyboardController?,
) {
	val tip by model.tip.observeAsState()
	val tipError = model.tipError.observeAsState()
	// remember keeps the State object from the first composition, and the delegated read still
	// returns that State's current value.
	val rememberError by remember { tipError }
	val focusRequester = remember { FocusRequester() }
	val focusManager = LocalFocusManager.current
	LaunchedEffect(focusRequester) {
		awaitFrame()
	}
	// A null tip shows an empty field. Otherwise, for example, a tip value of "12" gives the text
	// "12" with the cursor at index 2.
	val textFieldValue = if (tip == null) {
		TextFieldValue()
	} else {
		TextFieldValue(tip!!.value, TextRange(tip!!.value.length))
	}
	TextField(
		value = textFieldValue,
		onValueChange = { onCustomTipChanged(model, it) },
		modifier = modifier
			.fillMaxWidth()
            .height(IntrinsicSize.Max)
            .focusRequester(focusRequester)
            .padding(vertical = 8.dp, horizontal = 0.dp),
        textStyle = LocalTextStyle.current.copy(
            color = colorResource(id = R.color.text_header),
            fontSize = 40.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        ),
		keyboardOptions = KeyboardOptions(
			keyboardType = KeyboardType.Number,
			imeAction = ImeAction.Done
		),
		keyboardActions = KeyboardActions(
			onDone = { onTextEntryDone(keyboardController, focusManager, model, tip) }
		),
		singleLine = true,
		maxLines = 1,
		isError = rememberError?.isError() ?: false,
		supportingText = if (rememberError?.isError() == true) {
			{
				Text(
					text = stringResource(rememberError?.message ?: R.string.error_message),
					modifier = Modifier.fillMaxWidth(),
					color = MaterialTheme.colorScheme.error
				)
			}
		} else null,
		colors = TextFieldDefaults.colors(
			focusedIndicatorColor = Color.Transparent,
			unfocusedIndicatorColor = Color.Transparent,
			errorIndicatorColor = Color.Transparent,
			focusedContainerColor = Color.Transparent,
			unfocusedContainerColor = Color.Transparent,
			disabledContainerColor = Color.Transparent
		),
	)
}

/**
 * Hides the keyboard and clears focus first, then sends only when the tip is non-null and valid.
 * An empty or invalid entry only closes the keyboard. tip is the value captured at the last
 * recomposition.
 */
private fun onTextEntryDone(
	keyboardController: SoftwareKeyboardController?,
	focusManager: FocusManager,
	model: TipViewModel,
	tip: TipViewModel.UITip?,
) {
	keyboardController?.hide()
	focusManager.clearFocus()
	if (tip != null && !tip.isInvalid()) {
		model.onDoneClicked()
	}
}

/**
 * Only hides the keyboard and informs the model. The sheet closes only if the model then posts a
 * value other than true to openCustomTip, through the effect in Content.
 */
private fun onCustomTipCancelled(
	keyboardController: SoftwareKeyboardController?,
	model: TipViewModel,
) {
	keyboardController?.hide()
	model.onCancelClicked()
}

/**
 * Only the raw text is passed on, and the TextFieldValue's selection is dropped, because TextEntry
 * rebuilds the selection from the model's tip.
 */
private fun onCustomTipChanged(
	model: TipViewModel,
	value: TextFieldValue,
) {
	model.onCustomTipSet(value.text)
}

/**
 * Called only from the AndroidView factory, so elevation and radius are set once per view. Text is
 * not set here; it arrives through updateLoadingButton.
 */
private fun createLoadingButton(
	state: LoadingButton.State,
	onClick: () -> Unit,
	context: Context
): LoadingButton {
	val loadingButton = LoadingButton(context)
	loadingButton.setState(state)
	loadingButton.cardElevation = 5.0f
	loadingButton.radius = 30.0f
	loadingButton.setOnClickListener {
		onClick.invoke()
	}
	return loadingButton
}

/**
 * A null text leaves the button's current text unchanged, while the state is applied on every
 * call.
 */
private fun updateLoadingButton(
	state: LoadingButton.State,
	text: String?,
	loadingButton: LoadingButton,
) {
	loadingButton.setState(state)
	text?.let { loadingButton.setText(it) }
}

private fun emptyTipEntryAction() {

}

private fun emptyTipCardTitleAction() {

}

/**
 * Preview and entry point that renders Content inside SetUp.
 */
@Composable
@Preview
fun TippingComposable(
	model: TipViewModel = TipViewModel(SavedStateHandle())
) {
	SetUp {
		Content(model)
	}
}
