package com.velratia.sentiment.ui.home.model

/**
 * Declares an empty class with no fields, members or behaviour.
 */
class FilterMoreInfo {
}
