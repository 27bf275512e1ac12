package com.elrito.android.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.elrito.android.ui.R
import com.elrito.android.ui.databinding.LoadingIndicatorBinding
import androidx.core.content.ContextCompat

/**
 * [FrameLayout] containing a lightweight loading indicator animation
 *
 */
open class LoadingIndicator
/**
 * Generates the one-, two- and three-argument constructors, so the view can be built from code and
 * inflated from XML.
 */
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // region Properties

    /**
     * lateinit binding
     *
     * @see LoadingIndicatorBinding
     */
    protected lateinit var binding: LoadingIndicatorBinding

    /**
     * boolean value indicating whether the loading indicator animation runs automatically. Default is true
     *
     */
    private var autoRunAnimation = true

    /**
     * The drawable used for the loading indicator
     *
     */
    private var loadingIndicatorDrawableResource = R.drawable.loading_indicator_ring

    private var loadingIndicatorAnimation: Animation? = null
    private var loadingIndicatorColor = 0
    private var showLogo = false

    // endregion

    init {
        //parse attributes
        val typedArray = attrs.let { context.obtainStyledAttributes(it, R.styleable.LoadingIndicator) }

        //handle attributes
        showLogo = typedArray.getBoolean(R.styleable.LoadingIndicator_loadingIndicator_showLogo, showLogo)
        autoRunAnimation = typedArray.getBoolean(R.styleable.LoadingIndicator_loadingIndicator_autoRunAnimation, autoRunAnimation)
        loadingIndicatorDrawableResource = typedArray.getResourceId(R.styleable.LoadingIndicator_loadingIndicator_drawable, loadingIndicatorDrawableResource)
        // Falls back to R.anim.loading_indicator_rotate when the attribute is absent.
        loadingIndicatorAnimation = typedArray.getAnimation(R.styleable.LoadingIndicator_loadingIndicator_animation, R.anim.loading_indicator_rotate)
        // The default tint is android.R.color.white, resolved through ContextCompat.getColor.
        loadingIndicatorColor = typedArray.getColor(R.styleable.LoadingIndicator_loadingIndicator_color, ContextCompat.getColor(context, android.R.color.white))

        //finished reading attributes
        typedArray.recycle()

        //create and include the views for this view.
        LayoutInflater.from(context).run {
            // In edit mode no binding is created, so binding stays uninitialized. startAnimating
            // and stopAnimating check isInitialized for this reason.
            if (!isInEditMode) {
                binding = LoadingIndicatorBinding.inflate(this, this@LoadingIndicator, true)
                binding.logo.visibility = if (showLogo) View.VISIBLE else View.GONE

                binding.loadingIndicator.setImageResource(loadingIndicatorDrawableResource)
                //tint per attribute
                binding.loadingIndicator.drawable.run {
                    // MULTIPLY scales the drawable's colors by the attribute color.
                    colorFilter = PorterDuffColorFilter(loadingIndicatorColor, PorterDuff.Mode.MULTIPLY)
                }
            } else {
                inflate(R.layout.loading_indicator, this@LoadingIndicator, true)
            }
        }
    }

    // region Overrides

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animation starts on attach only when the view is visible. Later changes are handled
        // in onVisibilityChanged.
        if(autoRunAnimation && visibility == VISIBLE) startAnimating()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared on detach. Reattaching restarts it only when autoRunAnimation is set and the
        // view is visible.
        stopAnimating()
    }

    // The visibility value may come from an ancestor (changedView). Any non-VISIBLE value stops
    // the animation; VISIBLE restarts it only with autoRunAnimation.
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if(autoRunAnimation && visibility == VISIBLE) startAnimating()
        if(visibility != VISIBLE)stopAnimating()
    }
    // endregion

    // region Public Methods

    /**
     * Starts the loading indicator animation.
     *
     */
    open fun startAnimating() {
        if(!isInEditMode)if(::binding.isInitialized) binding.loadingIndicator.startAnimation(loadingIndicatorAnimation)
    }

    /**
     * Stops the loading indicator animation.
     *
     */
    open fun stopAnimating() {
        if(!isInEditMode)if(::binding.isInitialized) binding.loadingIndicator.clearAnimation()
    }
    // endregion

    /**
     * Helper method which retrieves animations from passed resources or defaults.
     *
     * @param attrId
     * @param layoutId
     * @return returns inflated animation
     */
    private fun TypedArray.getAnimation(attrId:Int, layoutId:Int?):Animation? =
        getResourceId(attrId, -1).takeIf { it != -1 }?.let { AnimationUtils.loadAnimation(context, it) } ?: when(layoutId){
            // -1 marks an absent attribute. A null layoutId then yields no animation.
            null -> null
            else -> AnimationUtils.loadAnimation(context, layoutId)
        }

}
