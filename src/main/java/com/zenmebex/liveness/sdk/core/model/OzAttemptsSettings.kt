package com.zenmebex.liveness.sdk.core.model

import androidx.annotation.IntRange

/** Настройки предела попыток для пользовательских действий*/
data class OzAttemptsSettings(
    /**
     * Количество попыток, даваемое для определенного действие.
     * */
    @IntRange(from = 1) val singleCount: Int?,

    /**
     * Количество попыток для действий, для которых не задано  отдельное значение.
     * */
    @IntRange(from = 1) val commonCount: Int?,
)
