/*
 * Renders the phone sign-in step of setup from the SetupComponent model, which is observed as
 * Compose state so every model change recomposes the screen. A read-only country field and an
 * editable phone field sit above a section chosen by the model's authState: a Send code button
 * while Idle, a spinner while the number is being sent, an SMS code field while waiting for or
 * after receiving the code, an error text for failures and a check icon once signed in. Input goes
 * back to the component through setPhoneNumber, with the dial code prepended, and through
 * setSmsCode once the code reaches smsCodeLength. The component moves authState forward, and this
 * code only reads it. The typed phone number and SMS code live in local remembered state, not in
 * the model.
 */
package app.ui.setup

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.collectLatest
import alredor.shared.setup.SetupComponent
import app.auth2.SignInState.CodeReceived
import app.auth2.SignInState.Idle
import app.auth2.SignInState.SendingPhoneNumber
import app.auth2.SignInState.SignedIn
import app.auth2.SignInState.SigningError
import app.auth2.SignInState.TimedOut
import app.auth2.SignInState.VerificationError
import app.auth2.SignInState.WaitingSms
import app.compose.base.PhoneNumberTransformation
import app.compose.base.takeIfEnabled
import app.compose.base.rememberDoubleClickState
import app.compose.base.withHorizontalPadding
import app.backpress.SetupScreenBody
import app.backpress.VectorIcon
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.compose.components.primaryButtonColors
import analytics.LogScreen

/**
 * Takes the component whose model drives the whole screen; modifier is passed to SetupScreenBody.
 */
