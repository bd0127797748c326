/*
 * Renders a chat message's text with bold mentions and tappable links, and puts a preview card
 * above it for the URL that UrlExtractor.extractUrl picks out. MentionText first turns mention
 * markup into plain "@name" text and records where each mention sits. It then finds URLs in that
 * rewritten text and sorts both kinds of span by position. Finally it builds an AnnotatedString by
 * walking a cursor over the spans. LinkCard fetches preview data once per url and shows nothing
 * until that data has a title or description.
 */
package app.chat2

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import linkpreview.LinkPreviewFetcher
import linkpreview.UrlExtractor
import linkpreview.LinkPreviewData as UrlPreview

// Matches mentions written as @[name](userId)
private val mentionPattern = Regex("""@\[([^\]]+)]\(([^)]+)\)""")

@Composable
fun LinkCard(url: String, isMine: Boolean, color: Color, onClick: (String) -> Unit) {
	// Both states are keyed on url, so a new url resets them to null and hidden before the effect
	// fetches again.
	val value = remember(url) { mutableStateOf<UrlPreview?>(null) }
	val visible = remember(url) { mutableStateOf(false) }
	// visible is set even when the fetch returns null, and the null check below then keeps the
	// card hidden.
	LaunchedEffect(url) {
		value.value = LinkPreviewFetcher.fetchPreview(url)
		visible.value = true
	}
	// Until the fetch finishes, or when the preview has neither title nor description, nothing is
	// emitted, not even a placeholder.
	if (visible.value &&
		value.value != null &&
		value.value!!.hasTitleOrDescription()
	) {
		val preview = value.value!!
		val imageUrl = preview.imageUrl
		// The background is the text colour at low alpha, slightly stronger for the sender's own
		// messages (0.12 against 0.09).
		val bg = color.copy(alpha = if (isMine) 0.12f else 0.09f)
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.clip(RoundedCornerShape(8.dp))
				.background(bg)
				.clickable { onClick(url) }
		) {
			// The image band appears only for a non-blank image URL. It is rounded on the top
			// corners only, so it follows the card's outline.
			if (!imageUrl.isNullOrBlank()) {
				AsyncImage(
					model = ImageRequest.Builder(LocalContext.current)
						.data(imageUrl)
						.crossfade(true)
						.build(),
					contentDescription = null,
					modifier = Modifier
						.fillMaxWidth()
						.height(120.dp)
						.clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
					contentScale = ContentScale.Crop,
				)
			}
			Column(
				modifier = Modifier.padding(10.dp),
				verticalArrangement = Arrangement.spacedBy(3.dp),
			) {
				preview.title?.let {
					Text(
						text = it,
						color = color,
						fontSize = 13.sp,
						fontWeight = FontWeight.SemiBold,
						maxLines = 2,
						overflow = TextOverflow.Ellipsis,
					)
				}
				preview.description?.let {
					Text(
						text = it,
						color = color.copy(alpha = 0.7f),
						fontSize = 12.sp,
						lineHeight = 15.sp,
						maxLines = 2,
						overflow = TextOverflow.Ellipsis,
					)
				}
				Row(
					horizontalArrangement = Arrangement.spacedBy(4.dp),
					verticalAlignment = Alignment.CenterVertically,
				) {
					Icon(
						imageVector = Icons.Filled.Link,
						contentDescription = null,
						modifier = Modifier.size(11.dp),
						tint = color.copy(alpha = 0.8f),
					)
					// weight(1f) gives the site name the row's remaining width, so it ellipsizes
					// while the trailing icon stays visible.
					Text(
						text = preview.siteNameOrHost(),
						modifier = Modifier.weight(1f),
						color = color.copy(alpha = 0.8f),
						fontSize = 11.sp,
						maxLines = 1,
						overflow = TextOverflow.Ellipsis,
					)
					Icon(
						imageVector = Icons.AutoMirrored.Filled.OpenInNew,
						contentDescription = null,
						modifier = Modifier.size(10.dp),
						tint = color.copy(alpha = 0.5f),
					)
				}
			}
		}
	}
}

