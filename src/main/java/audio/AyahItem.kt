package audio

/**
 * An item a media player can play, such as one ayah.
 */
interface AyahItem
