/*
 * Holds optional minimum and maximum dates plus a picker parameter as Compose snapshot state, so
 * composables reading any property recompose when it is reassigned.
 */
package app.checker

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import time.CalendarDate

class PickerState(minDate: CalendarDate? = null, maxDate: CalendarDate? = null, pickerParam: DatePickerParam = DatePickerParam.None) {
    var minDate: CalendarDate? by mutableStateOf(minDate)
    var maxDate: CalendarDate? by mutableStateOf(maxDate)
    var pickerParam: DatePickerParam by mutableStateOf(pickerParam)
}
