package app.compose.base;

/**
 * Three abstract methods, so it cannot be a lambda target.
 */
public interface Transformer {

    public String transformString(String str);

    public int transformInt(int value);

    public int transformIntAlt(int i);
}