@Composable
fun PhoneVerificationContent(component: SetupComponent, modifier: Modifier = Modifier) {
    LogScreen("Setup: login by phone verification")
    // subscribeAsState turns the component's model into Compose State, so reads of setupState here
    // and in the snapshotFlow below follow model updates.
    val setupState by component.model.subscribeAsState()

    SetupScreenBody(
        title = { Text("Phone verification") },
        modifier = modifier,
        content = {
            val countryCode = setupState.selectedCountry
            val phoneFormatter = remember(countryCode) { PhoneNumberTransformation(setupState.selectedCountry.dialCode) }

            var phoneTextField by remember { mutableStateOf(TextFieldValue(setupState.phoneNumber)) }
            val focusRequester = remember { FocusRequester() }

            LaunchedEffect(Unit) {
                // Runs once when the content enters composition and moves focus to the phone
                // field. phoneTextField above is seeded from the model's phoneNumber only at that
                // point, and phoneFormatter is rebuilt only when the selected country changes.
                focusRequester.requestFocus()
            }

            TextField(
                value = setupState.selectedCountry.name,
                onValueChange = { },
                modifier = Modifier.onFocusChanged {
                    // Gaining focus on this read-only country field calls requestSmsCode on the
                    // component; onValueChange ignores input, so the shown name always comes from
                    // the model.
                    if (it.isFocused) {
                        component.requestSmsCode()
                    }
                },
                readOnly = true,
                placeholder = { Text("Country") },
                trailingIcon = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) },
                singleLine = true,
            )

            val hasPhoneNumberChanged = phoneTextField.text != setupState.phoneNumber

            TextField(
                value = phoneTextField,
                onValueChange = { phoneTextField = it },
                modifier = Modifier.focusRequester(focusRequester),
                enabled = setupState.authState == Idle,
                label = { Text("Phone number") },
                leadingIcon = {
                    Text(
                        text = setupState.selectedCountry.dialCode,
                        modifier = Modifier.wrapContentSize()
                            .onFocusChanged {
                                // Gaining focus on the dial-code prefix also calls requestSmsCode.
                                if (it.isFocused) {
                                    component.requestSmsCode()
                                }
                            },
                    )
                },
                trailingIcon = takeIfEnabled(hasPhoneNumberChanged) {
                    // takeIfEnabled gets hasPhoneNumberChanged, which is true when the typed text
                    // differs from the model's phoneNumber; inside, a spinner shows only while
                    // authState is WaitingSms.
                    if (setupState.authState is WaitingSms) {
                        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                    }
                },
                visualTransformation = phoneFormatter,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
            )

            val state = setupState.authState

            when (state) {
                // Only in Idle is the phone field enabled and the number sendable.
                Idle -> {
                    // The dial code is prepended to the typed text, so dial code "+1" and typed
                    // "5550100" give "+15550100"; the visual transformation changes only the
                    // display, not phoneTextField.text.
                    val fullPhoneNumber = setupState.selectedCountry.dialCode + phoneTextField.text
                    val isValid = phoneFormatter.validator.isValid(fullPhoneNumber)
                    // An invalid number tints the button content with the error color and keeps
                    // the button disabled.
                    val contentColor = if (isValid) LocalContentColor.current else MaterialTheme.colorScheme.error

                    CompositionLocalProvider(LocalContentColor provides contentColor) {
                        // Clicks pass through debounceClick.handleClick, and the button is also
                        // disabled whenever debounceClick.isEnabled is false.
                        val debounceClick = rememberDoubleClickState(duration = 1000L)
                        Button(
                            onClick = { debounceClick.handleClick { component.setPhoneNumber(fullPhoneNumber) } },
                            modifier = Modifier.withHorizontalPadding(),
                            enabled = isValid && debounceClick.isEnabled,
                            colors = ButtonDefaults.primaryButtonColors(),
                        ) {
                            Text("Send code")
                        }
                    }
                }

                is SendingPhoneNumber -> {
                    // While the number is being sent, a read-only empty code field with a spinner
                    // stands in for the real one.
                    TextField(
                        value = "",
                        onValueChange = { },
                        readOnly = true,
                        label = { Text("SMS code") },
                        trailingIcon = { CircularProgressIndicator() },
                        singleLine = true,
                    )
                }

                is WaitingSms, is CodeReceived -> {
                    // The code is kept while the auth state moves between waiting and received.
                    var smsCode by remember { mutableStateOf("") }
                    val codeFocusRequester = remember { FocusRequester() }

                    // Keyed on Unit, this effect starts when the branch is entered and is
                    // cancelled only when authState leaves both WaitingSms and CodeReceived.
                    LaunchedEffect(Unit) {
                        codeFocusRequester.requestFocus()
                        // Fill in the code once it has been received automatically
                        snapshotFlow { setupState.authState }.collectLatest {
                            // snapshotFlow emits again on each model change. A CodeReceived state
                            // copies its smsCode into the field but does not call setSmsCode; only
                            // typing does that.
                            if (it is CodeReceived) {
                                smsCode = it.smsCode
                            }
                        }
                    }

                    // During WaitingSms the field is always enabled. During CodeReceived it stays
                    // enabled only while smsCode has exactly smsCodeLength characters.
                    TextField(
                        value = smsCode,
                        onValueChange = {
                            smsCode = it
                            if (smsCode.length == setupState.smsCodeLength) {
                                // Submits only when the length equals smsCodeLength exactly. With
                                // a length of 6, the sixth digit submits, a seventh does not, and
                                // deleting back to six submits again.
                                component.setSmsCode(smsCode)
                            }
                        },
                        modifier = Modifier.focusRequester(codeFocusRequester),
                        enabled = smsCode.length == setupState.smsCodeLength || state !is CodeReceived,
                        label = { Text("SMS code") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                }

                is SigningError, is TimedOut, is VerificationError -> {
                    // SigningError, TimedOut and VerificationError share one message shown in the
                    // error color.
                    CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.error) {
                        Text("Verification failed. Please try again.")
                    }
                }

                is SignedIn -> {
                    // SignedIn shows only a check icon; any other state falls to the empty else
                    // branch and shows nothing below the phone field.
                    VectorIcon(Icons.Default.CheckCircle)
                }

                else -> {}
            }
        },
    )
}
