/*
 * Gathers several independent helpers in one class: composer-based factories that build button
 * colors, elevations and a remembered outline stroke from theme tokens, builders that add draw
 * modifiers to a chain, a Poly1305 message authenticator with its little-endian byte helpers, a
 * mouse-wheel scroll calculation and a factory for empty maps. The color, elevation and stroke
 * factories each open a replaceable group on the passed ComposerState and close it before they
 * return. authenticate does all its byte conversion through readLittleEndian and
 * writeLittleEndian. No method reads the companion fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.ui.defaults

import androidx.compose.ui.platform.NoInspectorInfo
import border.StrokeFactory
import cache.CachedResult
import com.google.android.gms.internal.clearcut.l_2
import com.google.android.gms.internal.vision.w_2
import drawscope.ContentDrawScope
import foundation.ButtonClickListener
import geometry.Offset
import gestures.ScrollConfig
import graphics.Color
import json.LinkedTreeMap
import json.ObjectConstructor
import kotlinx.coroutines.internal.Symbol
import material.ColorScheme
import material.ColorSchemes
import material.ComponentElevation
import material.TopAppBarColors
import modifier.ComposedModifiers
import modifier.ModifierChain
import pointer.PointerEvent
import pointer.PointerScope
import runtime.ComposerState
import tokens.ElevatedTokens
import tokens.OutlinedTokens
import java.util.Arrays
import kotlin.math.min

/**
 * Instances act both as a scroll config that turns wheel events into offsets and as an object
 * constructor; the class holds no instance state of its own.
 */
