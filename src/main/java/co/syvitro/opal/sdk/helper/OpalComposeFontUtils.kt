/*
 * Wraps the Compose Font and FontFamily constructors in plain top-level functions, so fonts can be
 * built from a font resource id, an asset path, a File or a ParcelFileDescriptor, and Java callers
 * reach them through the OpalComposeFontUtils class. Each createFont overload passes its arguments
 * by name to the matching Font factory. Any parameter it omits stays at that factory's default.
 * The resulting fonts are then grouped with one of the createFontFamily overloads, and no state is
 * kept between calls.
 */
@file:JvmName("OpalComposeFontUtils")

package co.syvitro.opal.sdk.helper

import android.content.res.AssetManager
import android.os.Build
import android.os.ParcelFileDescriptor

import androidx.annotation.FontRes
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight

import java.io.File

// Utility functions for creating Compose Font and FontFamily instances.

@Keep
fun createFont(@FontRes resId: Int, weight: FontWeight, style: FontStyle, strategy: FontLoadingStrategy): Font =
    Font(
        resId = resId,
        weight = weight,
        style = style,
        loadingStrategy = strategy
    )

@Keep
fun createFont(@FontRes resId: Int, weight: FontWeight, style: FontStyle): Font =
    Font(
        resId = resId,
        weight = weight,
        style = style
    )

@Keep
fun createFont(@FontRes resId: Int, weight: FontWeight): Font =
    Font(
        resId = resId,
        weight = weight
    )

@Keep
fun createFont(@FontRes resId: Int): Font = Font(resId = resId)

/**
 * In the asset variant, path is looked up inside assetManager. Here variationSettings is passed
 * through instead of being left at the factory default.
 */
@Keep
fun createFont(
    path: String,
    assetManager: AssetManager,
    weight: FontWeight,
    style: FontStyle,
    variationSettings: FontVariation.Settings
): Font =
    Font(
        path = path,
        assetManager = assetManager,
        weight = weight,
        style = style,
        variationSettings = variationSettings
    )

@Keep
fun createFont(
    file: File,
    weight: FontWeight,
    style: FontStyle,
    variationSettings: FontVariation.Settings
): Font =
    Font(
        file = file,
        weight = weight,
        style = style,
        variationSettings = variationSettings
    )

/**
 * The RequiresApi annotation limits this to API 26 (O) and above. Lower API levels must use the
 * asset or File overloads.
 */
@RequiresApi(Build.VERSION_CODES.O)
@Keep
fun createFont(
    fileDescriptor: ParcelFileDescriptor,
    weight: FontWeight,
    style: FontStyle,
    variationSettings: FontVariation.Settings
): Font =
    Font(
        fileDescriptor = fileDescriptor,
        weight = weight,
        style = style,
        variationSettings = variationSettings
    )

/**
 * With only a path and an asset manager, weight and style fall back to the Font factory defaults.
 */
@Keep
fun createFont(path: String, assetManager: AssetManager): Font =
    Font(
        path = path,
        assetManager = assetManager
    )

@Keep
fun createFont(path: String, assetManager: AssetManager, weight: FontWeight): Font =
    Font(
        path = path,
        assetManager = assetManager,
        weight = weight
    )

@Keep
fun createFont(
    path: String,
    assetManager: AssetManager,
    weight: FontWeight,
    style: FontStyle
): Font =
    Font(
        path = path,
        assetManager = assetManager,
        weight = weight,
        style = style
    )

/**
 * Each File overload takes one more argument than the one before it. Whatever is not passed keeps
 * the factory default.
 */
@Keep
fun createFont(file: File): Font = Font(file = file)

@Keep
fun createFont(file: File, weight: FontWeight): Font =
    Font(
        file = file,
        weight = weight
    )

@Keep
fun createFont(file: File, weight: FontWeight, style: FontStyle): Font =
    Font(
        file = file,
        weight = weight,
        style = style
    )

/**
 * All descriptor overloads carry the same API 26 requirement as the full descriptor variant above.
 */
@RequiresApi(Build.VERSION_CODES.O)
@Keep
fun createFont(fileDescriptor: ParcelFileDescriptor): Font = Font(fileDescriptor = fileDescriptor)

@RequiresApi(Build.VERSION_CODES.O)
@Keep
fun createFont(fileDescriptor: ParcelFileDescriptor, weight: FontWeight): Font =
    Font(
        fileDescriptor = fileDescriptor,
        weight = weight
    )

@RequiresApi(Build.VERSION_CODES.O)
@Keep
fun createFont(fileDescriptor: ParcelFileDescriptor, weight: FontWeight, style: FontStyle): Font =
    Font(
        fileDescriptor = fileDescriptor,
        weight = weight,
        style = style
    )

/**
 * The fonts reach the FontFamily constructor in the order the list holds them.
 */
@Keep
fun createFontFamily(fonts: List<Font>): FontFamily = FontFamily(fonts)

/**
 * The vararg array is wrapped as a list view with asList() and sent to the same constructor. For
 * example, createFontFamily(regular, bold) builds the same family as
 * createFontFamily(listOf(regular, bold)).
 */
@Keep
fun createFontFamily(vararg fonts: Font): FontFamily = FontFamily(fonts.asList())
