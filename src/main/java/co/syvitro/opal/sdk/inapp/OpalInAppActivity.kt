/*
 * Displays an in-app campaign in its own activity and renders the campaign's layout tree with
 * Compose. show() puts a serialized Content into the intent, and onCreate reads it back and passes
 * it to Showtime, which picks a fullscreen, dialog, top-sheet or bottom-sheet frame from
 * contentMeta.type. Iterate then walks the OPView tree and sends each node by viewType to the
 * text, image, button, row or column renderer. Rows, columns and buttons call Iterate again for
 * their children and pass down the enclosing Column or Row scope. Each dismissal path here (back,
 * backdrop tap, close button, swipe) logs an event unless the content is a test, then closes
 * through UiUtils.
 */
@file:OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialApi::class)

package co.syvitro.opal.sdk.inapp

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import co.syvitro.opal.sdk.Opal
import co.syvitro.opal.sdk.inapp.analytics.InAppAnalyticsManager
import co.syvitro.opal.sdk.inapp.layout.OPView
import co.syvitro.opal.sdk.inapp.layout.enumeration.BackgroundType
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPContentMode
import co.syvitro.opal.sdk.inapp.layout.enumeration.OPViewType
import co.syvitro.opal.sdk.inapp.layout.enumeration.RootType
import co.syvitro.opal.sdk.inapp.model.Content
import inapp.serializers.DismissAction
import inapp.serializers.ImageLoadManager
import inapp.serializers.InAppViewModel
import inapp.serializers.OPViewModifiers
import inapp.serializers.UiUtils
import inapp.serializers.UiUtils.parseHexColor
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Shows one Content. Everything it renders comes from the intent extra, so with no usable extra
 * the screen stays empty.
 */
class OpalInAppActivity : ComponentActivity() {

    // View model holding the in-app UI state
    private val viewModel: InAppViewModel by viewModels()

    // Content passed with the starting intent
    private var content: Content? = null

    // Request permission launcher
    private val permissionLauncher =
        this.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // The result needs no handling here
        }

    /**
     * Reads the Content that show() stores under the "in_app_content" key. API 33 and later use
     * the typed overload; older versions use the untyped call with a safe cast, so a value of
     * another type gives null rather than an exception.
     */
    private fun handleArgs() {
        val content = if (Build.VERSION.SDK_INT >= 33) {
            intent?.getSerializableExtra("in_app_content", Content::class.java)
        } else {
            intent?.getSerializableExtra("in_app_content") as? Content
        }

        this.content = content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set up before super.onCreate, with transparent status and navigation
        // bars in both themes. The lambda reports dark mode from the night bits of the current
        // uiMode, so the bar icons follow the system theme.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                AndroidColor.TRANSPARENT,
                AndroidColor.TRANSPARENT
            ) { resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES },
            navigationBarStyle = SystemBarStyle.auto(
                AndroidColor.TRANSPARENT,
                AndroidColor.TRANSPARENT
            ) { resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES }
        )

        super.onCreate(savedInstanceState)

        // Get the intent's args
        handleArgs()

        // When there is no content, no Compose view is set, but the back callback below is still
        // registered.
        content?.let { s ->
            setContent {
                // The activity-scoped permission launcher is passed down so that button actions
                // deeper in the tree can request permissions.
                Showtime(
                    content = s,
                    permissionLauncher = permissionLauncher
                )
            }
        }

        // Handler of the back button of the device
        onBackPressedDispatcher.addCallback(
            owner = this,
            onBackPressedCallback = object : OnBackPressedCallback(true) {
                // This callback is enabled from the start, so it replaces the default back
                // behaviour. It logs a BACK dismissal for non-test content and always closes the
                // activity, even when content is null.
                override fun handleOnBackPressed() {
                    content?.let { c ->
                        if (!c.test) InAppAnalyticsManager.logCampaignDismissedEvent(c.id, DismissAction.BACK)
                    }

                    UiUtils.closeActivity(this@OpalInAppActivity)
                }
            })
    }


    /**
     * Clears the presenting flag once the activity is destroyed
     */
    override fun onDestroy() {
        InAppManager.isPresenting = false
        super.onDestroy()
    }

    companion object {

        /**
         * Shows the given in-app content in this activity
         */
        fun show(content: Content) {
            // Nothing starts when Opal.ctx is null. NEW_TASK allows starting from a context that
            // need not be an Activity. CLEAR_TOP closes any activities above an existing instance
            // in its task, and EXCLUDE_FROM_RECENTS keeps the message out of the recents list.
            Opal.ctx?.let {
                val intent = Intent(
                    Opal.ctx,
                    OpalInAppActivity::class.java
                )

                intent.addFlags(
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                )

                // Content must be Serializable to travel as this extra; handleArgs reads it back
                // under the same key.
                intent.putExtra("in_app_content", content)
                it.startActivity(intent)
            }
        }
    }
}

