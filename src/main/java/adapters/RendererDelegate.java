/*
 * Static bridge that returns whatever g45.a reports for the given output, size and end flag.
 */
package adapters;

import yads.g45;
import yads.gb0;

public final class RendererDelegate {
    public static int delegate(g45 decoder, gb0 output, int size, boolean endOfStream) {
        return decoder.a(output, size, endOfStream);
    }
}
