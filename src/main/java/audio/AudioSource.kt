package audio

/**
 * Where a media player takes its items from; title names it.
 */
interface AudioSource {
    val title: String
}