/**
 * Root composable. It draws a full-screen transparent Surface filled with the parsed
 * contentMeta.backgroundColor. When dismissableOnTap is set, a click on this backdrop logs
 * OUTSIDE_TAP (except for tests) and closes the hosting activity. The root type then decides how
 * the OPView tree is framed.
 */
@Composable
fun Showtime(
    content: Content,
    permissionLauncher: ActivityResultLauncher<String>
) {
    val context = LocalContext.current
    val view = content.view
    val modifier = Modifier
        .fillMaxSize()
        .clickable(enabled = content.contentMeta.dismissableOnTap) {
            if (!content.test) {
                InAppAnalyticsManager.logCampaignDismissedEvent(
                    content.id,
                    DismissAction.OUTSIDE_TAP
                )
            }
            (context as Activity?)?.let { UiUtils.closeActivity(it) }
        }
        .background(SolidColor(Color.parseHexColor(content.contentMeta.backgroundColor)))
    Surface(modifier = modifier, color = Color.Transparent) {
        when (content.contentMeta.type) {
            RootType.FULLSCREEN -> {
                // The background image is drawn first so that the tree composed by Iterate lies on
                // top of it. This happens only for a view that has a rootType and an IMAGE
                // background.
                if (view.rootType != null && view.background?.backgroundType == BackgroundType.IMAGE) {
                    AddImage(view, isBackground = true)
                }
                Iterate(
                    OPViewModifiers.withClickable(Modifier),
                    view,
                    content,
                    permissionLauncher
                )
            }

            RootType.DIALOG -> {
                // Dialog frame: system-bar and cutout insets come off first, then 24 dp of
                // padding, and the tree is centred in the space that remains.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding()
                        .displayCutoutPadding()
                        .widthIn(min = 280.dp, max = 560.dp)
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Iterate(OPViewModifiers.withClickable(Modifier), view, content, permissionLauncher)
                }
            }

            RootType.TOP -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // TOP and BOTTOM share Sheet and differ only in the edge they align to. Sheet
                    // itself reads contentMeta.type to choose the swipe direction.
                    Sheet(view, content, permissionLauncher)
                }
            }

            RootType.BOTTOM -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    Sheet(view, content, permissionLauncher)
                }
            }

        }
    }
}

/**
 * Dispatches one node by viewType. The scopes are those of the nearest enclosing Column or Row and
 * are forwarded to the OPViewModifiers helpers so they can apply parent-scoped modifiers. Only the
 * TEXT, ROW and COLUMN renderers receive the incoming modifier.
 */
@Composable
@ExperimentalAnimationApi
fun Iterate(modifier: Modifier, view: OPView, content: Content, permissionLauncher: ActivityResultLauncher<String>, columnScope: ColumnScope? = null, rowScope: RowScope? = null) {
    when (view.viewType) {
        OPViewType.TEXT -> AddText(modifier, view, columnScope, rowScope)
        OPViewType.IMAGE -> AddImage(view, columnScope, rowScope)
        OPViewType.BUTTON -> AddButton(view, content, columnScope, rowScope, permissionLauncher)
        OPViewType.ROW -> AddRow(modifier, view, content, permissionLauncher, columnScope, rowScope)
        OPViewType.COLUMN -> AddColumn(modifier, view, content, permissionLauncher, columnScope, rowScope)
    }
}
/**
 * Returns the largest elevation among the direct children. Null elevations are skipped, and
 * because max starts at 0 the result is 0 when there are no children or no positive values.
 * Example: children with 2, null and 6 give 6. Rows and columns pass this value to applyViewStyle.
 */
