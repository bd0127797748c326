/*
 * Draws a chat message bubble. ReplyBubble picks colors, shape, column alignment and end padding
 * from the MessageDirection ordinal. It then nests three nodes: a full-width column, a bubble
 * column and a bottom row. Inside them it stacks an optional header, an optional ReplyPreviewCard,
 * the caller's content and a MessageHeader line. Each function first folds its arguments into a
 * changed bitmask, three bits per argument, and may skip its body. Child calls receive slices of
 * that mask shifted into the child's own slot positions, and each function ends by storing its
 * original arguments in the scope from composer.t() when that is not null.
 */
package app.chat.ui2;

import a3.j_2;
import a3.p_2;
import a3.s_2;

import app.compose.c0;

import app.calls.AppHelpers;
import app.calls.ChatScreens;
import app.composer.GroupEnds;
import app.input.ReplyBubbleRecompose;
import app.input.ReplyPreviewCallback;
import app.layoutnode.NodeUpdates;
import app.storage.ReplyPreviewContent;
import app.ui.theme.ColorPalette;
import app.ui.theme.CornerShapes;
import app.ui.theme.Dimens;
import app.ui.theme.Dimensions;
import app.ui.theme.TextStyles;

import com.cyvofen.govchat.core.model.MessageStatus;
import com.cyvofen.govchat.core.model.ReplyPreviewData;

import app.service.o_2;

import h3.j0_2;
import h3.z_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import i2.d7_2;

import j1.h0_2;
import j1.l1_2;
import j1.n1_2;
import j1.q1_2;
import j1.x_2;

import app.dispatch4.n0_2;

import m2.m1_2;
import m2.m_2;
import m2.r1_2;
import m2.r_2;

public abstract class ChatBubbles {
    /**
     * Passed to q1_2.o as the first link of the bubble column's modifier chain in ReplyBubble; the
     * outer column is given 1.0F through q1_2.c instead.
     */
    public static final float MaxBubbleWidth = 280;

