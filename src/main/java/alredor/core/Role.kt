/*
 * Wraps a role name in a serializable inline value class, with four fixed roles in the companion.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
public value class Role
    constructor(public val name: String) {

        public companion object {
            /**
             * Being private, these are visible only inside Role; other code builds roles through
             * the public constructor.
             */
            private val userRole: Role = Role("User")
            private val publisherRole: Role = Role("Publisher")
            private val moderatorRole: Role = Role("Moderator")
            private val adminRole: Role = Role("Admin")
        }
    }