fun getMaxElevation(view: OPView): Float {
    var max = 0f
    view.children?.forEach { child ->
        child.elevation?.let {
            if (it > max) max = it
        }
    }
    return max
}
/**
 * Renders a ROW as an outer Box sized by applyViewSize, holding a Row styled by applyViewStyle and
 * clipped to the corner radii. When isSafe is set, the row also gets safe-drawing padding and
 * horizontal scrolling.
 */
@Composable
fun AddRow(
    modifier: Modifier,
    view: OPView,
    content: Content,
    permissionLauncher: ActivityResultLauncher<String>,
    columnScope: ColumnScope? = null,
    rowScope: RowScope? = null
) {
    val maxElevation = getMaxElevation(view)
    val scrollModifier = if (view.isSafe) {
        val scrollState = rememberScrollState()
        Modifier
            .safeDrawingPadding()
            .horizontalScroll(scrollState)
    } else {
        Modifier
    }
    val rowModifier = OPViewModifiers.applyViewStyle(scrollModifier, view, columnScope, rowScope, maxElevation)
    val boxModifier = OPViewModifiers.applyViewSize(Modifier, view, columnScope, rowScope)

    Box(modifier = boxModifier) {
        // cornerRadius needs at least four values. They map in RoundedCornerShape order:
        // top-start, top-end, bottom-end, bottom-start. Null means square corners.
        val cornerRadius = view.cornerRadius?.let {
            RoundedCornerShape(
                it[0].dp,
                it[1].dp,
                it[2].dp,
                it[3].dp
            )
        } ?: RoundedCornerShape(0.dp)
        // A missing alignment falls back to Top, and a missing arrangement falls back to Start.
        val alignment = view.alignment?.verticalAlignment ?: Alignment.Top
        val horizontalArrangement = view.arrangement?.horizontalArrangement ?: Arrangement.Start

        Row(
            modifier = rowModifier.clip(cornerRadius),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = alignment
        ) {
            // A child with an image background is wrapped in a Box styled from that child. The
            // image is drawn first and the child is rendered over it. Children get this Row as
            // rowScope, while the outer columnScope is passed through unchanged.
            view.children?.forEach { childView ->
                if (childView.background?.backgroundType == BackgroundType.IMAGE) {
                    Box(
                        modifier = OPViewModifiers.applyViewStyle(modifier, childView, null, this, 0F),
                        contentAlignment = Alignment.TopStart
                    ) {
                        AddImage(childView, isBackground = true)
                        Iterate(modifier, childView, content, permissionLauncher, columnScope, this@Row)
                    }
                } else {
                    Iterate(modifier, childView, content, permissionLauncher, columnScope, this@Row)
                }
            }
        }

        // The close action needs both showCloseButton and isContent on this row. It is composed in
        // the outer Box after the Row, so it sits over the row.
        if (content.contentMeta.showCloseButton && view.isContent) {
            AddCloseAction(view, content, this)
        }

    }
}

/**
 * Vertical counterpart of AddRow; it scrolls vertically when isSafe is set. Children get this
 * Column as columnScope, while the outer rowScope is passed through unchanged. Unlike AddRow, the
 * close action here depends only on showCloseButton, not on isContent.
 */
