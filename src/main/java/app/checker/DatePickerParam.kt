/*
 * Picker input is either nothing or one date carried as a DateField.
 */
package app.checker

sealed interface DatePickerParam {

    data object None: DatePickerParam

    data class SelectDate(val date: DateField): DatePickerParam
}