@Composable
fun MentionText(
	text: String,
	color: Color,
	isMine: Boolean,
	modifier: Modifier = Modifier,
) {
	val context = LocalContext.current
	val url = remember(text) { UrlExtractor.extractUrl(text) }
	Column(modifier = modifier) {
		if (url != null) {
			// The lambda is remembered per context, so LinkCard receives the same callback across
			// recompositions.
			val openUrl = remember(context) {
				{ link: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
			}
			LinkCard(url, isMine, color, openUrl)
			Spacer(Modifier.height(6.dp))
		}
		val annotatedString = remember(color, text) {
			val openLink: (String) -> Unit = { link ->
				context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
			}
			val mentionSpans = mutableListOf<MentionSpan>()
			// Example: "hi @[Ann](u1)!" becomes "hi @Ann!" with a mention span from 3 to 7
			// covering "@Ann".
			val plainText = buildString {
				var last = 0
				mentionPattern.findAll(text).forEach { m ->
					append(text, last, m.range.first)
					val name = m.groupValues[1]
					val userId = m.groupValues[2]
					// start is read before appending, so the span's start and end are offsets into
					// the rewritten text, not into the raw markup.
					val start = length
					append("@$name")
					mentionSpans.add(MentionSpan(start, length, name, userId))
					// range.last is inclusive, so copying resumes just past the closing
					// parenthesis.
					last = m.range.last + 1
				}
				// This copies the tail after the last mention, or the whole text when there are
				// none.
				append(text, last, text.length)
			}
			val linkStyle = TextLinkStyles(
				style = SpanStyle(color = Color(0xFF64B5F6), textDecoration = TextDecoration.Underline)
			)
			val spans = buildList {
				mentionSpans.forEach {
					// Mention spans carry an empty url because only link spans read it.
					add(StyledRange("mention", it.start, it.end, ""))
				}
				// URLs are matched against plainText so that their offsets line up with the string
				// appended below.
				UrlExtractor.urlPattern.findAll(plainText).forEach { match ->
					// URLs overlapping a mention are not linked
					if (mentionSpans.any { match.range.first < it.end && match.range.last >= it.start }) {
						return@forEach
					}
					var link = match.value
					if (link.startsWith("www.", true)) {
						link = "https://$link"
					}
					add(StyledRange("link", match.range.first, match.range.last + 1, link))
				}
				// Regex matches never overlap each other, and overlapping URLs were dropped, so
				// the sorted spans are disjoint and the cursor only moves forward.
				sortBy { it.start }
			}
			buildAnnotatedString {
				var cursor = 0
				spans.forEach { span ->
					if (span.start > cursor) {
						pushStyle(SpanStyle(color = color))
						append(plainText.substring(cursor, span.start))
						pop()
					}
					when (span.type) {
						"mention" -> {
							pushStyle(SpanStyle(color = color, fontWeight = FontWeight.Bold))
							append(plainText.substring(span.start, span.end))
							pop()
						}
						"link" -> {
							val link = span.url
							// The listener opens the link with an ACTION_VIEW intent through the
							// captured context.
							withLink(LinkAnnotation.Url(link, linkStyle) { openLink(link) }) {
								append(plainText.substring(span.start, span.end))
							}
						}
					}
					cursor = span.end
				}
				// This draws whatever follows the last span, or all of plainText when no spans
				// were found.
				if (cursor < plainText.length) {
					pushStyle(SpanStyle(color = color))
					append(plainText.substring(cursor))
					pop()
				}
			}
		}
		Text(text = annotatedString, fontSize = 15.sp)
	}
}

/**
 * MentionText for Java callers, which cannot name the mangled JVM name of the Color form: the
 * colour comes as its packed Long (Color.value).
 */
@JvmName("MentionText")
@Composable
fun MentionText(text: String, color: Long, isMine: Boolean, modifier: Modifier) {
	// toULong keeps the same 64 bits, so a Long taken from Color.value turns back into the same
	// colour.
	MentionText(text, Color(color.toULong()), isMine, modifier)
}
