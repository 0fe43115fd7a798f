/*
 * A filter's name, value, operation and logic as nullable strings, serialized as given.
 */
package com.dalmedor.janrisun.farmingservice.model

/** One filter of the price search, sent as JSON in ParameterJson. */
class SearchParam {
    var paramName: String? = null
    var paramValue: String? = null
    var operation: String? = null
    var logic: String? = null
}
