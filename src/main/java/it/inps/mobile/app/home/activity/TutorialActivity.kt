/*
 * Shows a swipeable tutorial of five images with tab indicators and the toolbar hidden.
 * TutorialPagerAdapter inflates one page per image, and its page count follows the tutorialImages
 * array. Clicking the logo goes to ActionClickListener2. Pressing back always returns RESULT_OK to
 * the caller.
 */
package it.inps.mobile.app.home.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.TabbedPagerBinding
import app.dialog.ActionClickListener2
import it.inps.mobile.app.tablet.R
import pager.BasePagerAdapter

class TutorialActivity : AppCompatActivity() {

    private val binding by lazy { TabbedPagerBinding.inflate(layoutInflater) }

    val tutorialImages = intArrayOf(R.drawable.tutorial_1, R.drawable.tutorial_2,
            R.drawable.tutorial_3, R.drawable.tutorial_4, R.drawable.tutorial_5)


    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val toolbar = supportActionBar
        if (toolbar != null) {
            toolbar.hide()
        }


        binding.pager.adapter = TutorialPagerAdapter()
        // Passing false for autoRefresh means the tabs are not rebuilt when the adapter's data
        // changes.
        binding.tabs.setupWithViewPager(binding.pager, false) //SetupWithViewPager

        val listener = ActionClickListener2(DEFAULT_VALUE, this)
        binding.logo.setOnClickListener(listener)

    }

    override fun onBackPressed() {
        // Back always reports success, so a caller that waits for a result sees the tutorial as
        // completed.
        this.setResult(Activity.RESULT_OK)
        finish()
    }

    inner class TutorialPagerAdapter : BasePagerAdapter() {
        /**
         * The inflater is obtained from the enclosing activity when the adapter is constructed.
         */
        val inflater: LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int = tutorialImages.size

        /**
         * instantiateItem returns the page view itself as the key, so this comparison matches a
         * page to its own view.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun destroyItem(container: ViewGroup, `object`: Any) {
            val v = `object` as View
            container.removeView(v)
        }

        /**
         * position ranges from 0 to getCount() - 1, which keeps tutorialImages[position] in
         * bounds.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = inflater.inflate(R.layout.tutorial_page, container, false)
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            imageView.setImageResource(tutorialImages[position])
            container.addView(view)
            return view
        }
    }
}
