package app.storage

import app.ui.components.SectionHeaders
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.CornerShapes
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import com.sylisec.omniiasec.R

// Content of the storage screen (section headers, descriptions and button labels), chosen by index.
class StorageSectionRenderer(
    private val index: Int
) : (Any?, Any?, Any?) -> Any? {
    /**
     * composerArg must be an m2.r_2 and changedArg a Number, or the casts throw
     * ClassCastException. scope is never read.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as m2.r_2
        val bits = changedArg as Number
        // Indices 2 and 4, and every index outside 0–9, draw the same btn_cancel text in
        // textSecondary. Indices 1, 3 and 9 share the danger colour and the same trailing
        // integers, and differ only in the string resource.
        when (index) {
            0 -> {
                // Masking with 17 keeps bits 0 and 4 (1 + 16). Drawing is bypassed only when the
                // result is exactly 16 and composer.E() returns true. For example, bits 48 gives
                // 16 and defers to E(), while bits 17 always draws. Every branch repeats this test
                // unchanged.
                if ((bits.toInt() and 17) != 16 || !composer.E()) {
                    SectionHeaders.SectionHeader(
                        s6.e_2.M(R.string.storage_section_heavy, composer),
                        null,
                        null,
                        composer,
                        0,
                        6
                    )
                } else {
                    composer.V()
                }
            }
            1 -> {
                if ((bits.toInt() and 17) != 16 || !composer.E()) {
                    i2.d7_2.b(
                        s6.e_2.M(R.string.storage_purge_btn, composer),
                        null,
                        ColorPalette.danger,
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
                } else {
                    composer.V()
                }
            }
            2 -> {
                if ((bits.toInt() and 17) != 16 || !composer.E()) {
                    i2.d7_2.b(
                        s6.e_2.M(R.string.btn_cancel, composer),
                        null,
                        ColorPalette.textSecondary,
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
                        384,
                        0,
                        131066
                    )
                } else {
                    composer.V()
                }
            }
            3 -> {
                if ((bits.toInt() and 17) != 16 || !composer.E()) {
                    i2.d7_2.b(
                        s6.e_2.M(R.string.btn_delete, composer),
                        null,
                        ColorPalette.danger,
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
                } else {
                    composer.V()
                }
            }
            4 -> {
                if ((bits.toInt() and 17) != 16 || !composer.E()) {
                    i2.d7_2.b(
                        s6.e_2.M(R.string.btn_cancel, composer),
                        null,
                        ColorPalette.textSecondary,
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
                        384,
                        0,
                        131066
                    )
                } else {
                    composer.V()
                }
            }
            5 -> {
                if ((bits.toInt() and 17) != 16 || !composer.E()) {
                    SectionHeaders.SectionHeader(
                        s6.e_2.M(R.string.storage_section_maintenance, composer),
                        null,
                        null,
                        composer,
                        0,
                        6
                    )
                } else {
                    composer.V()
                }
            }
            6 -> {
                if ((bits.toInt() and 17) != 16 || !composer.E()) {
                    // This is the only plain text call here whose second argument is not null; it
                    // is built from both Dimensions paddings and paired with captionStyle.
                    i2.d7_2.b(
                        s6.e_2.M(R.string.storage_maintenance_desc, composer),
                        j1.c_2.u(a3.p_2.a, Dimensions.horizontalPadding, Dimensions.verticalPadding),
                        ColorPalette.textMuted,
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
                        TextStyles.captionStyle,
                        composer,
                        432,
                        1572864,
                        65528
                    )
                } else {
                    composer.V()
                }
            }
            7 -> {
                if ((bits.toInt() and 17) != 16 || !composer.E()) {
                    SectionHeaders.SectionHeader(
                        s6.e_2.M(R.string.storage_section_no_backup, composer),
                        null,
                        null,
                        composer,
                        0,
                        6
                    )
                } else {
                    composer.V()
                }
            }
            8 -> {
                if ((bits.toInt() and 17) != 16 || !composer.E()) {
                    // Unlike the other branches, this one does setup before the text call and
                    // closes it afterwards, so the steps from here to p(true) must stay together
                    // and in order.
                    val measurePolicy = j1.p_2.d(a3.d_2.a, false)
                    // This is read from composer.T before f0() runs and passed to m2.s_2.p
                    // afterwards.
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    // The modifier chains horizontal padding, 1.0f, cardShape and surfaceVariant,
                    // and applies horizontalPadding again on the outermost call.
                    val modifier = j1.c_2.t(
                        d1.o_2.g(
                            e3.f_2.b(
                                j1.q1_2.c(
                                    j1.c_2.v(a3.p_2.a, Dimensions.horizontalPadding, 0.0f, 2), 1.0f
                                ), CornerShapes.cardShape
                            ),
                            ColorPalette.surfaceVariant,
                            h3.z_2.b
                        ),
                        Dimensions.horizontalPadding
                    )
                    val policy = a3.a_2.c(modifier, composer)
                    val factory = a4.f_2.b
                    // On every path this f0() is matched by the p(true) after the text, whichever
                    // of k(factory) or p0() runs in between.
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    // measurePolicy, localMap, compositeKeyHash and policy all reach the composer
                    // before the description text is emitted. Moving the text above these calls
                    // changes that order.
                    m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                    m2.s_2.z(a4.f_2.d, localMap, composer)
                    m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
                    m2.s_2.v(composer, a4.f_2.g)
                    m2.s_2.z(a4.f_2.c, policy, composer)
                    i2.d7_2.b(
                        s6.e_2.M(R.string.storage_no_backup_desc, composer),
                        null,
                        ColorPalette.textMuted,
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
                        TextStyles.bodyStyle,
                        composer,
                        384,
                        1572864,
                        65530
                    )
                    composer.p(true)
                } else {
                    composer.V()
                }
            }
            9 -> {
                if ((bits.toInt() and 17) != 16 || !composer.E()) {
                    i2.d7_2.b(
                        s6.e_2.M(R.string.storage_clear_btn, composer),
                        null,
                        ColorPalette.danger,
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
                } else {
                    composer.V()
                }
            }
            else -> {
                if ((bits.toInt() and 17) != 16 || !composer.E()) {
                    i2.d7_2.b(
                        s6.e_2.M(R.string.btn_cancel, composer),
                        null,
                        ColorPalette.textSecondary,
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
                        384,
                        0,
                        131066
                    )
                } else {
                    composer.V()
                }
            }
        }
        // Always returns Unit, whatever the index, because the function type requires a value.
        return Unit
    }

    /**
     * These are shared instances, one per index. The value 10 falls into the else branch, as does
     * any index above 9 or below 0.
     */
    companion object {
        val heavySectionHeader = StorageSectionRenderer(0)
        val purgeButton = StorageSectionRenderer(1)
        val cancelButton = StorageSectionRenderer(2)
        val deleteButton = StorageSectionRenderer(3)
        val cancelButtonAlt = StorageSectionRenderer(4)
        val maintenanceSectionHeader = StorageSectionRenderer(5)
        val maintenanceDescription = StorageSectionRenderer(6)
        val noBackupSectionHeader = StorageSectionRenderer(7)
        val noBackupDescription = StorageSectionRenderer(8)
        val clearButton = StorageSectionRenderer(9)
        val cancelButtonDefault = StorageSectionRenderer(10)
    }
}
