/*
 * Stateless helpers kept in a companion object with @JvmStatic, so Java callers can invoke them
 * directly on the class. They cover bundle filling, string building, back-stack popping, field
 * labels from string resources and status-code names.
 */
package app.bonus.fragments

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.domande.AlmerelDetailFragment
import app.vo.ExpandableFieldVO
import com.google.gson.JsonParser

class ServiceHelpers {

    companion object {
        @JvmStatic
        fun newFragmentWithArgs(bundle: Bundle, tag1: String?, value1: String?, tag2: String?, value2: String?): JsonParser {
            bundle.putString(tag1, value1)
            bundle.putString(tag2, value2)
            return JsonParser()
        }

        @JvmStatic
        fun appendIntAndString(stringBuilder: StringBuilder, i: Int, str: String?): String {
            stringBuilder.append(i)
            stringBuilder.append(str)
            return stringBuilder.toString()
        }

        @JvmStatic
        fun startBuilder(str: String?): StringBuilder {
            // A null str starts the builder with the text "null".
            return java.lang.StringBuilder().append(str)
        }

        @JvmStatic
        fun popFragmentBackStack(name: String, activity: FragmentActivity) {
            // Pops the top entry of the support back stack; the pop is asynchronous.
            activity.supportFragmentManager.popBackStack()
        }

        @JvmStatic
        fun bindStringResource(
            almerelDetailFragment: AlmerelDetailFragment,
            i: Int,
            str: String,
            expandableFieldVO: ExpandableFieldVO
        ) {
            // The label is the string for resource id i, resolved through the fragment, which
            // therefore has to be attached.
            expandableFieldVO.setFieldName(almerelDetailFragment.getString(i))
        }

        @JvmStatic
        fun describeStatus(status: Int): String {
            // Codes 1 to 5 map to names. Any other code returns the string "null" rather than a
            // null reference; for example, 0 gives "null".
            return when (status) {
                1 -> "NORMAL"
                2 -> "ALWAYS"
                3 -> "NEVER"
                4 -> "NOT_NEGATIVE"
                5 -> "EXCEEDS_PAD"
                else -> "null"
            }
        }
    }
}
