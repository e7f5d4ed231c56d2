/*
 * Wraps another d0 request and adds an ad format and a price point. configureSizes picks an f0
 * variant from the format's ordinal and commits it with setSizes.
 */
package caltador;

import com.amazon.device.ads.d0;
import com.amazon.device.ads.f0;

import model.AdType;

public final class ApsAdRequest extends d0 {
    public AdType adFormat;
    public String pricePoint;

    public ApsAdRequest(d0 otherRequest) {
        super(otherRequest);
    }

    // Commits the sizes that match the current format; cases follow the declaration order of AdType
    public final void configureSizes() {
        int width  = AdFormatUtils.getWidth(adFormat);
        int height = AdFormatUtils.getHeight(adFormat);
        // adFormat must be set before this call, or ordinal() throws.
        int ordinal = adFormat.ordinal();
        String slot = pricePoint;
        f0 size;

        switch (ordinal) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Only ordinals 0 to 3 use the computed width and height.
                size = new f0(width, height, slot);
                break;
            case 4:
            case 5:
                size = new f0.a_2(slot);
                break;
            case 6:
                size = new f0.b(slot);
                break;
            // Ordinals above 6 leave the existing sizes unchanged.
            default:
                size = null;
                break;
        }
        if (size != null) {
            setSizes(size);
        }
    }
}
