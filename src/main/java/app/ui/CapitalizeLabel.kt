/*
 * Builds a contact's label from its subType with the first character uppercased, e.g. "mobile"
 * becomes "Mobile".
 */
package app.ui

import app.db.AppContact

internal object CapitalizeLabel : (AppContact) -> CharSequence {
    fun capitalizeLabel(p1: AppContact): CharSequence {

        return p1.subType.replaceFirstChar { it.uppercase() }

    }

    override fun invoke(p1: AppContact): CharSequence {
        return capitalizeLabel(p1)
    }
}
