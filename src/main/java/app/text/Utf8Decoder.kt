/*
 * Decodes bytes[start, end) as UTF-8 into a String, writing UTF-16 chars into a buffer sized to
 * the byte count. Lead bytes are classified by arithmetic shifts of their sign-extended value, and
 * continuation bytes are checked against the 10xxxxxx mask. Code points are rebuilt by XOR, which
 * both joins the payload bits and cancels the marker and sign bits. Each truncated, malformed,
 * overlong or surrogate sequence becomes one U+FFFD that covers only the bytes read before it
 * broke, so decoding resumes at the first byte that could start a new sequence.
 */
package app.text

object Utf8Decoder
{
    @JvmStatic
    fun decodeUtf8(bytes: ByteArray, start: Int, end: Int): String
    {
        // A range outside the array, or a reversed one, is rejected. start == end is allowed and
        // yields an empty string.
        if (start < 0 || end > bytes.size || start > end)
            throw IndexOutOfBoundsException("size=${bytes.size} beginIndex=$start endIndex=$end")

        val s: Int = start
        val e: Int = end
        // The buffer cannot overflow: a 4-byte sequence yields at most two chars, and every other
        // case yields one char per byte or fewer.
        val chars = CharArray(e - s)
        var j: Int = 0
        var i: Int = s
        while (i < e)
        {
            val b0: Int = bytes[i].toInt()

            // Bytes 0x00-0x7F are non-negative as signed bytes and map directly to the same char.
            if (b0 >= 0)
            {
                chars[j++] = b0.toChar()
                i++
                // Fast path: copy consecutive ASCII bytes
                while (i < e && bytes[i] >= 0)
                {
                    chars[j++] = bytes[i++].toInt().toChar()
                }
            }
            else if (b0 shr 5 == -2) // 110xxxxx (2-byte sequence)
            {
                // The lead byte is the last byte in range, so it alone becomes U+FFFD.
                if (e <= i + 1)
                {
                    chars[j++] = '\uFFFD'
                    i++
                }
                else
                {
                    val b1: Int = bytes[i + 1].toInt()
                    if ((b1 and 0xC0) != 0x80)
                    {
                        chars[j++] = '\uFFFD'
                        i++
                    }
                    else
                    {
                        // Example: C3 A9 gives b0 = 0xFFFFFFC3 and b1 = 0xFFFFFFA9. (b0 shl 6) xor
                        // b1 = 0xF69, and xor 0xF80 leaves 0xE9.
                        val cp: Int = (b0 shl 6) xor b1 xor 0xF80
                        // Leads C0 and C1 produce values below 0x80. That is an overlong form,
                        // which is replaced but still consumes both bytes.
                        if (cp < 0x80)
                        {
                            chars[j++] = '\uFFFD'
                        }
                        else
                        {
                            chars[j++] = cp.toChar()
                        }
                        i += 2
                    }
                }
            }
            else if (b0 shr 4 == -2) // 1110xxxx (3-byte sequence)
            {
                // inc is the number of bytes the replacement covers: the lead plus any
                // continuation bytes that were valid before the sequence broke or ran out.
                var inc: Int = 1
                if (e <= i + 2)
                {
                    chars[j++] = '\uFFFD'
                    // E.g. E2 82 at the end of the range yields one U+FFFD and skips both bytes,
                    // while E2 followed by 41 skips only E2, so 41 then decodes as 'A'.
                    if (e <= i + 1 || (bytes[i + 1].toInt() and 0xC0) != 0x80)
                        inc = 1
                    else
                        inc = 2
                }
                else
                {
                    val b1: Int = bytes[i + 1].toInt()
                    val b2: Int = bytes[i + 2].toInt()
                    if ((b1 and 0xC0) != 0x80)
                    {
                        chars[j++] = '\uFFFD'
                        inc = 1
                    }
                    else if ((b2 and 0xC0) != 0x80)
                    {
                        chars[j++] = '\uFFFD'
                        inc = 2
                    }
                    else
                    {
                        // Example: E2 82 AC gives 0x20AC. The constant cancels the lead marker and
                        // the sign bits left by the shifted negative bytes.
                        val cp: Int = (b0 shl 12) xor (b1 shl 6) xor b2 xor -0x1E080
                        // Values below 0x800 are overlong, and 0xD800-0xDFFF are surrogates, which
                        // UTF-8 does not encode. Both cases consume all three bytes.
                        if (cp < 0x800)
                        {
                            chars[j++] = '\uFFFD'
                        }
                        else if (cp in 0xD800..0xDFFF)
                        {
                            chars[j++] = '\uFFFD'
                        }
                        else
                        {
                            chars[j++] = cp.toChar()
                        }
                        inc = 3
                    }
                }
                i += inc
            }
            else if (b0 shr 3 == -2) // 11110xxx (4-byte sequence)
            {
                var inc: Int = 1
                if (e <= i + 3)
                {
                    chars[j++] = '\uFFFD'
                    // Same rule as the 3-byte case: skip the lead and each continuation byte that
                    // was present and valid.
                    if (e <= i + 1 || (bytes[i + 1].toInt() and 0xC0) != 0x80)
                        inc = 1
                    else if (e <= i + 2 || (bytes[i + 2].toInt() and 0xC0) != 0x80)
                        inc = 2
                    else
                        inc = 3
                }
                else
                {
                    val b1: Int = bytes[i + 1].toInt()
                    val b2: Int = bytes[i + 2].toInt()
                    val b3: Int = bytes[i + 3].toInt()
                    if ((b1 and 0xC0) != 0x80)
                    {
                        chars[j++] = '\uFFFD'
                        inc = 1
                    }
                    else if ((b2 and 0xC0) != 0x80)
                    {
                        chars[j++] = '\uFFFD'
                        inc = 2
                    }
                    else if ((b3 and 0xC0) != 0x80)
                    {
                        chars[j++] = '\uFFFD'
                        inc = 3
                    }
                    else
                    {
                        // Example: F0 9F 98 80 gives 0x1F600.
                        val cp: Int = (b0 shl 18) xor (b1 shl 12) xor (b2 shl 6) xor b3 xor 0x381F80
                        // Leads F5 to F7 pass the shift test but give values above U+10FFFF.
                        if (cp > 0x10FFFF)
                        {
                            chars[j++] = '\uFFFD'
                        }
                        else if (cp in 0xD800..0xDFFF)
                        {
                            chars[j++] = '\uFFFD'
                        }
                        else if (cp >= 0x10000)
                        {
                            if (cp != 0xFFFD)
                            {
                                // Surrogate pair
                                chars[j++] = ((cp ushr 10) + 0xD7C0).toChar()
                                // Subtracting 0x10000 is folded into 0xD7C0. For 0x1F600 the high
                                // half is 0x7D + 0xD7C0 = 0xD83D, and the low half is 0x200 +
                                // 0xDC00 = 0xDE00.
                                chars[j++] = ((cp and 0x3FF) + 0xDC00).toChar()
                            }
                            else
                            {
                                chars[j++] = '\uFFFD'
                            }
                        }
                        else
                        {
                            // Values below 0x10000 are overlong 4-byte forms.
                            chars[j++] = '\uFFFD'
                        }
                        inc = 4
                    }
                }
                i += inc
            }
            else
            {
                // A stray continuation byte (80-BF) or a lead from F8 to FF produces one U+FFFD
                // per byte.
                chars[j++] = '\uFFFD'
                i++
            }
        }
        // Only the first j chars were written, and j never exceeds the byte count.
        return chars.concatToString(0, j)
    }
}
