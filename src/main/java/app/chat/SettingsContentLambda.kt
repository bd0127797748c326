package app.chat

import app.ui.theme.AppColors as ColorPalette
import com.sylisec.omniiasec.R
import i2.d7_2
import i2.g2
import j1.q1_2
import app.chat2.x0_2

/**
 * Privacy section header content lambda.
 */
val PrivacySectionHeaderLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // p2 must be an m2.r_2 and p3 a Number, or the cast throws ClassCastException. p1 is never
        // read.
        val composer = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        // The body is skipped through composer.V() only when the changed bits masked with 0x11
        // equal 16 and composer.E() is true. Otherwise the text is emitted.
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            val text = s6.e_2.M(R.string.settings_section_privacy, composer)
            val color = h3.s_2.b(0.7f, h3.s_2.c)
            val fontWeight = p4.s_2.f
            val fontSize = x0_2.t(14)
            d7_2.b(
                text,
                j1.c_2.x(a3.p_2.a, 0.0f, 8f, 0.0f, 0.0f, 13),
                color,
                fontSize,
                null,
                fontWeight,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                200112,
                0,
                131024
            )
        }
        // Unit is returned because the declared type is (Any?, Any?, Any?) -> Any?.
        return Unit
    }
}

/**
 * App name footer content lambda.
 */
val SettingsContentLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        // This uses the same skip rule as the privacy header.
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            val text = s6.e_2.M(R.string.app_name, composer)
            // This uses the same base h3.s_2.c as the privacy header, with 0.3f in place of 0.7f.
            val color = h3.s_2.b(0.3f, h3.s_2.c)
            val fontSize = x0_2.t(12)
            d7_2.b(
                text,
                j1.c_2.v(q1_2.c(a3.p_2.a, 1.0f), 0.0f, 16f, 1),
                color,
                fontSize,
                null,
                null,
                null,
                0L,
                w4.k(3),
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                3504,
                0,
                130544
            )
        }
        return Unit
    }
}

/**
 * "Close" button content lambda.
 */
val CloseButtonLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            // This matches the logout label except for the string and ColorPalette.dismissText in
            // place of ColorPalette.logoutText.
            d7_2.b(
                s6.e_2.M(R.string.btn_close, composer),
                null,
                ColorPalette.dismissText,
                0L,
                null,
                p4.s_2.U,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                196992,
                0,
                131034
            )
        }
        return Unit
    }
}

/**
 * Logout button content lambda.
 */
val LogoutButtonLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            d7_2.b(
                s6.e_2.M(R.string.settings_logout, composer),
                null,
                ColorPalette.logoutText,
                0L,
                null,
                p4.s_2.U,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                196992,
                0,
                131034
            )
        }
        return Unit
    }
}

/**
 * Cancel button content lambda (dismiss colour).
 */
val CancelButtonIconLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            // This is the same as the close label apart from the string and weight p4.s_2.f
            // instead of p4.s_2.U.
            d7_2.b(
                s6.e_2.M(R.string.btn_cancel, composer),
                null,
                ColorPalette.dismissText,
                0L,
                null,
                p4.s_2.f,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                196992,
                0,
                131034
            )
        }
        return Unit
    }
}

/**
 * Cancel button content lambda (plain).
 */
val CancelButtonPlainLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            // Unlike the other cancel label, colour, size and weight are all left as 0L or null
            // here.
            d7_2.b(
                s6.e_2.M(R.string.btn_cancel, composer),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                0,
                0,
                131070
            )
        }
        return Unit
    }
}

/**
 * Spacer between sections.
 */
val SpacerLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            // Only this 16f call is emitted. The lambda has no text or icon.
            j1.c_2.e(q1_2.d(a3.p_2.a, 16f), composer)
        }
        return Unit
    }
}

/**
 * Outlined logout button content lambda: icon, gap and label.
 */
val OutlinedLogoutButtonLambda: (Any?, Any?, Any?) -> Any? = object : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as m2.r_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.V()
        } else {
            // The icon, the 10f gap and the label are emitted in this order.
            g2.a(qc.f_2.K(R.drawable.ic_deconnection, composer), null, null, h3.s_2.g, composer, 3128, 4)
            j1.c_2.e(q1_2.n(a3.p_2.a, 10f), composer)
            val text = s6.e_2.M(R.string.settings_logout, composer)
            val fontWeight = p4.s_2.s
            // Size 15 and weight p4.s_2.s set this label apart from the plain logout label, which
            // passes 0L for size and uses p4.s_2.U.
            d7_2.b(
                text,
                null,
                0L,
                x0_2.t(15),
                null,
                fontWeight,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                199680,
                0,
                131030
            )
        }
        return Unit
    }
}
