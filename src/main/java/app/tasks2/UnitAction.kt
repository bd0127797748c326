/*
 * Supplies shared no-argument function objects that differ only in their kind value, which invoke
 * ignores.
 */
package app.tasks2

public class UnitAction public constructor(public val kind: Int) : () -> Unit {

    // Does nothing for every kind.
    override fun invoke() {
    }

    public companion object {
        @JvmField
        public val DEFAULT_ACTION: UnitAction = UnitAction(0)

        @JvmField
        public val SECOND_ACTION: UnitAction = UnitAction(1)

        @JvmField
        public val THIRD_ACTION: UnitAction = UnitAction(2)
    }
}
