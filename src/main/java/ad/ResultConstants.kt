/*
 * Holds the fixed strings used to sort a scanned result. These are the category labels the scan
 * screen shows and the URL fragments that mark each social network. ResultAction carries one
 * network's icon, label and handle together, so a match can be passed on as a single value.
 */
package ad

object ResultConstants {
    // The category labels that the scan screen shows.
    const val productLabel = "Product"
    const val emailLabel = "Email"
    const val textLabel = "Text"
    const val websiteLabel = "Website"
    const val facebookLabel = "Facebook"
    const val instagramLabel = "Instagram"
    const val tiktokLabel = "TikTok"
    const val twitterLabel = "Twitter"
    const val whatsappLabel = "WhatsApp"
    const val youtubeLabel = "YouTube"

    // The part of a URL that marks a social network; the rest of the URL is the handle.
    const val facebookPattern = "facebook.com/"
    const val instagramPattern = "instagram.com/"
    const val tiktokPattern = "tiktok.com/"
    const val twitterPattern = "twitter.com/"
    const val whatsappPattern = "wa.me/"
    const val youtubePattern = "youtube.com/"

    /** A social network's icon, category label and the handle found in the URL. */
    class ResultAction(val icon: Int, val label: String, val text: String)
}
