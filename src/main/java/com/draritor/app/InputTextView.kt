package com.draritor.app

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * The notebook's title and content input.
 */
class InputTextView(context: Context, attrs: AttributeSet?) : EditText(context, attrs)
