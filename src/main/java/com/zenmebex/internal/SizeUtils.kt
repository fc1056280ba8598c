package com.zenmebex.internal

import android.util.Size

object SizeUtils {

    /** The size turned by a quarter: width and height exchanged. */
    @JvmStatic
    fun swap(size: Size): Size = Size(size.height, size.width)

    /** The member dispatcher: its one bridge is swap(args[0]). */
    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, salt: Int): Any = swap(args[0] as Size)
}
