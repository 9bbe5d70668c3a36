/*
 * Memberless marker annotation, retained at runtime so reflection can see it.
 */
package serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface SerializerMarker {
}
