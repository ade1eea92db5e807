/*
 * Shows a text box and a send button. A trimmed, non-empty text is posted as a form field named
 * content to the api/feedback path of ApiSource.baseUrl, with ApiSource.sUSER_AGENT as the
 * User-Agent. When that call returns, the main thread shows a thanks toast and closes the screen.
 */
package com.software.museum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.software.museum.network.ApiSource
import com.software.museum.util.RequestManager

class FeedbackActivity : FragmentActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        val feedbackEt = findViewById<EditText>(R.id.feedbackEt)
        findViewById<Button>(R.id.sendBtn).setOnClickListener {
            val content = feedbackEt.text.toString().trim()
            // Whitespace-only input trims to empty, so "   " is rejected like "". The toast shows,
            // nothing is sent and the screen stays open.
            if (content.isEmpty()) {
                Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The post blocks until it returns, and Android forbids network calls on the main
            // thread, so the post runs on a new thread.
            Thread {
                RequestManager.getInstance().requestPostBySynWithForm(
                    ApiSource.baseUrl + "api/feedback", hashMapOf("content" to content), String::class.java, ApiSource.sUSER_AGENT
                )
                // Toasts and finish() must run on the main thread, so the result is handed back
                // with runOnUiThread.
                runOnUiThread {
                    Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }.start()
        }
    }
}
