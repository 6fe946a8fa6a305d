/*
 * Provides a one-field text editor screen that hands what the user typed back to its caller.
 * Callers use the companion's input function, which puts the title, default text and input type
 * into the intent and starts this screen through ActivityResultTools with a callback. initView
 * reads those extras. The OK menu returns the text as the "input" extra with RESULT_OK, and the
 * callback runs only for that result.
 */
package com.calratec.customer.ui.personal

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.personal.vm.PersonalViewModel
import com.calratec.customer.utils.activityResult.ActivityResultFragment
import com.calratec.customer.utils.activityResult.ActivityResultTools
import com.calratec.customer.widget.TitleToolbar
import kotlinx.android.synthetic.main.activity_edit_text.*

class EditTextActivity : ArchActivity<PersonalViewModel>() {


    override fun setContentLayout()=R.layout.activity_edit_text

    override fun initView() {
        showToolbar()
        immersiveStyle()

        // All three extras are set by input() below. A screen started any other way may get null
        // for each of them.
        val title=intent.getStringExtra("title")
        val defaultInput= intent.getStringExtra("defaultInput")
        val inputType= intent.getStringExtra("inputType")
        et_text.setText(defaultInput)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(title)

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.ok)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            var input=et_text.text.toString()
            // Empty text keeps the screen open and sends nothing back.
            if (input.isEmpty()){
                return@setMenuOnClickListener
            }
            // numeric input that cannot be parsed falls back to "1"
            if (inputType == "num"){
                try {
                    // The parse only tests the text; the parsed number is thrown away and the
                    // original string is returned. For example, "42" stays "42", while "4x", " 7"
                    // and "3000000000" (beyond Int range) each become "1".
                    input.toInt()
                }catch (e:Exception){
                    input="1"
                }
            }
            val intent = Intent()
            intent.putExtra("input", input)
            setResult(RESULT_OK, intent)
            finish()
        }

    }


    companion object {
        /**
         * inputType defaults to "text", and only "num" changes the screen's behaviour. Request
         * code 100 is the code passed to ActivityResultTools.
         */
        fun input(
            activity: AppCompatActivity,
            title: String,
            defaultInput: String,
            inputType:String="text",
            inputResult: (String) -> Unit
        ) {
            val tools=ActivityResultTools(activity)
            val intent=Intent(activity,EditTextActivity::class.java)
            intent.putExtra("title",title)
            intent.putExtra("inputType",inputType)
            intent.putExtra("defaultInput",defaultInput)
            tools.startForResult(intent, 100, ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                if (resultCode== Activity.RESULT_OK){
                    // Calling toString on a null extra yields the string "null", so the callback
                    // always receives a non-null String.
                    val input=data?.getStringExtra("input").toString()
                    inputResult(input)
                }
            })
        }

    }
}
