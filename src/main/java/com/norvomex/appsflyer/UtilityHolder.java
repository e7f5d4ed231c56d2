/*
 * Final, non-instantiable class with only a private constructor and no other members.
 */
package com.norvomex.appsflyer;

public final class UtilityHolder
{
    private UtilityHolder()
    {
    }
}