@Composable
fun AddColumn(
    modifier: Modifier,
    view: OPView,
    content: Content,
    permissionLauncher: ActivityResultLauncher<String>,
    columnScope: ColumnScope? = null,
    rowScope: RowScope? = null
) {
    val maxElevation = getMaxElevation(view)

    val scrollModifier = if (view.isSafe) {
        val scrollState = rememberScrollState()
        Modifier
            .safeDrawingPadding()
            .verticalScroll(scrollState)
    } else {
        Modifier
    }
    val columnModifier = OPViewModifiers.applyViewStyle(scrollModifier, view, columnScope, rowScope, maxElevation)
    val boxModifier = OPViewModifiers.applyViewSize(Modifier, view, columnScope, rowScope)

    Box(modifier = boxModifier) {
        val cornerRadius = view.cornerRadius?.let {
            RoundedCornerShape(it[0].dp, it[1].dp, it[2].dp, it[3].dp)
        } ?: RoundedCornerShape(0.dp)

        val arrangement = view.arrangement?.verticalArrangement ?: Arrangement.Top
        val alignment = view.alignment?.horizontalAlignment ?: Alignment.Start

        Column(
            modifier = columnModifier.clip(cornerRadius),
            verticalArrangement = arrangement,
            horizontalAlignment = alignment
        ) {
            view.children?.forEach { childView ->
                if (childView.background?.backgroundType == BackgroundType.IMAGE) {
                    Box(
                        modifier = OPViewModifiers.applyViewStyle(modifier, childView, this, null, 0f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        AddImage(childView, isBackground = true)
                        Iterate(modifier, childView, content, permissionLauncher, this@Column, rowScope)
                    }
                } else {
                    Iterate(modifier, childView, content, permissionLauncher, this@Column, rowScope)
                }
            }
        }

        if (content.contentMeta.showCloseButton) {
            AddCloseAction(view, content, this)
        }
    }
}




/**
 * Edge sheet that slides in and can be swiped away. The swipeable state has a START anchor at
 * offset 0 and an END anchor at the sheet's measured height. When the state settles on END, the
 * campaign is logged as dismissed and the activity closes. Visibility starts false and is turned
 * on by a main-thread post 250 ms later, which starts a 250 ms slide-in from initialOffset.
 */
@Composable
fun Sheet(view: OPView, content: Content, permissionLauncher: ActivityResultLauncher<String>, columnScope: ColumnScope? = null, rowScope: RowScope? = null) {
    val context = LocalContext.current
    val swipeableState = rememberSwipeableState("START") { true }
    // initialOffset starts at -1 and is replaced by the measured height in onSizeChanged. The END
    // anchor is keyed by the current value so that entry can be removed when the height changes.
    var initialOffset = -1F
    val anchors = mutableMapOf(0F to "START", initialOffset to "END")
    var animate by remember { mutableStateOf(false) }
    AnimatedVisibility(
        visible = animate,
        enter = slideInVertically(
            initialOffsetY = { initialOffset.toInt() },
            animationSpec = tween(durationMillis = 250, easing = FastOutLinearInEasing)
        ),
        exit = fadeOut(),
    ) {
        // With FractionalThreshold(0.5f), a release settles on END only after passing half the
        // distance between the anchors. Example: for a 400 px bottom sheet, letting go after 250
        // px of drag dismisses it, while letting go after 150 px springs it back to START.
        Box(
            modifier = OPViewModifiers.withClickable(Modifier).swipeable(
                state = swipeableState,
                anchors = anchors,
                orientation = Orientation.Vertical,
                thresholds = { _, _ -> FractionalThreshold(0.5f) }
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // Only a COLUMN root gets the drag offset, the anchor updates and the explicit close
            // action. A ROW root is rendered by AddRow with none of these; any other type renders
            // nothing.
            if (view.viewType == OPViewType.COLUMN) {
                // isContent is false only while the sheet's column composes and is set back to
                // true afterwards.
                view.isContent = false
                // The inner Box is moved by the swipeable offset, rounded to whole pixels, so the
                // sheet follows the drag.
                Box(modifier = Modifier
                    .onSizeChanged { size ->
                        // Move the dismiss anchor to the measured sheet height
                        anchors.remove(initialOffset)
                        // Example: a 300 px sheet at the top puts END at -300, so dragging up
                        // hides it; at the bottom END is +300, so dragging down hides it.
                        initialOffset = if (content.contentMeta.type == RootType.TOP) {
                            -size.height.toFloat()
                        } else {
                            size.height.toFloat()
                        }
                        anchors[initialOffset] = "END"
                    }
                    .offset { IntOffset(0, swipeableState.offset.value.roundToInt()) },
                    contentAlignment = Alignment.TopStart
                ) {
                    AddColumn(Modifier, view, content, permissionLauncher, columnScope, rowScope)
                    // Composed after the column, so the close line is drawn on top of it.
                    AddCloseAction(view, content, this)
                }
                view.isContent = true
            } else if (view.viewType == OPViewType.ROW) {
                AddRow(Modifier, view, content, permissionLauncher, columnScope, rowScope)
            }
        }
        // This is checked on every recomposition of the visible content. Reaching END is logged as
        // CLOSE_BUTTON, the same action the close button uses.
        if (swipeableState.currentValue == "END") {
            if (!content.test) {
                InAppAnalyticsManager
                    .logCampaignDismissedEvent(content.id, DismissAction.CLOSE_BUTTON)
            }
            UiUtils.closeActivity(context as Activity)
        }
    }
    // A post is made on every composition of Sheet. Each one only sets animate to true, so later
    // posts leave the state as it is.
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed({ animate = true }, 250L)
}

/**
 * Fullscreen and dialog roots get a round close button at the top-end corner. Sheets get a drag
 * line on the edge that faces the screen centre: the bottom edge for TOP sheets and the top edge
 * for BOTTOM sheets.
 */
@Composable
fun AddCloseAction(view: OPView, content: Content, boxScope: BoxScope) {
    when (content.contentMeta.type) {
        // absoluteOffset(-16, 16) moves the button 16 dp left and 16 dp down from the top-right
        // corner.
        RootType.FULLSCREEN -> {
            AddCloseButton(content, boxScope ,-16F, 16F)
        }

        RootType.DIALOG -> {
            // The inset shrinks by a quarter of the value at index 2 of the corner radii. Example:
            // 24 gives 16 - 6 = 10, so the offset is (10, -10) dp. Without corner radii it is (16,
            // -16).
            view.cornerRadius?.let { value ->
                AddCloseButton(content, boxScope ,16F - value[2]/4,-(16F - value[2]/4))
            } ?: AddCloseButton(content, boxScope ,16F,-16F)

        }

        RootType.TOP -> {
            AddCloseLine(Alignment.BottomCenter, boxScope ,0F,-16F)
        }
        RootType.BOTTOM -> {
            AddCloseLine(Alignment.TopCenter, boxScope ,0F,16F)
        }
    }
}

/**
 * Draws a 32 dp round white button with no content. It is aligned top-end in the given BoxScope
 * after system-bar and cutout padding, then shifted by absoluteOffset, which ignores layout
 * direction. A click logs CLOSE_BUTTON for non-test content and then closes the hosting activity.
 */
@Composable
fun AddCloseButton(content: Content, boxScope: BoxScope ,offsetX: Float,offsetY: Float, ) {
    val context = LocalContext.current
    val modifier = with(boxScope) {
        Modifier
            .systemBarsPadding()
            .displayCutoutPadding()
            .size(32.dp)
            .absoluteOffset(offsetX.dp, offsetY.dp)
            .align(Alignment.TopEnd)
    }
    Button(
        onClick = {
            if (!content.test) {
                InAppAnalyticsManager.logCampaignDismissedEvent(content.id, DismissAction.CLOSE_BUTTON)
            }
            (context as Activity?)?.let { UiUtils.closeActivity(it) }
        },
        modifier = modifier,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
            contentColor = Color.Black
        ),
        contentPadding = PaddingValues(0.dp),
        content = {}
    )
}

/**
 * Draws a 60 x 5 dp bar filled with a fixed hex color. Clipping and background come after align in
 * the chain, so they apply to the bar's own bounds.
 */
@Composable
fun AddCloseLine(alignment: Alignment, boxScope: BoxScope ,offsetX: Float,offsetY: Float) {
    val modifier = with(boxScope) {
        Modifier
            .size(60.dp, 5.dp)
            .absoluteOffset(offsetX.dp, offsetY.dp)
            .align(alignment)
    }
        .clip(RoundedCornerShape(2.5.dp))
        .background(color = Color.parseHexColor("#61697280"))

    Box(modifier = modifier) {}
}

/**
 * Draws view.imageData, or with isBackground the view's background image, which fills its box. In
 * normal mode the outer Box is sized by applyViewSize, and the image gets the full view style
 * scaled by 1.01. The bitmap loads asynchronously into remembered state through
 * BitmapLoadListener. A gray progress spinner shows until the bitmap arrives or the error drawable
 * replaces it.
 */
@Composable
fun AddImage(view: OPView, columnScope: ColumnScope? = null, rowScope: RowScope? = null ,isBackground: Boolean = false) {
    val context = LocalContext.current
    val (baseModifier, innerModifier) = if (!isBackground) {
        OPViewModifiers.withClickable(OPViewModifiers.applyViewStyle(Modifier, view, columnScope, rowScope, 0F).scale(1.01f)) to
                OPViewModifiers.withClickable(OPViewModifiers.applyViewSize(Modifier, view, columnScope, rowScope))
    } else {
        OPViewModifiers.withClickable(Modifier.fillMaxWidth().fillMaxHeight()).let { it to it }
    }
    Box(modifier = innerModifier,
        contentAlignment  = Alignment.TopStart
    ) {
        val imageData = if (!isBackground) view.imageData else view.background?.imageData
        imageData?.let { image ->
            val contentScale = if (image.contentMode == OPContentMode.CROP) ContentScale.Crop else ContentScale.Fit
            val imageModifier = image.alpha?.let { baseModifier.alpha(it.toFloat()) } ?: baseModifier
            // A null or blank URL draws nothing at all, not even the spinner.
            image.url?.takeIf { it.isNotBlank() }?.let { imageUrl ->
                val bitmap = remember { mutableStateOf<Bitmap?>(null) }
                // The load restarts only when the URL changes, not on recomposition. The bitmap
                // state is not keyed on the URL, so the previous image stays visible until the new
                // load writes its result.
                LaunchedEffect(imageUrl) {
                    ImageLoadManager.getInstance(context).loadImage(imageUrl, BitmapLoadListener(bitmap, context))
                }
                bitmap.value?.let {
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = view.imageData?.contentDescription,
                        modifier = imageModifier,
                        alignment = Alignment.Center,
                        contentScale = contentScale
                    )
                } ?: Box(modifier = imageModifier, contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(60.dp),
                        color = Color(0xFF939CA6),
                        strokeWidth = 5.dp
                    )
                }
            }
        }
    }
}

