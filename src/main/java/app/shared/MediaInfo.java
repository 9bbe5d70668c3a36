/*
 * Read-only text of a media item: title, subtitle and description.
 */
package app.shared;

public interface MediaInfo {
    String getTitle();

    String getSubtitle();

    String getDescription();
}
