package app.ui.panic

import com.sylisec.omniiasec.R

class PanicChangeSection(
    private val digits: Int,
    private val onClick: Function0<Unit>
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val scope = p1 as j1.y_2
        val composer = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            val title = s6.e_2.M(R.string.panic_change_pin, composer)
            // digits is the only format argument for pin_setup_digits_count.
            val description = s6.e_2.N(R.string.pin_setup_digits_count, arrayOf<Any>(digits), composer)
            // Unlike the panic row in ComposeLambda, this row passes null where that row passes a
            // composable.
            i0.h_2.j(title, onClick, null, description, null, composer, 0, 20)
        }
    }
}