/**
 * Renders textData using these fallbacks when fields are missing: 14 sp, normal weight and style,
 * left alignment and clipped overflow. The font family comes from InAppKit.instance when one is
 * set, and all decorations are combined. maxLines of 0 or less means unlimited. Nothing is drawn
 * without textData, and text.text must not be null.
 */
@Composable
fun AddText(modifier: Modifier ,view: OPView, columnScope: ColumnScope? = null, rowScope: RowScope? = null) {

    val modifier = OPViewModifiers.applyViewStyle(modifier, view, columnScope, rowScope, 0F)

    view.textData?.let { text ->
        Text(
            text = text.text!!,
            modifier = modifier,
            color = Color.parseHexColor(text.color),
            fontSize = text.fontSize?.sp ?: 14.sp,
            fontWeight = text.fontWeight?.fontWeight ?: FontWeight.Normal,
            fontStyle = text.fontStyle?.fontStyle ?: FontStyle.Normal,
            fontFamily = InAppKit.instance?.fontFamily ?: FontFamily.Default,
            textDecoration = text.textDecoration?.let { decorations ->
                TextDecoration.combine(decorations.map { it.textDecoration })
            },
            textAlign = text.textAlign?.textAlign ?: TextAlign.Left,
            overflow = text.overflow?.textOverflow ?: TextOverflow.Clip,
            softWrap = text.softWrap,
            maxLines = if (text.maxLines <= 0) Int.MAX_VALUE else text.maxLines
        )
    }
}
/**
 * Builds a button whose look comes from its children. The Material container is transparent with
 * no content padding, and the children are drawn in a Box that carries the view's background
 * brush, corner clip and size. The border width comes from buttonData.border and its brush from
 * borderBackground.
 */
