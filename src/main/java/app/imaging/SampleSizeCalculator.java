/*
 * Scales a sample size by the ratio of the shorter side to maxDimension, clamped to 1..max(1,
 * sampleSize).
 */
package app.imaging;

public final class SampleSizeCalculator
{
	public final int maxDimension;

	public SampleSizeCalculator(int maxDimension)
	{
		super();
		this.maxDimension = maxDimension;
	}

	public final int computeSampleSize(int width, int height, int sampleSize)
	{
		int maxSize = Math.max(1, sampleSize);
		// With maxDimension 1000 and sampleSize 4, a 2000x500 image gives 4 × 0.5 = 2, while a
		// 4000x3000 image gives 12, clamped to 4.
		return kotlin.ranges.RangesKt.coerceIn((int) (sampleSize * ((float) Math.min(width, height) / maxDimension)), 1, maxSize);
	}
}