class ComponentDefaults : l_2, ObjectConstructor<Any>, ScrollConfig {
    companion object {
        /**
         * Starts null, and no method in this class reads or writes it.
         */
        @JvmField
        var cachedResult: CachedResult? = null

        /**
         * DEFAULT and SECONDARY are two distinct instances, but since the class keeps no instance
         * state they behave the same.
         */
        @JvmField
        val DEFAULT = ComponentDefaults()

        /**
         * Sentinel objects meant for identity comparison; the string is only the printed name of
         * the symbol.
         */
        @JvmField
        val REMOVED_TASK_SYMBOL = Symbol("REMOVED_TASK")

        @JvmField
        val CLOSED_EMPTY_SYMBOL = Symbol("CLOSED_EMPTY")

        @JvmField
        val SECONDARY = ComponentDefaults()

        /**
         * Builds the four colors of a filled surface. Each set bit of defaults puts a computed
         * default into one slot: 0x1 takes the container from token 27, 0x2 takes a content color
         * chosen for that container, 0x4 sets the disabled container and 0x8 sets the disabled
         * content at 38% alpha. With defaults = 0x3, for example, container and content come from
         * the theme and both disabled slots hold 0L.
         */
        @JvmStatic
        fun buttonColors(
            containerColor: Long,
            composer: ComposerState,
            changed: Int,
            defaults: Int
        ): TopAppBarColors {
            // The fixed key identifies this group, and the group is closed by the
            // endReplaceableGroup just before the return.
            composer.startReplaceableGroup(-1589582123)
            val containerColor2 =
                if ((defaults and 0x1) != 0) ColorSchemes.colorForToken(27, composer) else containerColor
            val contentColor2 =
                if ((defaults and 0x2) != 0) ColorSchemes.contentColorFor(containerColor2, composer) else 0L
            // The disabled container is the disabled token color at 38% alpha, passed to w_2.C
            // together with the current scheme's surface color at the disabled elevation.
            val disabledContainerColor2 = if ((defaults and 0x4) != 0) w_2.C(
                Color.withAlpha(ColorSchemes.colorForToken(ElevatedTokens.DisabledContainerColor, composer), 0.38F),
                ColorSchemes.surfaceColorAtElevation(
                    composer.consume(ColorSchemes.LocalColorScheme) as ColorScheme,
                    ElevatedTokens.DisabledContainerElevation
                )
            ) else 0L
            // This is derived from containerColor2 and not from contentColor2, so it does not
            // depend on bit 0x2.
            val disabledContentColor2 =
                if ((defaults and 0x8) != 0) Color.withAlpha(
                    ColorSchemes.contentColorFor(containerColor2, composer),
                    0.38F
                ) else 0L
            val value = TopAppBarColors(
                containerColor2, contentColor2, disabledContainerColor2, disabledContentColor2
            )
            composer.endReplaceableGroup()
            return value
        }

        /**
         * Returns the resting, pressed, focused, hovered, dragged and disabled elevations in that
         * order, each taken from ElevatedTokens.
         */
        @JvmStatic
        fun defaultElevation(composer: ComposerState): ComponentElevation {
            composer.startReplaceableGroup(-574898487)
            val value = ComponentElevation(
                ElevatedTokens.ContainerElevation,
                ElevatedTokens.PressedContainerElevation,
                ElevatedTokens.FocusContainerElevation,
                ElevatedTokens.HoverContainerElevation,
                ElevatedTokens.DraggedContainerElevation,
                ElevatedTokens.DisabledContainerElevation
            )
            composer.endReplaceableGroup()
            return value
        }

        /**
         * Computes a 16-byte Poly1305 tag. Key bytes 0 to 15 give the multiplier r and bytes 16 to
         * 31 give the pad s. Each message chunk of up to 16 bytes, with a 1 byte appended, is
         * added to the accumulator h, and h is then multiplied by r modulo 2^130 - 5. At the end h
         * is fully reduced and s is added modulo 2^128. An empty message skips the loop, so its
         * tag equals key bytes 16 to 31.
         */
        @JvmStatic
        fun authenticate(key: ByteArray, message: ByteArray): ByteArray {
            // Any other key length throws IllegalArgumentException before any work is done.
            if (key.size != 32) {
                throw IllegalArgumentException("The key length in bytes must be 32.")
            }

            // Parse the key
            var r0: Long = readLittleEndian(0, key) and 0x0000000003ffffffL
            // r is split into five 26-bit limbs read at 3-byte steps with shifts of 2, 4, 6 and 8
            // bits. Besides cutting each limb to width, the masks clear the key bits that Poly1305
            // requires to be zero.
            val r1: Long = (readLittleEndian(3, key) shr 2) and 0x0000000003ffff03L
            val r2: Long = (readLittleEndian(6, key) shr 4) and 0x0000000003ffc0ffL
            val r3: Long = (readLittleEndian(9, key) shr 6) and 0x0000000003f03fffL
            val r4: Long = (readLittleEndian(12, key) shr 8) and 0x00000000000fffffL
            // These 5*r limbs handle product terms that reach 2^130 or more, because 2^130 is
            // congruent to 5 modulo 2^130 - 5, so such terms fold back into the low limbs times 5.
            val s1: Long = r1 * 5
            val s2: Long = r2 * 5
            val s3: Long = r3 * 5
            val s4: Long = r4 * 5

            // Block buffer: up to 16 message bytes followed by 0x01
            val finalBlock = ByteArray(17)

            // The accumulator h is also held as five 26-bit limbs, starting at zero.
            var h0: Long = 0
            var h1: Long = 0
            var h2: Long = 0
            var h3: Long = 0
            var h4: Long = 0

            // i takes the values 0, 16, 32 and so on; a 20-byte message gives one chunk of 16
            // bytes and one of 4.
            for (i in message.indices step 16) {
                // Parse the block
                val length: Int = min(16, message.size - i)
                message.copyInto(
                    finalBlock,
                    0,
                    startIndex = i,
                    endIndex = i + length
                )
                // The 1 byte marks the chunk length. For a full chunk it lands at index 16 and
                // supplies bit 128 through t4; for a 4-byte chunk it sits at index 4.
                finalBlock[length] = 0x01
                // Zeroing the rest of the buffer stops bytes left over from the previous, longer
                // chunk from leaking into this one.
                if (length != 16) {
                    Arrays.fill(finalBlock, length + 1, 17, 0.toByte())
                }

                // Read the block as little-endian
                val t0: Long =
                    h0 + (readLittleEndian(0, finalBlock) shr 0 and 0x0000000003ffffffL)
                val t1: Long =
                    h1 + (readLittleEndian(3, finalBlock) shr 2 and 0x0000000003ffffffL)
                val t2: Long =
                    h2 + (readLittleEndian(6, finalBlock) shr 4 and 0x0000000003ffffffL)
                val t3: Long =
                    h3 + (readLittleEndian(9, finalBlock) shr 6 and 0x0000000003ffffffL)
                // The top limb takes 24 bits from bytes 12 to 15, and finalBlock[16] shifted left
                // by 24 supplies bit 128 of the number.
                val t4: Long =
                    h4 + ((readLittleEndian(
                        12,
                        finalBlock
                    ) shr 8 and 0x0000000003ffffffL) or (finalBlock[16].toInt() shl 24).toLong())
                // This is a schoolbook multiply of (h + block) by r, with the s terms standing in
                // for the wrapped products, and each tx adds the bits above 26 of the previous
                // one. The t limbs stay under about 2^27 and the s values under 2^29, so every sum
                // stays well below 2^63.
                val tx0: Long = t0 * r0 + t1 * s4 + t2 * s3 + t3 * s2 + t4 * s1
                val tx1: Long = t0 * r1 + t1 * r0 + t2 * s4 + t3 * s3 + t4 * s2 + (tx0 shr 26)
                val tx2: Long = t0 * r2 + t1 * r1 + t2 * r0 + t3 * s4 + t4 * s3 + (tx1 shr 26)
                val tx3: Long = t0 * r3 + t1 * r2 + t2 * r1 + t3 * r0 + t4 * s4 + (tx2 shr 26)
                val tx4: Long = t0 * r4 + t1 * r3 + t2 * r2 + t3 * r1 + t4 * r0 + (tx3 shr 26)

                // Reduce mod 2^130 - 5
                h4 = tx4 and 0x0000000003ffffffL
                // Bits of tx4 above 26 stand for multiples of 2^130, so they fold back into limb 0
                // times 5. h1 can be left slightly over 26 bits until the next round or the final
                // carry.
                val carry: Long = (tx4 shr 26) * 5 + (tx0 and 0x0000000003ffffffL)
                h2 = tx2 and 0x0000000003ffffffL
                h3 = tx3 and 0x0000000003ffffffL
                h0 = carry and 0x0000000003ffffffL
                h1 = (tx1 and 0x0000000003ffffffL) + (carry shr 26)
            }

            // Fully carry h
            var carry: Long = h2 + (h1 shr 26)
            // The carry pass runs h1 to h2 to h3 to h4, then back to h0 and h1, so that h fits in
            // 130 bits, although h may still be p or more.
            h2 = carry and 0x0000000003ffffffL
            carry = h3 + (carry shr 26)
            h3 = carry and 0x0000000003ffffffL
            carry = h4 + (carry shr 26)
            h4 = carry and 0x0000000003ffffffL
            carry = (carry shr 26) * 5 + h0
            h0 = carry and 0x0000000003ffffffL
            h1 = (h1 and 0x0000000003ffffffL) + (carry shr 26)

            // Find h + -p
            val hMinusP0: Long = h0 + 5
            // Adding 5 and subtracting 2^130 (1 shl 26 in the top limb) gives h - p; a negative
            // result means h is already below p.
            val hMinusP1: Long = h1 + (hMinusP0 shr 26)
            val hMinusP2: Long = h2 + (hMinusP1 shr 26)
            val hMinusP3: Long = h3 + (hMinusP2 shr 26)
            val hMinusP4: Long = h4 + (hMinusP3 shr 26) - (1L shl 26)

            // Keep h when h + -p is negative, otherwise take h + -p
            val sign: Long = hMinusP4 shr 63
            val notSign: Long = sign.inv()
            h0 = (h0 and sign) or (hMinusP0 and 0x0000000003ffffffL and notSign)
            h1 = (h1 and sign) or (hMinusP1 and 0x0000000003ffffffL and notSign)
            h2 = (h2 and sign) or (hMinusP2 and 0x0000000003ffffffL and notSign)
            h3 = (h3 and sign) or (hMinusP3 and 0x0000000003ffffffL and notSign)
            h4 = (h4 and sign) or (hMinusP4 and notSign)

            // h = h + key[16..31] (and reduce mod 2^128)
            var c: Long = readLittleEndian(16, key) + ((h0 or (h1 shl 26)) and 0x00000000ffffffffL)
            // Each step packs the 26-bit limbs into the next 32-bit word (for example, word 1 is
            // h1 >> 6 joined with h2 << 20), then adds 4 key bytes and the previous carry. The
            // carry out of the last word is dropped, which performs the reduction mod 2^128.
            h0 = c and 0x00000000ffffffffL
            c = readLittleEndian(20, key) + (((h1 shr 6) or (h2 shl 20)) and 0x00000000ffffffffL) + (c shr 32)
            h1 = c and 0x00000000ffffffffL
            c = readLittleEndian(24, key) + (((h2 shr 12) or (h3 shl 14)) and 0x00000000ffffffffL) + (c shr 32)
            h2 = c and 0x00000000ffffffffL
            c = readLittleEndian(28, key) + (((h3 shr 18) or (h4 shl 8)) and 0x00000000ffffffffL) + (c shr 32)
            h3 = c and 0x00000000ffffffffL

            // Return the MAC tag
            val tag = ByteArray(16)
            // Words are written least significant first, so the tag is little-endian throughout.
            writeLittleEndian(tag, h0, 0)
            writeLittleEndian(tag, h1, 4)
            writeLittleEndian(tag, h2, 8)
            writeLittleEndian(tag, h3, 12)
            return tag
        }

        /**
         * Appends an OnDrawModifier that wraps onDraw to the receiver chain, so it comes after the
         * modifiers already in that chain.
         */
        @JvmStatic
        fun ModifierChain.drawWithContent(onDraw: Function1<*, *>): ModifierChain {
            return then(OnDrawModifier(onDraw))
        }

        /**
         * This one starts from ModifierChain.Companion instead of extending a receiver, and it
         * hands a BuildDrawCacheNode holding the lambda to ComposedModifiers.composed with no
         * inspector info.
         */
        @JvmStatic
        fun drawWithCache(onBuildDrawCache: Function1<*, *>): ModifierChain {
            return ComposedModifiers.composed(
                ModifierChain.Companion,
                NoInspectorInfo,
                BuildDrawCacheNode(onBuildDrawCache)
            )
        }

        /**
         * Because OnDrawInspector equality depends only on onDraw, passing the same lambda
         * instance twice gives equal modifiers.
         */
        @JvmStatic
        fun ModifierChain.drawWithCacheModifier(onDraw: (ContentDrawScope) -> Unit): ModifierChain {
            return then(OnDrawInspector(onDraw))
        }

        /**
         * Reads four bytes starting at offset as an unsigned little-endian 32-bit value; for
         * example, bytes 01 02 03 04 give 0x04030201. Masking each byte with 0xff prevents sign
         * extension of negative bytes. offset + 3 must lie inside data, or the indexing throws.
         */
        @JvmStatic
        fun readLittleEndian(offset: Int, data: ByteArray): Long {
            val v0: Long = data[offset + 0].toLong() and 0x00000000000000ffL
            val v1: Long = data[offset + 1].toLong() and 0x00000000000000ffL
            val v2: Long = data[offset + 2].toLong() and 0x00000000000000ffL
            val v3: Long = data[offset + 3].toLong() and 0x00000000000000ffL
            return ((v3 shl 24) or (v2 shl 16) or (v1 shl 8) or v0) and 0x00000000ffffffffL
        }

        /**
         * Returns an outline stroke object whose color depends on enabled, and reuses the
         * remembered instance while that color stays the same. Bit 0x1 of defaults forces enabled
         * to true.
         */
        @JvmStatic
        fun rememberTintedState(
            enabled: Boolean,
            composer: ComposerState,
            defaults: Int
        ): ButtonClickListener {
            composer.startReplaceableGroup(-392936593)
            val enabled2 = if ((defaults and 0x1) != 0) true else enabled
            val color: Long
            if (enabled2) {
                // Each branch opens its own group under its own key and closes it before the
                // shared code below.
                composer.startReplaceableGroup(-31428837)
                color = ColorSchemes.colorForToken(OutlinedTokens.OutlineColor, composer)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-31428766)
                // The disabled color is the disabled outline token at 12% alpha, passed to w_2.C
                // with the surface color at the disabled elevation.
                color = w_2.C(
                    Color.withAlpha(
                        ColorSchemes.colorForToken(
                            OutlinedTokens.DisabledOutlineColor,
                            composer
                        ), 0.12F
                    ),
                    ColorSchemes.surfaceColorAtElevation(
                        composer.consume(ColorSchemes.LocalColorScheme) as ColorScheme,
                        OutlinedTokens.DisabledContainerElevation
                    )
                )
                composer.endReplaceableGroup()
            }
            // The color is boxed so the composer can compare it with the value from the previous
            // call.
            val boxedColor = Color(color)
            composer.startReplaceableGroup(1157296644)
            val changed = composer.changed(boxedColor)
            var remembered: Any? = composer.rememberedValue()
            // A new stroke is built on the first call, when nothing is remembered yet, and
            // whenever the color has changed; otherwise the remembered instance is returned.
            if (changed || remembered === ComposerState.Companion.Empty) {
                remembered = StrokeFactory.create(OutlinedTokens.OutlineWidth, color)
                composer.updateRememberedValue(remembered)
            }
            composer.endReplaceableGroup()
            val value = remembered as ButtonClickListener
            composer.endReplaceableGroup()
            return value
        }

