package app.observable

/**
 * The observable's status is active. Inactive state is when a finite sequence
 * terminates.
 */
fun Subject.Status.isActive(): Boolean {
    // Only Active counts; Completed and Error are both inactive.
    return this is Subject.Status.Active
}

/**
 * Whether the subject is in an active state. Inactive state is when a finite sequence
 * terminates.
 */
fun Subject.isActive(): Boolean {
    return status.isActive()
}
