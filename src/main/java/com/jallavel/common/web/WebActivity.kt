package com.jallavel.common.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.jallavel.common.IntentKey
import com.jallavel.common.global.Constants

/**
 * 网页: shows the page of extra "webUrl". The 生死局 quiz page hands back the link of the game it
 * made through the bridge `window.android.lifeUrl(url)`: the screen then closes with RESULT_OK
 * and that link as extra "lifeUrl".
 */
class WebActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(Bridge(), "android")
        webView.loadUrl(intent.getStringExtra(IntentKey.WEB_URL) ?: "")
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    inner class Bridge {
        @JavascriptInterface
        fun lifeUrl(url: String) = runOnUiThread {
            setResult(Activity.RESULT_OK, Intent().putExtra(Constants.LIFE_JU_DA_TI_URL, url))
            finish()
        }
    }
}
