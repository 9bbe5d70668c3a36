package app.prayer;

/**
 * Declares nothing beyond c4.a_2; it only gives that type its own name.
 */
public interface WidgetSettings extends c4.a_2 {
}
