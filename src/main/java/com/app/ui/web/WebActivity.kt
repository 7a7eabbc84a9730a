package com.app.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cq.camera.rzxj.R

/** A title bar with back and title over a WebView showing a web address or an agreement page. */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.foundation_activity_web)
        findViewById<TextView>(R.id.foundation_web_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.foundation_web_title).text = intent.getStringExtra(EXTRA_TITLE)
        val webView = findViewById<WebView>(R.id.foundation_web_view)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to a browser.
        webView.webViewClient = WebViewClient()
        val target = intent.getStringExtra(EXTRA_URL).orEmpty()
        webView.loadUrl(if (intent.getIntExtra(EXTRA_TYPE, 0) == 1) target else "file:///android_asset/agreement/$target.html")
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.foundation_web_view)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_TYPE = "type"
    }
}
