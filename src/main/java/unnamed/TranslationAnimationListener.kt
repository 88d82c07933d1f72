package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.transition.Transition
import android.view.View

import com.htechinternational.blackhit.R

/**
 * Puts the captured translation back when the transition ends; a cancelled animator leaves where
 * the view stood on screen for the next animator of that view.
 */
class TranslationAnimationListener(
    private val view: View,
    private val viewInHierarchy: View,
    private val translationX: Float,
    private val translationY: Float,
) : AnimatorListenerAdapter(), Transition.TransitionListener {

    init {
        // A stored position serves once.
        viewInHierarchy.setTag(R.id.transition_position, null)
    }

    override fun onAnimationCancel(animation: Animator) {
        val position = IntArray(2)
        view.getLocationOnScreen(position)
        viewInHierarchy.setTag(R.id.transition_position, position)
    }

    override fun onTransitionEnd(transition: Transition) {
        view.translationX = translationX
        view.translationY = translationY
    }

    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
