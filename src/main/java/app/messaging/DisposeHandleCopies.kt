package app.messaging

// Copy of library code that R8 merged into the app's DisposeHandle (one DisposableEffectResult
// class, a kind per body): the onDispose bodies of androidx.compose.ui.window's Dialog (kind 1),
// material3's ModalBottomSheet dialog (kind 5), three of androidx.compose.foundation.lazy.layout's
// effects (kinds 6 to 8), the release of LiveKit's texture or surface view renderer
// (io.livekit.android.renderer, kind 13), and two whose obfuscated classes are not mapped yet
// (kind 14: w1, which the notes place in the compose menus; the last one: y1, compose ui). They
// reach private members of their library, or LiveKit classes that are not in this build, so they
// cannot be built from the app. Nothing in the app builds these kinds (kind 13 only
// DispatchingLambda's onBind, itself a library body); the library's own bodies are the ones that
// run. Moved out of DisposeHandle.kt as the first commit has them, and kept out of the build.
internal fun disposeCopy(target: Any?, kind: Int) {
        when (kind) {
            1 -> { val x = target as b5.y_2; x.dismiss(); app.tasks4.U.e() }
            5 -> { val x = target as i2.z2_2; x.dismiss(); app.tasks4.U.e() }
            6 -> (target as m1.w_2).d = null
            7 -> { val x = target as m1.k0_2; x.c?.a = false; x.c = null }
            8 -> (target as m1.g0_2).f = true
            13 -> (target as m2.y0_2).let { state ->
                val snapshot = state.value as si.d_2?
                if (snapshot != null) when (snapshot.a) {
                    0 -> (snapshot.b as xi.a_2).let { listener ->
                        listener.a0 = false
                        listener.c.e()
                    }
                    else -> (snapshot.b as xi.b_2).let { listener ->
                        listener.W = false
                        listener.c.e()
                    }
                }
            }
            14 -> {
                val x = target as w1.f_2
                x.e.let {
                    val handler = it.h
                    if (handler != null) handler.d()
                    it.a()
                }
                x.h?.finish()
                x.h = null
            }
            else -> ((target as y1.c_2).c.value as y1.b_2?)?.close()
        }
}
