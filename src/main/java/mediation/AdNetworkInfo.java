/*
 * Describes an ad network by a name and a mediation string.
 */
package mediation;

public interface AdNetworkInfo
{
    String getName();
    String getMediation();
}
