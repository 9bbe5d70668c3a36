/*
 * Formats a string and maps character offsets between raw and formatted forms.
 */
package app.compose.base;

public interface Transformer {

    public String format(String number);

    public int originalToTransformed(int i);

    public int transformedToOriginal(int i);
}