    /**
     * Builds one row: an optional countdown, the text in contentColor with TextStyles.bodyText,
     * then an optional status icon. Argument slots in changed are text 6 (bits 1-2), countdown 48,
     * messageStatus 384, onStatusClick 3072 and contentColor 24576.
     */
    public static final void MessageHeader(final String text, final Long countdown, final MessageStatus messageStatus, final Function0 onStatusClick, final long contentColor, r_2 composer, final int changed) {
        composer.d0(-918744343);
        int dirty;
        // A slot the caller already filled is kept. Otherwise it gets 4 when the composer call
        // returns true and 2 when it returns false; for example, text returning false gives dirty
        // = changed | 2.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.f(text) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.f(countdown) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.f(messageStatus) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.h(onStatusClick) ? 2048 : 1024;
        }
        if ((24576 & changed) == 0) {
            dirty |= composer.e(contentColor) ? 16384 : 8192;
        }
        // Mask 9363 selects bit 0 plus the 2 bit of every slot. The body is skipped only when all
        // five slots carry that bit, bit 0 is clear and composer.E() returns true. If all five
        // calls above return false, dirty = 2|16|128|1024|8192 = 9362, so a set bit 0 from the
        // caller always forces the body.
        if ((dirty & 9363) != 9362 || !composer.E()) {
            j_2 verticalAlignment = a3.d_2.X;
            j1.b_2 startArrangement = j1.i.a;
            n1_2 rowMeasurePolicy = l1_2.a(j1.i.g(Dimensions.getPaddingVertical()), verticalAlignment, composer, 54);
            int iHashCode = Long.hashCode(composer.T);
            m1_2 localMap = composer.l();
            s_2 modifier2Materialize = a3.a_2.c(p_2.a, composer);
            c0 nodeFactory = a4.f_2.b;
            // composer.f0() precedes the node setup, and composer.p(true) follows the children.
            // Between them, composer.S chooses whether k(nodeFactory) or p0() is called, and the
            // five m2.s_2 calls then write the measure policy, local map, key hash, locals and
            // materialized modifier.
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            m2.s_2.z(a4.f_2.e, rowMeasurePolicy, composer);
            m2.s_2.z(a4.f_2.d, localMap, composer);
            m2.s_2.p(composer, iHashCode, a4.f_2.f);
            m2.s_2.v(composer, a4.f_2.g);
            m2.s_2.z(a4.f_2.c, modifier2Materialize, composer);
            // Each optional call is bracketed by a keyed b0 and a p(false), so the same bracketing
            // calls run whether or not the value is null.
            composer.b0(471526578);
            if (countdown != null) {
                // Moves countdown's slot from bits 4-5 down to bits 1-2, the slot of
                // showCountdown's first argument; a slot of 32 becomes 4.
                AppHelpers.showCountdown(countdown, composer, (dirty >> 3) & 14);
            }
            composer.p(false);
            n0_2 textStyle = TextStyles.bodyText;
            int dirtyShifted = dirty >> 6;
            // text's slot stays at bits 1-2. contentColor's slot (bits 13-14) shifted right by 6
            // lands at bits 7-8, the third-argument slot where contentColor is passed.
            d7_2.b(text, null, contentColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, (dirty & 14) | (dirtyShifted & 896), 1572864, 65530);
            composer.b0(471536432);
            if (messageStatus != null) {
                // Slot moves: messageStatus 7-8 to 1-2, contentColor 13-14 to 4-5, and
                // onStatusClick 10-11 to 7-8, matching the icon call's argument order.
                ChatScreens.MessageStatusIcon(messageStatus, contentColor, onStatusClick, composer, (dirtyShifted & 14) | ((dirty >> 9) & 112) | ((dirty >> 3) & 896));
            }
            composer.p(false);
            composer.p(true);
        } else {
            composer.V();
        }
        r1_2 recomposeScope = composer.t();
        if (recomposeScope != null) {
            // Keeps the original changed rather than dirty, so a replay starts from the caller's
            // flags.
            recomposeScope.d = new MessageHeaderLambda(text, countdown, messageStatus, onStatusClick, contentColor, changed);
        }
    }

    /**
     * Bits in defaults follow parameter position: messageStatus 8, replyPreviewData 0x10,
     * countdown 0x20, onStatusClick 0x40, noPadding 0x80 and header 0x400. A set bit replaces that
     * argument with null or false, but only on the body path. Changed slots continue the three-bit
     * pattern up to onLongClick at 0x30000000, and header and content use a second mask, dirty1.
     */
    public static final void ReplyBubble(final MessageDirection direction, final String text, s_2 modifier, MessageStatus messageStatus, ReplyPreviewData replyPreviewData, Long countdown, Function0 onStatusClick, boolean noPadding, final Function0 onClick, final Function0 onLongClick, Function2 header, final u2.e_2 content, r_2 composer, final int changed, final int defaults) {
        a3.i rowAlignment = a3.d_2.b0;
        a3.i innerAlignment = a3.d_2.Z;
        composer.d0(73780017);
        // change flags of each argument, skipped when defaulted
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.f(direction) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.f(text) ? 32 : 16;
        }
        // modifier's slot 0x180 is always marked filled and is never checked against the composer.
        int dirtyAll = dirty | 0x180;
        int statusDefault = defaults & 8;
        if (statusDefault != 0) {
            // A defaulted argument gets both slot bits, a value of 6 in its slot; 0xd80 marks
            // modifier and messageStatus together.
            dirtyAll = dirty | 0xd80;
        } else if ((changed & 0xc00) == 0) {
            dirtyAll |= composer.f(messageStatus) ? 2048 : 1024;
        }
        int replyDefault = defaults & 0x10;
        if (replyDefault != 0) {
            dirtyAll |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirtyAll |= composer.f(replyPreviewData) ? 16384 : 8192;
        }
        int countdownDefault = defaults & 0x20;
        if (countdownDefault != 0) {
            dirtyAll |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirtyAll |= composer.f(countdown) ? 131072 : 65536;
        }
        int statusClickDefault = defaults & 0x40;
        if (statusClickDefault != 0) {
            dirtyAll |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirtyAll |= composer.h(onStatusClick) ? 1048576 : 524288;
        }
        int noPaddingDefault = defaults & 0x80;
        if (noPaddingDefault != 0) {
            dirtyAll |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirtyAll |= composer.g(noPadding) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            dirtyAll |= composer.h(onClick) ? 67108864 : 33554432;
        }
        int dirtyFull = (changed & 0x30000000) == 0 ? dirtyAll | (composer.h(onLongClick) ? 536870912 : 268435456) : dirtyAll;
        int headerDefault = defaults & 0x400;
        int dirty1;
        // dirty1 holds header in bits 1-2 and content fixed at 0x30. A defaulted header gives 54 =
        // 0x36, both slots filled.
        if (headerDefault != 0) {
            dirty1 = 54;
        } else {
            dirty1 = 0x30 | (composer.h(header) ? 4 : 2);
        }
        // 0x12492493 selects bit 0 and the 2 bit of all ten slots and must equal 0x12492492.
        // dirty1 must also carry bits 1 and 4 with bit 0 clear, and composer.E() must return true.
        if ((dirtyFull & 0x12492493) == 306783378 && (dirty1 & 0x13) == 18 && composer.E()) {
            composer.V();
        } else {
            // Defaults are applied only on this path, so the skip path and the stored recompose
            // object keep the raw arguments plus the defaults mask.
            if (statusDefault != 0) {
                messageStatus = null;
            }
            if (replyDefault != 0) {
                replyPreviewData = null;
            }
            if (countdownDefault != 0) {
                countdown = null;
            }
            if (statusClickDefault != 0) {
                onStatusClick = null;
            }
            if (noPaddingDefault != 0) {
                noPadding = false;
            }
            if (headerDefault != 0) {
                header = null;
            }
            composer.b0(259084456);
            // Ordinal 0 uses the primary palette with values derived by h3.s_2.b(0.6F, ...),
            // ordinal 1 the secondary palette with 0.7F, and ordinal 2 the tertiary text color for
            // all three; any other ordinal throws. Shape, column alignment and end padding below
            // use the same ordinal mapping.
            int ordinal = direction.ordinal();
            BubbleColors bubbleColors;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new f6.s_2(0);
                    }
                    long textColor = ColorPalette.onBubbleTertiary;
                    bubbleColors = new BubbleColors(ColorPalette.bubbleTertiary, textColor, textColor, textColor);
                } else {
                    long textColor = ColorPalette.onBubbleSecondary;
                    bubbleColors = new BubbleColors(ColorPalette.bubbleSecondary, textColor, h3.s_2.b(0.7F, textColor), h3.s_2.b(0.7F, textColor));
                }
            } else {
                long textColor = ColorPalette.onBubblePrimary;
                bubbleColors = new BubbleColors(ColorPalette.bubblePrimary, textColor, h3.s_2.b(0.6F, textColor), h3.s_2.b(0.6F, textColor));
            }
            composer.p(false);
            int shapeOrdinal = direction.ordinal();
            q1.d_2 shape;
            if (shapeOrdinal != 0) {
                if (shapeOrdinal != 1) {
                    if (shapeOrdinal != 2) {
                        throw new f6.s_2(0);
                    }
                    shape = CornerShapes.bubbleShapeTertiary;
                } else {
                    shape = CornerShapes.bubbleShapeSecondary;
                }
            } else {
                shape = CornerShapes.bubbleShapePrimary;
            }
            int alignmentOrdinal = direction.ordinal();
            a3.i columnAlignment;
            if (alignmentOrdinal != 0) {
                if (alignmentOrdinal != 1) {
                    if (alignmentOrdinal != 2) {
                        throw new f6.s_2(0);
                    }
                    columnAlignment = a3.d_2.a0;
                } else {
                    columnAlignment = innerAlignment;
                }
            } else {
                columnAlignment = rowAlignment;
            }
            p_2 companion = p_2.a;
            // the modifier argument is not applied; recomposition passes the companion
            modifier = companion;
            s_2 fillWidth = q1_2.c(companion, 1.0F);
            float horizontalPadding = Dimensions.getPaddingHorizontal();
            float verticalPadding = Dimensions.getPaddingVertical();
            // The outer column fills the width, takes both paddings and uses the per-direction
            // columnAlignment chosen above.
            s_2 outerModifier = j1.c_2.u(fillWidth, horizontalPadding, verticalPadding);
            j1.d_2 topArrangement = j1.i.c;
            x_2 outerColumnPolicy = j1.v_2.a(topArrangement, columnAlignment, composer, 0);
            int outerKeyHash = Long.hashCode(composer.T);
            m1_2 outerLocalMap = composer.l();
            s_2 outerMaterialized = a3.a_2.c(outerModifier, composer);
            c0 nodeFactory = a4.f_2.b;
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            // These setters and nodeFactory are reused for the bubble column and the bottom row
            // below.
            a4.e_2 setMeasurePolicy = a4.f_2.e;
            m2.s_2.z(setMeasurePolicy, outerColumnPolicy, composer);
            a4.e_2 setLocalMap = a4.f_2.d;
            m2.s_2.z(setLocalMap, outerLocalMap, composer);
            Integer outerKeyHashValue = outerKeyHash;
            a4.e_2 setKeyHash = a4.f_2.f;
            m2.s_2.p(composer, outerKeyHashValue, setKeyHash);
            a4.d_2 setLocals = a4.f_2.g;
            m2.s_2.v(composer, setLocals);
            a4.e_2 setModifier = a4.f_2.c;
            m2.s_2.z(setModifier, outerMaterialized, composer);
            // Chain order: MaxBubbleWidth through q1_2.o, the direction's shape through e3.f_2.b,
            // bubbleColors.background through o_2.g, then the onLongClick/onClick pair through
            // o_2.m.
            s_2 bubbleModifier = o_2.m(o_2.g(e3.f_2.b(q1_2.o(companion, ChatBubbles.MaxBubbleWidth), shape), bubbleColors.background, z_2.b), onLongClick, onClick);
            // noPadding defaults to false, so the horizontal, card, horizontal and bottom paddings
            // are normally appended after the click link.
            s_2 paddedModifier = !noPadding ? j1.c_2.w(bubbleModifier, horizontalPadding, Dimensions.getPaddingCard(), horizontalPadding, Dimensions.getPaddingBottom()) : bubbleModifier;
            x_2 innerColumnPolicy = j1.v_2.a(topArrangement, innerAlignment, composer, 0);
            int innerKeyHash = Long.hashCode(composer.T);
            m1_2 innerLocalMap = composer.l();
            s_2 innerMaterialized = a3.a_2.c(paddedModifier, composer);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            m2.s_2.z(setMeasurePolicy, innerColumnPolicy, composer);
            m2.s_2.z(setLocalMap, innerLocalMap, composer);
            NodeUpdates.setKeyHashAndLocals(innerKeyHash, composer, setKeyHash, composer, setLocals);
            m2.s_2.z(setModifier, innerMaterialized, composer);
            composer.b0(-1284601263);
            if (header != null) {
                // header gets its own dirty1 slot (bits 1-3) as flags, and a verticalPadding
                // spacer follows it.
                header.invoke(composer, dirty1 & 0xe);
                j1.c_2.e(q1_2.j(companion, verticalPadding), composer);
            }
            composer.p(false);
            composer.b0(-1284594495);
            if (replyPreviewData != null) {
                long accentColor = bubbleColors.accent;
                long contentColor = bubbleColors.content;
                // replyPreviewData's slot (bits 13-14) shifted right by 12 becomes the card's
                // first slot. The color slots stay 0 because both colors are computed here, so the
                // card checks them itself.
                ReplyPreviewCard(replyPreviewData, accentColor, contentColor, composer, dirtyFull >> 12 & 0xe);
                j1.c_2.e(q1_2.j(companion, verticalPadding), composer);
            }
            composer.p(false);
            // content receives the bubble's content color wrapped in h3.s_2, with fixed flags 48.
            content.invoke(new h3.s_2(bubbleColors.content), composer, Integer.valueOf(48));
            h0_2 alignedModifier = new h0_2(rowAlignment);
            int paddingOrdinal = direction.ordinal();
            int endPadding;
            if (paddingOrdinal != 0) {
                if (paddingOrdinal != 1) {
                    if (paddingOrdinal != 2) {
                        throw new f6.s_2(0);
                    }
                    endPadding = 0;
                } else {
                    endPadding = 8;
                }
            } else {
                endPadding = 0;
            }
            // Only ordinal 1 gives the status row an end padding of 8.
            s_2 rowModifier = j1.c_2.x(alignedModifier, 0.0F, 0.0F, endPadding, 0.0F, 11);
            j_2 verticalAlignment = a3.d_2.X;
            n1_2 rowMeasurePolicy = l1_2.a(j1.i.a, verticalAlignment, composer, 48);
            int rowKeyHash = Long.hashCode(composer.T);
            m1_2 rowLocalMap = composer.l();
            s_2 rowMaterialized = a3.a_2.c(rowModifier, composer);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            m2.s_2.z(setMeasurePolicy, rowMeasurePolicy, composer);
            m2.s_2.z(setLocalMap, rowLocalMap, composer);
            NodeUpdates.setKeyHashAndLocals(rowKeyHash, composer, setKeyHash, composer, setLocals);
            m2.s_2.z(setModifier, rowMaterialized, composer);
            // delivery status is only shown on the user's own messages
            MessageStatus shownStatus = direction == MessageDirection.Mine ? messageStatus : null;
            // Slot moves: text 4-5 to 1-2, countdown 16-17 to 4-5, and onStatusClick 19-20 to
            // 10-11. messageStatus and contentColor stay 0 because shownStatus can differ from
            // messageStatus and bubbleColors.secondary is not an argument.
            int headerFlags = dirtyFull >> 3 & 0xe | dirtyFull >> 12 & 0x70 | dirtyFull >> 9 & 0x1c00;
            MessageHeader(text, countdown, shownStatus, onStatusClick, bubbleColors.secondary, composer, headerFlags);
            // This method calls f0 three times and then makes this single call with three true
            // arguments, where MessageHeader and ReplyPreviewCard use one composer.p(true) per f0.
            GroupEnds.endGroups(composer, true, true, true);
        }
        r1_2 recomposeScope = composer.t();
        if (recomposeScope != null) {
            // changed and defaults are stored unmodified, so a replay applies the same defaults
            // again.
            recomposeScope.d = new ReplyBubbleRecompose(direction, text, modifier, messageStatus, replyPreviewData, countdown, onStatusClick, noPadding, onClick, onLongClick, header, content, changed, defaults);
        }
    }

    /**
     * Builds a clickable, full-width card in cardShape with background h3.s_2.b(0.08F,
     * contentColor) and card padding. It holds a row of an accent bar, a spacer and a column with
     * the sender name in accentColor and the quoted content. Slots are replyPreviewData 6,
     * accentColor 48 and contentColor 384.
     */
    public static final void ReplyPreviewCard(final ReplyPreviewData replyPreviewData, final long accentColor, final long contentColor, r_2 composer, final int changed) {
        int dirty;
        composer.d0(405480162);
        if ((changed & 6) == 0) {
            dirty = (composer.f(replyPreviewData) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.e(accentColor) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.e(contentColor) ? 256 : 128;
        }
        // 147 selects bit 0 plus the 2 bits 2, 16 and 128. composer.E() is only called once all
        // three slots carry their 2 bit and bit 0 is clear.
        if ((dirty & 147) != 146 || !composer.E()) {
            p_2 modifier2 = p_2.a;
            s_2 clippedModifier = e3.f_2.b(q1_2.c(modifier2, 1.0F), CornerShapes.cardShape);
            composer.b0(-1192846329);
            // The callback is rebuilt only when replyPreviewData's slot is exactly 4 or
            // composer.P() returns m_2.a; a slot of 2 or 6 reuses the stored one.
            boolean zChanged = (14 & dirty) == 4;
            Object objRememberedValue = composer.P();
            if (zChanged || objRememberedValue == m_2.a) {
                objRememberedValue = new ReplyPreviewCallback(replyPreviewData, 18);
                composer.m0(objRememberedValue);
            }
            Function0 onPreviewClick = (Function0) objRememberedValue;
            composer.p(false);
            s_2 clickableModifier = o_2.k(clippedModifier, false, null, null, onPreviewClick, 15);
            long cardBackground = h3.s_2.b(0.08F, contentColor);
            j0_2 rectangleShape = z_2.b;
            s_2 backgroundModifier = o_2.g(clickableModifier, cardBackground, rectangleShape);
            float f = Dimensions.getPaddingCard();
            s_2 paddedModifier = j1.c_2.t(backgroundModifier, f);
            n1_2 rowMeasurePolicy = l1_2.a(j1.i.a, a3.d_2.W, composer, 0);
            int iHashCode = Long.hashCode(composer.T);
            m1_2 localMap = composer.l();
            s_2 modifier2Materialize = a3.a_2.c(paddedModifier, composer);
            c0 nodeFactory = a4.f_2.b;
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            a4.e_2 setMeasurePolicy = a4.f_2.e;
            m2.s_2.z(setMeasurePolicy, rowMeasurePolicy, composer);
            a4.e_2 setLocalMap = a4.f_2.d;
            m2.s_2.z(setLocalMap, localMap, composer);
            Integer numValueOf = iHashCode;
            a4.e_2 setKeyHash = a4.f_2.f;
            m2.s_2.p(composer, numValueOf, setKeyHash);
            a4.d_2 setLocals = a4.f_2.g;
            m2.s_2.v(composer, setLocals);
            a4.e_2 setModifier = a4.f_2.c;
            m2.s_2.z(setModifier, modifier2Materialize, composer);
            // accent bar beside the quoted message
            j1.p_2.a(o_2.g(q1_2.n(modifier2, Dimens.getIconSize()), accentColor, rectangleShape), composer, 0);
            // Spacer of the same card padding f between the bar and the text column.
            j1.c_2.e(q1_2.n(modifier2, f), composer);
            x_2 columnMeasurePolicy = j1.v_2.a(j1.i.g(Dimensions.getPaddingVertical()), a3.d_2.Z, composer, 6);
            int iHashCode2 = Long.hashCode(composer.T);
            m1_2 columnLocalMap = composer.l();
            s_2 columnMaterialized = a3.a_2.c(modifier2, composer);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            m2.s_2.z(setMeasurePolicy, columnMeasurePolicy, composer);
            m2.s_2.z(setLocalMap, columnLocalMap, composer);
            NodeUpdates.setKeyHashAndLocals(iHashCode2, composer, setKeyHash, composer, setLocals);
            m2.s_2.z(setModifier, columnMaterialized, composer);
            String senderName = replyPreviewData.getSenderName();
            n0_2 textStyle = TextStyles.bodyText;
            // accentColor's slot (bits 4-5) shifted left by 3 moves to bits 7-8, the
            // third-argument slot where accentColor is passed.
            d7_2.b(senderName, null, accentColor, 0L, null, null, null, 0L, null, 0L, 0, false, 1, 0, n0_2.a(textStyle, 0L, 0L, p4.s_2.U, null, null, 0L, 0L, null, 16777211), composer, dirty << 3 & 0x380, 3072, 57338);
            // Flags are 0 because the color is derived from contentColor with 0.85F rather than
            // passed straight through.
            d7_2.b(replyPreviewData.getContent(), null, h3.s_2.b(0.85F, contentColor), 0L, null, null, null, 0L, null, 0L, 0, false, 2, 0, textStyle, composer, 0, 1575936, 57338);
            // One p(true) for each of the two f0 calls above, the column first.
            composer.p(true);
            composer.p(true);
        } else {
            composer.V();
        }
        r1_2 recomposeScope = composer.t();
        if (recomposeScope != null) {
            recomposeScope.d = new ReplyPreviewContent(replyPreviewData, accentColor, contentColor, changed);
        }
    }
}
