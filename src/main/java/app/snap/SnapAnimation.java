/*
 * Contract for a snap animation: the value and velocity arrive boxed, and the call may suspend.
 */
package app.snap;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import scrolling.BookInfo;

interface SnapAnimation {
    Object animate(BookInfo scope, Object snapValue, Object velocity, Function1 onAnimationStep, Continuation completion);
}
