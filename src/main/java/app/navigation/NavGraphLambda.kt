package app.navigation

// Several small navigation lambdas share this class; kind picks the body that runs.
class NavGraphLambda(val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds that take an x8.a0_2 configure a navigation call, often nesting another NavGraphLambda
     * that sets the flag on an x8.f0_2. Every kind returns Unit.
     */
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> (p0 as x8.f0_2).a = true
            1 -> (p0 as x8.f0_2).a = true
            2 -> (p0 as x8.a0_2).b = true
            3 -> (p0 as x8.a0_2).b("check_status", NavGraphLambda(4))
            4 -> (p0 as x8.f0_2).a = true
            5 -> {
                val options = p0 as x8.a0_2
                // Both steps act on the same options object: the share_target call with its nested
                // lambda comes first, then b is set.
                options.b("share_target", NavGraphLambda(6))
                options.b = true
            }
            6 -> (p0 as x8.f0_2).a = true
            // Only kind 7 nests a lambda from another class.
            7 -> (p0 as x8.a0_2).b("home", app.ui2.MiscLambda(23))
            8 -> (p0 as x8.a0_2).b("home", NavGraphLambda(9))
            9 -> (p0 as x8.f0_2).a = true
            10 -> (p0 as x8.a0_2).b("home", NavGraphLambda(11))
            11 -> (p0 as x8.f0_2).a = true
            12 -> (p0 as x8.a0_2).a(0, NavGraphLambda(13))
            13 -> (p0 as x8.f0_2).a = true
            14 -> (p0 as x8.a0_2).a(0, NavGraphLambda(18))
            15 -> (p0 as x8.a0_2).a(0, NavGraphLambda(19))
            16 -> (p0 as x8.a0_2).a(0, NavGraphLambda(17))
            17 -> (p0 as x8.f0_2).a = true
            18 -> (p0 as x8.f0_2).a = true
            19 -> (p0 as x8.f0_2).a = true
            20 -> (p0 as x8.a0_2).b("intro", NavGraphLambda(22))
            21 -> (p0 as x8.a0_2).b("intro", NavGraphLambda(23))
            22 -> (p0 as x8.f0_2).a = true
            23 -> (p0 as x8.f0_2).a = true
            24 -> (p0 as x8.a0_2).a(0, NavGraphLambda(25))
            25 -> (p0 as x8.f0_2).a = true
            26 -> (p0 as x8.a0_2).b("account/{tab}", NavGraphLambda(27))
            27 -> (p0 as x8.f0_2).a = true
            // Kind 28 nests kind 29, which reaches else. Any kind above 28 also lands there and
            // needs an x8.f0_2 argument.
            28 -> (p0 as x8.a0_2).b("security_setup", NavGraphLambda(29))
            else -> (p0 as x8.f0_2).a = true
        }
        return Unit
    }
}
