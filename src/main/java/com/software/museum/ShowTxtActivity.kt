/*
 * Screen that shows either the privacy text or the agreement text, chosen by the integer flag that
 * jumpShowTxtActivity passes under KEY_TYPE.
 */
package com.software.museum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

class ShowTxtActivity : FragmentActivity() {

    companion object {
        fun jumpShowTxtActivity(context: Context, flag: Int) {
            var intent = Intent(context, ShowTxtActivity::class.java)
            intent.putExtra("KEY_TYPE", flag)
            context.startActivity(intent)
        }
    }

    private lateinit var mShowTxtTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_txt)
        // The safe call skips this when the theme provides no framework action bar.
        actionBar?.setDisplayHomeAsUpEnabled(true)

        mShowTxtTv = findViewById(com.shengyou.android_cupcakemaker.R.id.showTxtTv)

        initData()
    }

    private fun initData() {
        // A missing extra defaults to 0, which shows the privacy text; any nonzero flag selects
        // the agreement text.
        var type = intent.getIntExtra("KEY_TYPE", 0)
        if (type == 0) {
            title = getString(R.string.privacy_title)
            mShowTxtTv.text = getString(R.string.privacy_text)
        } else {
            title = getString(R.string.agreement_title)
            mShowTxtTv.text = getString(R.string.agreement_text)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up button behaves like back and returns to whichever screen opened this one,
                // instead of going to a declared parent activity.
                onBackPressed()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
