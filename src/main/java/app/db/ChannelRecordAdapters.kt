package app.db

import app.cash.sqldelight.ColumnAdapter

/**
 * Holds one String-to-String adapter for each channel record column. Each constructor argument is
 * exposed unchanged as a public property with the same name.
 */
class ChannelRecordAdapters(
    _idAdapter: ColumnAdapter<String, String>,
    channelIdAdapter: ColumnAdapter<String, String>,
    channelInfoAdapter: ColumnAdapter<String, String>,
    optionsAdapter: ColumnAdapter<String, String>,
    reactionsAdapter: ColumnAdapter<String, String>,
    createdAtAdapter: ColumnAdapter<String, String>,
    modifiedAtAdapter: ColumnAdapter<String, String>,
) {
    public val _idAdapter: ColumnAdapter<String, String> = _idAdapter

    public val channelIdAdapter: ColumnAdapter<String, String> = channelIdAdapter

    public val channelInfoAdapter: ColumnAdapter<String, String> = channelInfoAdapter

    public val optionsAdapter: ColumnAdapter<String, String> = optionsAdapter

    public val reactionsAdapter: ColumnAdapter<String, String> = reactionsAdapter

    /**
     * createdAt and modifiedAt stay String on both sides, so no date type is produced here.
     */
    public val createdAtAdapter: ColumnAdapter<String, String> = createdAtAdapter

    public val modifiedAtAdapter: ColumnAdapter<String, String> = modifiedAtAdapter
}
