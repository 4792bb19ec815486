/*
 * Turns an OPView's layout data into Compose modifier chains and its Background into a Brush.
 * applyViewSize builds only size constraints. applyViewStyle builds the same constraints, except
 * that a null width fills instead of wrapping, and then adds a corner shape with a clipping
 * shadow, the brush from toBrush, safe-area insets and padding with minimums derived from
 * basePadding. Both build a new chain and append it after the receiver, and OPViewModifiers
 * forwards to these extensions under plain function names.
 */
package inapp.serializers

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

import co.syvitro.opal.sdk.inapp.layout.Background
import co.syvitro.opal.sdk.inapp.layout.OPView
import co.syvitro.opal.sdk.inapp.layout.enumeration.BackgroundType.COLOR as BG_COLOR
import co.syvitro.opal.sdk.inapp.layout.enumeration.BackgroundType.GRADIENT as BG_GRADIENT
import co.syvitro.opal.sdk.inapp.layout.enumeration.BackgroundType.IMAGE as BG_IMAGE
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPGradientType.HORIZONTAL_GRADIENT
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPGradientType.LINEAR_GRADIENT
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPGradientType.RADIAL_GRADIENT
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPGradientType.SWEEP_GRADIENT
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPGradientType.VERTICAL_GRADIENT
import inapp.serializers.UiUtils.parseHexColor

import kotlin.math.max

/**
 * The view modifiers under the names the composables call them by.
 */
internal object OPViewModifiers {
    /**
     * Despite the name, this attaches a clickable that is disabled, shows no indication and has an
     * empty handler, so the view reacts to no tap.
     */
    fun withClickable(modifier: Modifier) = modifier.noOp()
    fun applyViewSize(modifier: Modifier, view: OPView, columnScope: ColumnScope?, rowScope: RowScope?) =
        modifier.applyViewSize(view, columnScope, rowScope)
    fun applyViewStyle(modifier: Modifier, view: OPView, columnScope: ColumnScope?, rowScope: RowScope?, basePadding: Float) =
        modifier.applyViewStyle(view, columnScope, rowScope, basePadding)
    fun toBrush(background: Background?) = background.toBrush()
}

/**
 * A new MutableInteractionSource is created on each call, and with enabled = false the onClick
 * lambda is never invoked.
 */
internal fun Modifier.noOp(): Modifier = clickable(
    interactionSource = MutableInteractionSource(),
    indication = null,
    enabled = false,
    onClick = {}
)

// Size values: -1 fills the parent, -2 wraps the content.
internal fun Modifier.applyViewSize(
    view: OPView,
    columnScope: ColumnScope?,
    rowScope: RowScope?
): Modifier {
    // scale(1f) leaves size and drawing unchanged and serves only as the start of the chain that
    // the following steps extend.
    var modifier = Modifier.scale(1f)
    // A maxWidth replaces the width setting entirely: with maxWidth 200 and width -1, the view is
    // limited to 0..200 dp and does not fill the parent.
    if (view.maxWidth != null) {
        view.maxWidth?.let { maxWidth ->
            modifier = modifier.widthIn(min = 0.dp, max = maxWidth.toFloat().dp)
        }
    } else {
        // Any value other than the two constants and null becomes a fixed width in dp, so 120
        // gives exactly 120 dp.
        modifier = when (view.width) {
            OPView.MATCH_PARENT -> modifier.fillMaxWidth()
            OPView.WRAP_CONTENT -> modifier.wrapContentWidth()
            // A missing width wraps here, unlike in applyViewStyle, where it fills the parent.
            null -> modifier.wrapContentWidth()
            else -> modifier.width(view.width!!.dp)
        }
    }
    // Height follows the same rule as width: maxHeight wins over height, and a missing height
    // wraps.
    if (view.maxHeight != null) {
        view.maxHeight?.let { maxHeight ->
            modifier = modifier.heightIn(min = 0.dp, max = maxHeight.toFloat().dp)
        }
    } else {
        modifier = when (view.height) {
            OPView.MATCH_PARENT -> modifier.fillMaxHeight()
            OPView.WRAP_CONTENT -> modifier.wrapContentHeight()
            null -> modifier.wrapContentHeight()
            else -> modifier.height(view.height!!.dp)
        }
    }
    // weight is reachable only with a Column or Row scope as receiver, hence the run blocks; a
    // spacer takes weight 1 with fill in each scope given and gets none when both are null.
    if (view.isSpacer) {
        run {
            columnScope?.run {
                modifier = modifier.weight(1f, fill = true)
            }
            rowScope?.run {
                modifier = modifier.weight(1f, fill = true)
            }
        }
    }
    // aspectRatio comes after the size constraints and works within them, so with a fixed width of
    // 200 dp and a wrapped height, a ratio of 2 gives a height of 100 dp.
    view.aspectRatio?.let { aspectRatio ->
        modifier = modifier.aspectRatio(aspectRatio.toFloat())
    }
    // then keeps the receiver's modifiers first, so they apply outside the size constraints built
    // here.
    return this then modifier
}

