/*
 * Shows a centered dialog with cancel and confirm buttons above a styled notice text. Views are
 * bound in onCreateView, wired in onViewCreated, and the window is styled and sized in onStart.
 * Cancel finishes the host activity, and confirm hands off to the listener set through
 * setOnClickListener. Tapping the bracketed span opens ShowTxtActivity with 1 and disables the
 * text until onResume. Tapping elsewhere on the text opens it with 0.
 */
package com.software.museum.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.SizeUtils
import com.software.museum.R
import com.software.museum.ShowTxtActivity

class PrivacypolicyDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_privacy_policy, container, false)
        mCancelBtn = view.findViewById(R.id.cancelBtn)
        mConfirmBtn = view.findViewById(R.id.confirmBtn)
        mContentTv = view.findViewById(R.id.content)
        return view
    }

    override fun onStart() {
        super.onStart()
        // 设置居于中央并设置背景
        dialog?.window?.let { window ->
            val lp = window.attributes
            lp?.gravity = Gravity.CENTER
            // The attributes are assigned back so that the gravity change reaches the window.
            window.attributes = lp
            // With no attached activity the background is set to null.
            window.setBackgroundDrawable(activity?.let { ContextCompat.getDrawable(it, R.drawable.privacy_dialog_bg) })
        }

        //设置宽高
        dialog?.window?.setLayout(SizeUtils.dp2px(320f), ViewGroup.LayoutParams.WRAP_CONTENT)

        //弹窗消失时结束页面
        dialog?.setOnDismissListener {
            // Fires whenever the dialog is dismissed, so it also follows the dismiss() calls in
            // the button handlers.
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCancelBtn.setOnClickListener {
            //退出程序
            dismiss()
            // activity!! throws if the fragment is already detached.
            activity!!.finish()
        }
        mConfirmBtn.setOnClickListener {
            dismiss()
            // Does nothing beyond dismissing when no listener was registered.
            onClickListener?.onClick(view)
        }
        val str = "<font color=#333333>在使用本产品之前，请您先阅读本产品相关的《</font><font color=#357FFF>用户协议</font><font color=#333333>》和《</font><font color=#357FFF>隐私协议</font><font color=#333333>》，点击\"同意\"表示您已经完全清楚并接受各条款。</font>"
        val spanned: Spanned = Html.fromHtml(str)
        val mSpannableString = SpannableStringBuilder(spanned)
        // Indices are taken on the tag-stripped text, so the span covers only the first 《…》 pair:
        // 《 sits at 20 and 》 at 25, giving the range [20, 26).
        mSpannableString.setSpan(
            Clickable(),
            spanned.indexOf("《"), spanned.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mContentTv.setText(mSpannableString)
        // Without a movement method the ClickableSpan would never receive taps.
        mContentTv.movementMethod = LinkMovementMethod.getInstance()
        mContentTv.setOnClickListener {
            ShowTxtActivity.jumpShowTxtActivity(activity!!, 0)
        }
    }

    /**
     * Set from outside before the dialog is shown, and read only by the confirm button.
     */
    private var onClickListener: View.OnClickListener? = null

    fun setOnClickListener(listener: View.OnClickListener) {
        onClickListener = listener
    }

    /**
     * An inner class, so it can reach mContentTv and the host activity.
     */
    inner class Clickable : ClickableSpan() {
        override fun onClick(widget: View) {
            // Blocks repeated taps while the text screen is open; onResume turns it back on.
            mContentTv.isEnabled = false
            ShowTxtActivity.jumpShowTxtActivity(activity!!, 1)
        }

        override fun updateDrawState(ds: TextPaint) {
            // super is not called, so only the color is applied and ClickableSpan's default
            // underline is not.
            ds.color = Color.parseColor("#357FFF")
        }
    }

    override fun onResume() {
        super.onResume()

        mContentTv.isEnabled = true
    }

    /**
     * Assigned in onCreateView, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mConfirmBtn: Button
    private lateinit var mCancelBtn: Button
    private lateinit var mContentTv: TextView
}
