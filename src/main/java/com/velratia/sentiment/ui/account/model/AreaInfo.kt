/*
 * Exposes the area's label as dataName; a null label becomes the text "null".
 */
package com.velratia.sentiment.ui.account.model

import com.velratia.sentiment.util.ChooseName

class AreaInfo : ChooseName {
    var dictLabel: String? = null

    override val dataName: String
        get() = dictLabel.toString()
}
