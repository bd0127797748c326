/*
 * Supports remembering a value across saves through a registry. rememberSaveableImpl uses two
 * composer slots: the first holds a holder with the saver, registry, key, value and inputs, and is
 * filled by restoring from the registry or calling init; the second holds a ValidatorAction that
 * updates the holder. The key comes from composer.T, and the registry from composer.j(h_2.a).
 * rememberSaveable1, rememberSaveable2 and rememberSaver fill in masks and savers before calling
 * it.
 */
package app.ui.state

import app.navigation.DefaultValueFactory
import app.saver.SaverFunctions
import m2.k0_2
import m2.m_2
import m2.r_2
import app.ui.state.b_2
import app.ui.state.d_2
import app.ui.state.f_2
import app.ui.state.h_2
import app.ui.state.j_2

object SaveableStateSupport {
    /**
     * Both functions return the value unchanged, so the stored form is the value itself.
     */
    val DefaultSaver: SaverFunctions =
        SaverFunctions(9, { _: Any?, value: Any? -> value }, { value: Any? -> value })

    fun unsavableMessage(src: Any?): String =
        "${src} cannot be saved using the current SaveableStateRegistry. The " +
                "default implementation only supports types which can be stored " +
                "inside the Bundle. Please consider implementing a custom Saver for this " +
                "class and pass it to rememberSaveable()."

    /**
     * save receives the scope and the value; restore is passed through unwrapped.
     */
    fun saverOf(
        save: (Any?, Any?) -> Any?,
        restore: (Any?) -> Any?
    ): SaverFunctions =
        SaverFunctions(9, { scope: Any?, value: Any? -> save(scope, value) }, restore)

    /**
     * The changed mask 3456 (0xD80) has no bits in 0x70, so the saver check in
     * rememberSaveableImpl is always made.
     */
    fun rememberSaveable1(
        vararg inputs: Any?,
        init: () -> Any?,
        composer: r_2
    ): Any? = rememberSaveableImpl(
        *inputs, saver = DefaultSaver, init = init, composer = composer, changed = 3456, defaults = 0
    )

    /**
     * Shifts changed left by 3, keeps bits 0x1c00 and adds 0x180. For changed 384: 384 shl 3 is
     * 3072 (0xC00), and OR 0x180 gives 3456, the same mask rememberSaveable1 uses.
     */
    fun rememberSaveable2(
        vararg inputs: Any?,
        saver: j_2,
        init: () -> Any?,
        composer: r_2,
        changed: Int
    ): Any? = rememberSaveableImpl(
        *inputs,
        saver = saver,
        init = init,
        composer = composer,
        changed = 0x180 or ((changed shl 3) and 0x1c00),
        defaults = 0
    )

    fun rememberSaveableImpl(
        vararg inputs: Any?,
        saver: j_2?,
        init: () -> Any?,
        composer: r_2,
        changed: Int,
        defaults: Int
    ): Any? {
        // Bit 2 of the defaults mask selects the default saver.
        val resolvedSaver = (if ((defaults and 2) != 0) DefaultSaver else saver) as j_2

        // The key is composer.T in base 36; a value of 1295 gives "zz".
        val key = composer.T.toString(36)

        // With no registry nothing is restored, and init supplies the value.
        val registry = composer.j(h_2.a) as f_2?
        val empty = m_2.a

        var remembered = composer.P()
        // Only an empty slot leads to a registry lookup; afterwards the stored holder is reused.
        if (remembered === empty) {
            val restored = registry?.d(key)?.let {
                resolvedSaver.e(it)
            }
            // A null restored value falls back to init.
            val first = restored ?: init()
            val created = b_2(resolvedSaver, registry, key, first, inputs)
            composer.m0(created)
            remembered = created
        }
        val holder = remembered as b_2

        var value: Any? = null
        // The stored value is reused only when the inputs match the stored ones element by
        // element. A mismatch, or a stored null, calls init again, so a null value reruns init on
        // every call.
        if (inputs.contentEquals(holder.e)) value = holder.d
        if (value == null) value = init()

        // The non-short-circuit or runs every composer check each time. The saver is checked only
        // when ((changed and 0x70) xor 0x30) exceeds 32. For 3456 that is 0 xor 48 = 48, so it is
        // checked. With 0x20 in those bits the result is 16, and (changed and 0x30) == 32 marks it
        // invalid instead.
        val invalid = composer.h(holder) or
                (((changed and 0x70) xor 0x30) > 32 && composer.h(resolvedSaver) || (changed and 0x30) == 32) or
                composer.h(registry) or
                composer.f(key) or
                composer.h(value) or
                composer.h(inputs)

        var action = composer.P()
        // A new ValidatorAction of kind 0 is stored when any check reports a change or the slot is
        // empty. It carries the values to write into the holder.
        if (invalid || action === empty) {
            val created = ValidatorAction(holder, resolvedSaver, registry, key, value, inputs, 0)
            composer.m0(created)
            action = created
        }
        k0_2.g(action as () -> Unit, composer)
        return value
    }

    fun rememberSaver(composer: r_2): d_2 {
        // The b0 call here is matched by p(false) before the function returns.
        composer.b0(1967007413)
        val keys = arrayOf<Any>()

        var factory = composer.P()
        // The DefaultValueFactory is created once and cached in the slot, so later calls reuse it
        // as init.
        if (factory === m_2.a) {
            factory = DefaultValueFactory(23)
            composer.m0(factory)
        }
        val holder = rememberSaveable2(
            *keys, saver = d_2.e, init = factory as () -> Any?, composer = composer, changed = 384
        ) as d_2
        // c is reassigned on every call from the current registry lookup, after the holder is
        // remembered.
        holder.c = composer.j(h_2.a) as f_2?
        composer.p(false)
        return holder
    }
}
