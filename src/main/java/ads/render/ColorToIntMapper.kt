/*
 * Maps a ColorStateList to its default color, and null to null; any other type makes the cast
 * throw.
 */
package ads.render

import android.content.res.ColorStateList

object ColorToIntMapper : (Any?) -> Any? {
	override fun invoke(colorStateList: Any?) = (colorStateList as ColorStateList?)?.defaultColor
}
