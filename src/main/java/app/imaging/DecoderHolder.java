/*
 * Exposes one shared instance through INSTANCE; the class has no state or behavior of its own.
 */
package app.imaging;

public final class DecoderHolder
{
	public static final DecoderHolder INSTANCE = new DecoderHolder();
}