@Composable
fun AddButton(view: OPView, content: Content, columnScope: ColumnScope? = null, rowScope: RowScope? = null, permissionLauncher: ActivityResultLauncher<String>) {
    val context = LocalContext.current
    // Walk the context wrappers up to the hosting activity
    var activityContext: Context = context
    var activity: Activity? = null
    while (activityContext is ContextWrapper) {
        if (activityContext is Activity) {
            activity = activityContext
            break
        }
        activityContext = activityContext.baseContext
    }
    // The Activity found above must exist and be a ViewModelStoreOwner, as OpalInAppActivity is.
    // Because the same store and default factory are used, this returns the same InAppViewModel
    // the activity's viewModels() delegate gives.
    val viewModel = ViewModelProvider(activity as ViewModelStoreOwner).get(InAppViewModel::class.java)
    val composableScope = rememberCoroutineScope()

    // scale(1F) leaves drawing unchanged. The padding values are applied in the order start, top,
    // end, bottom, in dp.
    val paddingModifier = Modifier.scale(1F).then(
        view.padding?.let {
            Modifier.padding(it[0].dp,it[1].dp,it[2].dp,it[3].dp)
        } ?: Modifier)
    val modifier = Modifier.then(OPViewModifiers.applyViewSize(paddingModifier, view, columnScope, rowScope))

    val borderStroke = view.buttonData?.let { buttonData ->
        buttonData.border?.let { border ->
            BorderStroke(
                border.dp,
                OPViewModifiers.toBrush(buttonData.borderBackground)
            )
        }
    }

    // A null elevation means 0. The pressed elevation is 2 dp higher, so 4 becomes 6 dp.
    val buttonElevation = view.elevation ?: 0F

    Button(
        onClick = {
            view.buttonData?.let { buttonData ->
                buttonData.action?.let { action ->
                    if (!content.test) {
                        // The click is logged before the action runs, and only when buttonData has
                        // an action. A button without an action does nothing on click.
                        InAppAnalyticsManager.logButtonClickedEvent(
                            action.eventName,
                            content.id
                        )
                    }
                    // The action runs in the composition's coroutine scope, so it is cancelled if
                    // the button leaves composition.
                    composableScope.launch {
                        runButtonAction(
                            context,
                            action,
                            permissionLauncher,
                            viewModel
                        )
                    }
                }
            }
        },
        modifier = modifier,
        border = borderStroke,
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = buttonElevation.dp,
            pressedElevation = (buttonElevation + 2F).dp,
            disabledElevation = 0F.dp
        ),
        shape = view.cornerRadius?.let {  RoundedCornerShape(
            it[0].dp,
            it[1].dp,
            it[2].dp,
            it[3].dp
        )} ?: RoundedCornerShape(0.dp),
        contentPadding = PaddingValues(0.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
    ) {
        // A null or empty children list leaves the button with no visible content.
        view.children?.takeIf { it.isNotEmpty() }?.let { children ->
            val buttonCornerRadius = view.cornerRadius?.let {  RoundedCornerShape(it[0].dp,it[1].dp,it[2].dp,it[3].dp)} ?: RoundedCornerShape(0.dp)

            val buttonModifier = Modifier.clip(buttonCornerRadius)
                .background(OPViewModifiers.toBrush(view.background))
                .then(OPViewModifiers.applyViewSize(Modifier, view, columnScope, rowScope))

            // All children are placed at top-start in one Box, so they overlap rather than stack.
            // They receive the button's own enclosing scopes.
            Box(modifier = buttonModifier, contentAlignment = Alignment.TopStart) {
                children.forEach { childView ->
                    Iterate(Modifier, childView, content, permissionLauncher, columnScope, rowScope)
                }
            }
        }
    }
}
