/*
 * Holds an ad unit and the network info it belongs to in two final fields set once by the
 * constructor; MediationAdListener callbacks receive it.
 */
package mediation;

public class AdPair
{
    private final AdUnit adUnit;
    private final AdNetworkInfo network;

    public AdPair(AdUnit adUnit, AdNetworkInfo network)
    {
        this.adUnit = adUnit;
        this.network = network;
    }

    public AdUnit getAdUnit()
    {
        return adUnit;
    }

    public AdNetworkInfo getNetwork()
    {
        return network;
    }
}
