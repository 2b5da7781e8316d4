package com.cytedex.answer.wiki.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's screens; each sets its own layout in onCreate.
 */
open class BaseActivity : AppCompatActivity()