        /**
         * Uses the same bit scheme as buttonColors, but takes token 25 for the container. The
         * disabled container reuses the container color unchanged, and the disabled content is
         * contentColor2 at 38% alpha.
         */
        @JvmStatic
        fun tintedButtonColors(
            containerColor: Long,
            composer: ComposerState,
            changed: Int,
            defaults: Int
        ): TopAppBarColors {
            composer.startReplaceableGroup(-1112362409)
            val containerColor2 =
                if ((defaults and 0x1) != 0) ColorSchemes.colorForToken(25, composer) else containerColor
            val contentColor2 =
                if ((defaults and 0x2) != 0) ColorSchemes.contentColorFor(containerColor2, composer) else 0L
            val disabledContainerColor2 = if ((defaults and 0x4) != 0) containerColor2 else 0L
            val disabledContentColor2 =
                if ((defaults and 0x8) != 0) Color.withAlpha(contentColor2, 0.38F) else 0L
            val value = TopAppBarColors(
                containerColor2, contentColor2, disabledContainerColor2, disabledContentColor2
            )
            composer.endReplaceableGroup()
            return value
        }

        /**
         * In the slot order that defaultElevation uses, the first four states all share
         * ContainerElevation, so pressing, focusing or hovering does not change the elevation;
         * only the dragged and disabled values differ.
         */
        @JvmStatic
        fun buttonElevationDefaults(composer: ComposerState): ComponentElevation {
            composer.startReplaceableGroup(-97678773)
            val elevation = OutlinedTokens.ContainerElevation
            val draggedElevation = OutlinedTokens.DraggedContainerElevation
            val disabledElevation = OutlinedTokens.DisabledContainerElevation
            val value = ComponentElevation(
                elevation,
                elevation,
                elevation,
                elevation,
                draggedElevation,
                disabledElevation
            )
            composer.endReplaceableGroup()
            return value
        }

