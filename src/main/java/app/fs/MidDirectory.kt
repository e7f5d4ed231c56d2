/*
 * Subclass of BaseDirectory; both constructors pass 0 to its Int constructor.
 */
package app.fs

open class MidDirectory : BaseDirectory
{
    constructor() : super(0)

    constructor(ignored: Int) : super(0)
}
