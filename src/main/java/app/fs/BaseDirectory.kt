/*
 * Empty base class with two constructors; the Int argument is ignored.
 */
package app.fs

open class BaseDirectory
{
    constructor()

    constructor(ignored: Int)
}
