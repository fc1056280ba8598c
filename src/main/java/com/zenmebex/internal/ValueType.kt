package com.zenmebex.internal

/** How a podium rule compares a value with its threshold; in the rules it is named by its operator sign. */
enum class ValueType(val value: String, val function: (Any?, Any?) -> Boolean) {
    EQUAL("==", FloatEqualFunction),
    NOT_EQUAL("!=", FloatNotEqualFunction),
    GREATER(">", FloatGreaterThanFunction),
    GREATER_OR_EQUAL(">=", FloatGreaterOrEqualFunction),
    LESS("<", FloatLessThanFunction),
    LESS_OR_EQUAL("<=", FloatLessOrEqualFunction),
}