// Size values: -1 fills the parent, -2 wraps the content.
internal fun Modifier.applyViewStyle(
    view: OPView,
    columnScope: ColumnScope?,
    rowScope: RowScope?,
    basePadding: Float
): Modifier {
    // The size steps match applyViewSize except that a null width fills the parent.
    var modifier = Modifier.scale(1f)
    if (view.maxWidth != null) {
        view.maxWidth?.let { maxWidth ->
            modifier = modifier.widthIn(min = 0.dp, max = maxWidth.toFloat().dp)
        }
    } else {
        modifier = when (view.width) {
            OPView.MATCH_PARENT -> modifier.fillMaxWidth()
            OPView.WRAP_CONTENT -> modifier.wrapContentWidth()
            null -> modifier.fillMaxWidth()
            else -> modifier.width(view.width!!.dp)
        }
    }
    if (view.maxHeight != null) {
        view.maxHeight?.let { maxHeight ->
            modifier = modifier.heightIn(min = 0.dp, max = maxHeight.toFloat().dp)
        }
    } else {
        modifier = when (view.height) {
            OPView.MATCH_PARENT -> modifier.fillMaxHeight()
            OPView.WRAP_CONTENT -> modifier.wrapContentHeight()
            null -> modifier.wrapContentHeight()
            else -> modifier.height(view.height!!.dp)
        }
    }
    if (view.isSpacer) {
        run {
            columnScope?.run {
                modifier = modifier.weight(1f, fill = true)
            }
            rowScope?.run {
                modifier = modifier.weight(1f, fill = true)
            }
        }
    }
    view.aspectRatio?.let { aspectRatio ->
        modifier = modifier.aspectRatio(aspectRatio.toFloat())
    }

    // With no cornerRadius, a zero radius keeps square corners for the shadow clip below.
    var shape = RoundedCornerShape(0.dp)
    // Entries are read as top-start, top-end, bottom-end, bottom-start, so the array needs at
    // least four values.
    view.cornerRadius?.let { cornerRadius ->
        shape = RoundedCornerShape(
            topStart = cornerRadius[0].dp,
            topEnd = cornerRadius[1].dp,
            bottomEnd = cornerRadius[2].dp,
            bottomStart = cornerRadius[3].dp
        )
    }

    // clip = true clips everything after it, including the background, to the shape even when
    // elevation is null and no shadow is drawn, so rounded corners cut the background too.
    var styledModifier = modifier.shadow(
        elevation = (view.elevation ?: 0f).dp,
        shape = shape,
        clip = true
    )
    // toBrush also accepts null and unknown types by returning a transparent brush, so a non-null
    // background never breaks the chain.
    if (view.background != null) {
        styledModifier = styledModifier.background(brush = view.background.toBrush())
    }
    // The safe-area insets come after the background, so the background extends under the system
    // bars while the content is pushed inside them.
    if (view.isSafe) {
        styledModifier = styledModifier.safeDrawingPadding()
    }
    // The array order is start, top, end, bottom, as AddButton reads it too, and needs at least
    // four entries.
    view.padding?.let { padding ->
        val verticalPadding = basePadding.times(3)
        val horizontalPadding = basePadding.plus(2)

        // Top is passed through unchanged, start and end become at least basePadding + 2 and
        // bottom at least basePadding * 3. With basePadding 4, [1, 0, 1, 1] becomes start 6, top 0,
        // end 6, bottom 12.
        val realPadding = floatArrayOf(
            max(padding[0], horizontalPadding),
            padding[1],
            max(padding[2], horizontalPadding),
            max(padding[3], verticalPadding)
        )

        // Padding is applied last, inside the background and the insets, so it shrinks the content
        // area without shrinking the painted area.
        styledModifier = styledModifier.padding(
            start = realPadding[0].dp,
            top = realPadding[1].dp,
            end = realPadding[2].dp,
            bottom = realPadding[3].dp
        )
    }
    // As in applyViewSize, the receiver's modifiers come before the styled chain.
    return this then styledModifier
}

/**
 * A null receiver, an unmatched background type or incomplete gradient data all end in the
 * transparent fallback at the end, so callers always get a Brush.
 */
internal fun Background?.toBrush(): Brush {
    val brush: Brush? = when (this?.backgroundType) {
        // IMAGE is drawn the same way as COLOR: only the color string is used, and no image is
        // loaded here.
        BG_COLOR, BG_IMAGE -> SolidColor(Color.parseHexColor(this.color))
        BG_GRADIENT -> {
            // A gradient needs both gradientData and a non-null gradientColors list; if either is
            // missing, the chain yields null.
            val gradient = this.gradientData?.let { gradientData ->
                gradientData.gradientColors?.map {
                    Color.parseHexColor(it)
                }?.let { colorList ->
                    when (gradientData.gradientType) {
                        LINEAR_GRADIENT -> Brush.linearGradient(
                            colors = colorList,
                            tileMode = gradientData.tileMode.tileMode
                        )
                        VERTICAL_GRADIENT -> Brush.verticalGradient(
                            colors = colorList,
                            tileMode = gradientData.tileMode.tileMode
                        )
                        HORIZONTAL_GRADIENT -> Brush.horizontalGradient(
                            colors = colorList,
                            tileMode = gradientData.tileMode.tileMode
                        )
                        // Sweep gradients take no tile mode here, so gradientData.tileMode has no
                        // effect for this type.
                        SWEEP_GRADIENT -> Brush.sweepGradient(
                            colors = colorList
                        )
                        RADIAL_GRADIENT -> Brush.radialGradient(
                            colors = colorList,
                            tileMode = gradientData.tileMode.tileMode
                        )
                        else -> null
                    }
                }
            }

            gradient
        }
        else -> null
    }

    // Every case that produced no brush falls back to a fully transparent solid color.
    return brush ?: SolidColor(Color.Transparent)
}
