/*
 * Runs Sign in with Apple inside an in-app WebView dialog. onLogin builds Apple's authorize URL
 * with a fresh random state and the configured redirect URI, and stores both in fields. It then
 * opens a dialog whose WebView client watches page loads. When a page finishes at exactly the
 * redirect URI, the client posts a Success result carrying that state and dismisses the dialog.
 * The close button or cancelling the dialog posts a Cancel result instead.
 */
package com.ralvirex.premiumapp3.services.registration

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.ralvirex.premiumapp3.databinding.AppleWebViewBinding
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.post
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.UUID

/**
 * Apple provider for OAuthController; every outcome of a login attempt reaches callers only
 * through result.
 */
class AppleRegisterController : OAuthController.OAuthProvider, KoinComponent {

  private val settingsController: SettingsController by inject()

  override val type = OAuthController.OAuthTypes.Apple
  /**
   * Receives both the Success and the Cancel outcomes, posted via post.
   */
  override val result = SingleObserverConsumableLiveData<OAuthController.RegisterProviderResult>()
  /**
   * Set by onLogin before the dialog opens and read back by AppleLoginClient; reading it before
   * any onLogin throws UninitializedPropertyAccessException.
   */
  private lateinit var state: String

  /**
   * Same lifecycle as state; it is both sent to Apple and compared against each finished page URL.
   */
  private lateinit var redirectUri: String

  @SuppressLint("SetJavaScriptEnabled")
  private fun openWebViewDialog(url: String, contextProvider: ContextProvider) {
    // The provider must return a context here, otherwise the !! throws before any dialog is
    // created.
    val context = contextProvider.get()!!

    val loginDialog = Dialog(context)
    val binding = AppleWebViewBinding.inflate(LayoutInflater.from(context))

    val webView = WebView(context).apply {
      val webHolder = binding.webHolder
      val root = binding.root
      // The client gets the dialog and both views so it can resize them when a page starts and
      // dismiss the dialog on redirect.
      this.webViewClient = AppleLoginClient(loginDialog, root, webHolder)
      this.setVerticalFadingEdgeEnabled(false)
      this.isHorizontalScrollBarEnabled = false
      this.isVerticalScrollBarEnabled = false
      this.settings.javaScriptEnabled = true
      this.settings.javaScriptCanOpenWindowsAutomatically = true
      loadUrl(url)
    }

    binding.closeDialog.setOnClickListener { onCloseDialogClicked(this, loginDialog, it) }
    // Index 0 makes the WebView the first child of the holder, so views already inside it draw on
    // top.
    binding.webHolder.addView(webView, 0)
    loginDialog.apply {
      window?.setBackgroundDrawableResource(android.R.color.transparent)
      // Back press or an outside touch goes through the same Cancel path as the close button.
      setOnCancelListener { onCloseDialogClicked(this@AppleRegisterController, loginDialog, binding.root) }
      setContentView(binding.root)
      show()
    }
  }

  /**
   * Posts a Cancel result with a null state and dismisses the dialog; the view argument is not
   * read.
   */
  private fun onCloseDialogClicked(controller: AppleRegisterController, dialog: Dialog, view: View) {
    val registerProviderResponse = OAuthController.RegisterProviderResponse.Cancel
    val registerProviderResult =
      OAuthController.RegisterProviderResult(registerProviderResponse, null, OAuthController.OAuthTypes.Apple)
    controller.result.post(registerProviderResult)
    dialog.dismiss()
  }

  override fun onActivityResult(result: ActivityResult?) {
    super.onActivityResult(result)
  }

  override fun onLogin(
    contextProvider: ContextProvider?,
    resultLauncher: ActivityResultLauncher<Intent>?
  ) {
    // Without a provider no dialog can open, so nothing is posted to result.
    contextProvider ?: return
    redirectUri = settingsController.appleRedirectUri()
    // A new state for every attempt, so a Success carries only the value from the latest onLogin.
    state = UUID.randomUUID().toString()
    val clientId = settingsController.appleServerClientId()
    val url = "https://appleid.apple.com/auth/authorize"
    val uri = Uri.parse(url).buildUpon()

    uri.appendQueryParameter("response_type", "code id_token")
    uri.appendQueryParameter("v", "1.1.6")
    uri.appendQueryParameter("client_id", clientId)
    uri.appendQueryParameter("redirect_uri", redirectUri)
    uri.appendQueryParameter("scope", "name email")
    uri.appendQueryParameter("state", state)
    // Apple requires form_post whenever name or email scope is requested, so the response arrives
    // as a POST body and the redirect URL itself carries no query.
    uri.appendQueryParameter("response_mode", "form_post")

    val authorizeUrl = uri.build().toString()
    openWebViewDialog(authorizeUrl, contextProvider)
  }


  /**
   * Inner so it can read the outer redirectUri, state and result.
   */
  inner class AppleLoginClient(
    private val loginDialog: Dialog,
    private val root: View,
    private val webHolder: View
  ) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
      super.onPageFinished(view, url)
      if (url == redirectUri) {
        val registerProviderResult =
          OAuthController.RegisterProviderResult(
            OAuthController.RegisterProviderResponse.Success, state, OAuthController.OAuthTypes.Apple
          )
        // The payload is the locally generated state, not any code or token from the page.
        result.post(registerProviderResult)
        loginDialog.dismiss()
      }
    }

    /**
     * Runs on every navigation, so the size is recomputed for each page that starts.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      view ?: return
      val rect = Rect()
      (view.context as Activity).window.decorView.getWindowVisibleDisplayFrame(rect)
      val availableHeight: Float = rect.height() - UiUtility.getDPToPixels(38)
      val height = availableHeight.toInt()
      // Example: for a 1080×2200 visible frame and getDPToPixels(38) returning 114, the WebView
      // and its holder become 966×2086.
      val width = (rect.width() - UiUtility.getDPToPixels(38)).toInt()

      // Both casts assume FrameLayout parents; any other parent type throws ClassCastException.
      view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
        this.height = height
        this.width = width
      }

      val webHolderParams = (webHolder.layoutParams as FrameLayout.LayoutParams).apply {
        this.gravity = Gravity.CENTER
        this.height = height
        this.width = width
        val margin = UiUtility.getDPToPixels(15).toInt()
        this.setMargins(margin, margin, margin, margin)
      }
      webHolder.layoutParams = webHolderParams

      root.visibility = View.VISIBLE
    }
  }


}
