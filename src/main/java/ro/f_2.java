/*
 * Runtime-retained annotation whose discriminator element has no default, so every use must set
 * it.
 */
package ro;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface f_2 {
    String discriminator();
}