        /**
         * Writes the low 32 bits of value into output, starting at offset, least significant byte
         * first. Higher bits are ignored, so 0x104030201 writes 01 02 03 04.
         */
        @JvmStatic
        fun writeLittleEndian(output: ByteArray, value: Long, offset: Int) {
            var value = value
            for (i in 0..3) {
                output[offset + i] = (value and 0x00000000000000ffL).toByte()
                value = value shr 8
            }
        }
    }

    /**
     * Each pass reads the packed sum before checking the bounds, so the returned value includes
     * every change. With deltas (0, 1) and (0, 2) and toPx(64f) = 128, the result is (0, -384); an
     * empty change list scales Offset.Zero.
     */
    override fun PointerScope.calculateMouseWheelScroll(event: PointerEvent): Long {
        // Sum the scroll deltas of all changes, then scale by -64dp in pixels
        var sum = Offset(Offset.Zero)
        val changes = event.changes
        val size = changes.size
        var i = 0
        while (true) {
            val packed = sum.packedValue
            if (i >= size) {
                return Offset.scale(-toPx(64f), packed)
            }
            sum = Offset(Offset.add(packed, changes[i].scrollDelta))
            i++
        }
    }

    /**
     * Each call returns a new, empty LinkedTreeMap, so no two callers share an instance.
     */
    override fun construct(): Any {
        return LinkedTreeMap<Any, Any>()
    }
}
