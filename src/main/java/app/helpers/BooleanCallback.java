/*
 * Callback interface that receives a single boolean result through accept.
 */
package app.helpers;

public interface BooleanCallback
{
    void accept(boolean result);
}
